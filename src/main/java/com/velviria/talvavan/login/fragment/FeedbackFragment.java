/*
 * Shows a support-ticket form with a phone field and a problem-description field, and sends it
 * through LoginApi.sendOrder. The confirm button checks that both fields have text and reads an
 * optional ThirdUserInFo from the fragment arguments under the key "data". It then shows a
 * progress dialog and sends the phone number, the description and that user info. Both the error
 * callback and the success callback dismiss the dialog and toast the result. A second button hands
 * off to the message handler's customer-service action.
 */
package com.velviria.talvavan.login.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvavan.pay.ToastHelper;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.http.LoginApi;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.msg.LoginManager2;

public class FeedbackFragment extends BaseLoginFragment {


    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }


    /**
     * Not an override; onViewCreated calls it after the base class has set up its views, so
     * getLoginTitleBar is ready by then.
     */
    protected void initTitleBar() {
        getLoginTitleBar().setTitle("提交工单");
    }


    @Override
    public android.view.View getFragmentView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_senderror_frag, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTitleBar();

        final EditText phoneEt = view.findViewById(R.id.edt_phone);
        final EditText remarkEt = view.findViewById(R.id.edt_beizhu);
        view.findViewById(R.id.talvavan_login_confirm_btn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // The phone field is checked first, so when both fields are empty only the phone
                // prompt appears and nothing is sent.
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    ToastHelper.show(getActivity(), "请输入手机号码");
                    return;
                }

                if (TextUtils.isEmpty(remarkEt.getText().toString())) {
                    ToastHelper.show(getActivity(), "请输入您的问题");
                    return;
                }

                // The arguments are optional: with no bundle, or no "data" entry, userInFo stays
                // null and is passed to sendOrder as null.
                Bundle bundle = getArguments();
                ThirdUserInFo userInFo = null;
                if (bundle != null) {
                    userInFo = (ThirdUserInFo) bundle.getSerializable("data");
                }

                // The dialog is shown before the request starts and is dismissed in both
                // callbacks, so every outcome of the request closes it.
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.show();

                // The text is read again here without trimming, so a field holding only spaces
                // passes the isEmpty checks above and is sent as typed.
                LoginApi.sendOrder(getActivity(), phoneEt.getText().toString(), remarkEt.getText().toString(),
                        userInFo, new com.lzy.okgo.callback.StringCallback() {
                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                dialog.dismiss();
                                // On failure the toast text comes from
                                // ErrorUtil.getErrorInfo(response).getMsg() instead of a fixed
                                // message.
                                ToastHelper.show(getActivity(), com.lzy.okgo.utils.ErrorUtil.getErrorInfo(response).getMsg());
                            }

                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                dialog.dismiss();
                                ToastHelper.show(getActivity(), "提交成功");
                            }
                        });
            }
        });

        view.findViewById(R.id.talvavan_login_kefu_btn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                LoginManager2.getMsgHandler().getMsgClick().goKeFu(getActivity());
            }
        });
    }
}
