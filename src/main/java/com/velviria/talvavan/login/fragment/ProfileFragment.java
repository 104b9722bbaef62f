package com.velviria.talvavan.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.ErrorUtil;
import com.mob.tools.gui.AsyncImageView;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.account.AvatarPicker;
import com.velviria.talvavan.login.account.LoginManager2;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.base.TipUtil;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.msg.LoginMsgHandler;
import com.velviria.talvavan.login.view.EditNickNameView;

import org.json.JSONObject;

import java.io.File;

/**
 * Profile page of the logged-in user: avatar, nickname, gender and phone. The argument
 * "ext_data" (boolean) says whether the fields can be changed; when it is false the page only
 * shows them. Saving sends the profile to the server and shows the stored copy it returns.
 */
public class ProfileFragment extends BaseLoginFragment implements View.OnClickListener,
        AvatarPicker.AvatarChangeListener, LoginManager2.UserInfoCallback {

    /** Gender codes of {@link TalvavanUserInFo#getGender()}: 1 male, 0 female. */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 0;

    protected AsyncImageView avatarImage;
    protected EditNickNameView nickNameView;
    protected RadioGroup genderGroup;
    protected TextView phoneTv;
    protected Button saveButton;

    protected boolean canModified;
    protected AvatarPicker avatarPicker;
    protected LoginManager2 loginApi;
    /** Address of a newly uploaded avatar, sent with the next save. */
    protected String newAvatar;

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_profile_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getLoginTitleBar().setTitle(R.string.talvavan_profile_title);
        Bundle args = getArguments();
        canModified = args != null && args.getBoolean("ext_data", false);
        loginApi = new LoginManager2();
        avatarPicker = new AvatarPicker(getActivity());
        avatarPicker.setFragment(this);
        avatarPicker.setiReceivedChangedImg(this);

        avatarImage = view.findViewById(R.id.talvavan_profile_avatar_iv);
        nickNameView = view.findViewById(R.id.talvavan_profile_nick_name_view);
        genderGroup = view.findViewById(R.id.talvavan_profile_gender_rg);
        phoneTv = view.findViewById(R.id.talvavan_profile_phone_tv);
        saveButton = view.findViewById(R.id.talvavan_profile_save_btn);

        avatarImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nickNameView.setEnabled(canModified);
        for (int i = 0; i < genderGroup.getChildCount(); i++) {
            genderGroup.getChildAt(i).setEnabled(canModified);
        }
        saveButton.setVisibility(canModified ? View.VISIBLE : View.GONE);

        TalvavanUserInFo stored = LoginMsgHandler.getMsgHandler().getUserInFo();
        showUser(stored);
        if (stored == null) { // just registered: only the token is stored, so the user is loaded
            loginApi.getUserInFo(getActivity(), this::showUser);
        }
    }

    protected void showUser(TalvavanUserInFo userInFo) {
        int defaultIcon = R.drawable.talvavan_login_user_img;
        if (userInFo == null) {
            avatarImage.execute(null, defaultIcon, defaultIcon);
            return;
        }
        avatarImage.execute(TextUtils.isEmpty(userInFo.getAvatar()) ? null : userInFo.getAvatar(), defaultIcon, defaultIcon);
        nickNameView.setName(userInFo.getNickName());
        genderGroup.check(userInFo.getGender() == GENDER_MALE ? R.id.talvavan_profile_gender_male : R.id.talvavan_profile_gender_female);
        phoneTv.setText(userInFo.getPhone());
    }

    @Override
    public void onClick(View v) {
        if (v == avatarImage) {
            if (canModified) {
                avatarPicker.showAvatarDialog();
            }
        } else if (v == saveButton) {
            save();
        }
    }

    protected void save() {
        TalvavanUserInFo userInFo = LoginMsgHandler.getMsgHandler().getUserInFo();
        if (userInFo == null) {
            return;
        }
        nickNameView.closeInput();
        userInFo.setNickName(nickNameView.getName());
        userInFo.setGender(genderGroup.getCheckedRadioButtonId() == R.id.talvavan_profile_gender_male ? GENDER_MALE : GENDER_FEMALE);
        if (!TextUtils.isEmpty(newAvatar)) {
            userInFo.setAvatar(newAvatar);
        }
        loginApi.modifiedUserInFo(getActivity(), userInFo, this);
    }

    @Override
    public void onReceivedUserInFo(TalvavanUserInFo userInFo) {
        if (getActivity() == null || userInFo == null) {
            return;
        }
        newAvatar = null;
        showUser(userInFo);
        TipUtil.getTipUtil().showMsg(getActivity(), R.string.talvavan_profile_save_success);
    }

    @Override
    public void onReceivedChangedImg(String imgUri) {
        if (TextUtils.isEmpty(imgUri)) {
            return;
        }
        loginApi.upUserImg(getActivity(), new File(imgUri), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The server answers {"data": {"avatar": "<address>"}}.
                    JSONObject data = new JSONObject(response.body()).getJSONObject("data");
                    newAvatar = data.optString("avatar");
                    int defaultIcon = R.drawable.talvavan_login_user_img;
                    avatarImage.execute(newAvatar, defaultIcon, defaultIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (getActivity() == null) {
                    return;
                }
                TipUtil.getTipUtil().showMsg(getActivity(), ErrorUtil.getErrorInfo(response).getMsg());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        avatarPicker.onActivityResult(requestCode, resultCode, data);
    }
}
