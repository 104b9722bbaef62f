/*
 * Sends every contact-related server call through one shared instance and turns ApiClient callback
 * results into calls on the listener types from the service package. Asynchronous requests pass an
 * anonymous JsonCallback or DefaultCallback to ApiClient, which later calls onSuccess or onError.
 * Those handlers sort the answer (HTTP 401, empty body, bad JSON) and pick which listener method
 * to call. Login state comes from the login manager, and one-time sync flags live in
 * AppPreferences, so several methods skip their request once a flag records success. The
 * order-list methods return their result directly and let exceptions reach the caller.
 */
package oms.mmc.app.eightcharacters.contact;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.ValueCallback2;
import com.talvavan.pay.order.OrderApi;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;
import com.velviria.talvavan.plugin.talvavan_database.manager.OrderManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.ConfirmListener;
import oms.mmc.app.eightcharacters.contact.service.ContactService;
import oms.mmc.app.eightcharacters.contact.service.CreateContactListener;
import oms.mmc.app.eightcharacters.contact.service.CreateResultListener;
import oms.mmc.app.eightcharacters.contact.service.DeleteContactListener;
import oms.mmc.app.eightcharacters.contact.service.ObtainContactListener;
import oms.mmc.app.eightcharacters.contact.service.SyncContactListener;
import oms.mmc.app.eightcharacters.dialog.BaZiTipDialog;
import oms.mmc.app.eightcharacters.dialog.WaitingDialog;
import oms.mmc.app.eightcharacters.entity.bean.BaZiV1V3OrderBean;
import oms.mmc.app.eightcharacters.entity.bean.ObtainContactBean;
import oms.mmc.app.eightcharacters.entity.bean.ResponseContactBean;
import oms.mmc.app.eightcharacters.entity.bean.ResponseServicesBean;
import oms.mmc.app.eightcharacters.r.b.ContactBeanConverter;
import oms.mmc.app.eightcharacters.r.b.OrderBeanConverter;
import oms.mmc.app.eightcharacters.r.b.OrderItemNames;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.UserTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有关联系人的所有请求
 */
public class ContactRepository extends ContactService {

    /**
     * This is the holder idiom: the JVM builds the instance once, when the first getInstance call
     * loads this class.
     */
    private static final class SingletonHolder {
        private static final ContactRepository instance = new ContactRepository();
    }

    /**
     * The API client is fetched once in the constructor, and every request here goes through it
     * except the V3 account binding.
     */
    private ApiClient requester;

    private ContactRepository() {
        requester = ApiClient.getInstance();
    }

    public static final ContactRepository getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A 401 answer goes to onFreshLogin so the caller can ask for a new login; any other failure
     * goes to onError.
     */
    @Override
    public void createContacts(String gender, CreateContactListener listener) {

        requester.requestCreateContacts(gender, new JsonCallback<ResponseContactBean>() {
            @Override
            public void onError(Response<ResponseContactBean> response) {
                super.onError(response);

                if (response.code() == 401) {
                    //freshLogin
                    if (listener != null) {
                        listener.onFreshLogin();
                    }
                } else {

                    if (listener != null) {
                        listener.onError();
                    }
                }
            }

            @Override
            public void onSuccess(Response<ResponseContactBean> response) {

                ResponseContactBean responseBean = response.body();

                // A body with no contact digest counts as failure, since deleteContacts identifies
                // contacts by that digest.
                if (responseBean == null || TextUtils.isEmpty(responseBean.getContact_digest())) {

                    if (listener != null) {
                        listener.onError();
                    }
                } else {

                    if (listener != null) {
                        listener.onCreateResultSuccess(responseBean);
                    }
                }
            }
        });
    }

    /**
     * The server answers with JSON, and its deleted count decides the outcome: a count of 1 calls
     * onDeleteResultSuccess with the same digest, and a count of 0 calls onError.
     */
    @Override
    public void deleteContacts(final String contactDigesst, final DeleteContactListener listener) {

        requester.requestDeleteContact(contactDigesst, new DefaultCallback() {
            @Override
            public void onError(Response response) {
                super.onError(response);
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                // DefaultCallback is used with a raw Response here, so the String body needs a
                // cast.
                String result = (String) response.body();
                try {
                    JSONObject object = new JSONObject(result);
                    int deletedResult = object.getInt("deleted");
                    if (deletedResult > 0) {
                        if (listener != null) {
                            listener.onDeleteResultSuccess(contactDigesst);
                        }
                    } else {

                        if (listener != null) {
                            listener.onError();
                        }
                    }

                } catch (JSONException e) {
                    // A non-JSON body or a missing deleted key ends up here and is reported as an
                    // ordinary error.
                    e.printStackTrace();

                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        });

    }

    /**
     * The order IDs are passed on unchanged, and no result is reported back.
     */
    @Override
    public void requestCancle(String... orderID) {
        requester.requestCancle(orderID);
    }

    /**
     * Unlike obtainFirstContacts, this only hands the parsed list to the listener and stores
     * nothing locally. A missing or empty list calls onEmpty, not onError.
     */
    @Override
    public void obtainContacts(final ObtainContactListener listener) {

        requester.requestContactList(new JsonCallback<ObtainContactBean>() {
            @Override
            public void onError(Response<ObtainContactBean> response) {
                super.onError(response);

                if (response.code() == 401) {
                    //freshLogin

                    if (listener != null) {
                        listener.onFreshLogin();
                    }
                } else {

                    if (listener != null) {
                        listener.onError();
                    }
                }
            }

            @Override
            public void onSuccess(Response<ObtainContactBean> response) {

                ObtainContactBean responseBean = response.body();
                if (responseBean == null || responseBean.getContacts() == null || responseBean.getContacts().isEmpty()) {

                    //onEmpty
                    if (listener != null) {
                        listener.onEmpty();
                    }
                } else {

                    if (listener != null) {
                        listener.onObtainResultSuccess(responseBean);
                    }
                }

            }
        });


    }

    /**
     * The login tip appears only when the user is not logged in; for a logged-in user no dialog
     * opens and the listener is never called.
     */
    public void setLoginDialog(final Activity context, final ConfirmListener listener) {

        boolean isLogin = LoginManager2.getMsgHandler().isLogin();
        if (isLogin) {
            return;
        }

        BaZiTipDialog dialog = new BaZiTipDialog(context);
        dialog.setDialogtype(BaZiTipDialog.DialogType.LOGINTIP);
        dialog.setOnDialogListener(listener);
        dialog.show();
    }


    /**
     * 显示等待框并同步联系人，完成后关闭等待框
     */
    public void setLoginSyncContact(final WaitingDialog dialog) {
        // ContactSyncCallback dismisses this dialog on both outcomes, and on failure it offers a
        // retry that calls this method again with the same dialog.
        dialog.show();
        dialog.setTextView(R.string.bazi_hasbind_contact);
        syncContacts(new ContactSyncCallback(this,dialog));
        setSyncJieDa();
    }

    /**
     * Contacts are synced only for a logged-in user whose bind is not yet recorded as successful,
     * while setSyncJieDa runs for every logged-in user.
     */
    public void setSyncContact(SyncContactListener listener) {

        if (!LoginManager2.getMsgHandler().isLogin()) {
            return;
        }

        boolean isBindAcc = AppPreferences.getIsBindSucc(BaseApplication.getContext());
        if (!isBindAcc) {
            syncContacts(listener);
        }

        setSyncJieDa();

    }

    /**
     * A JSON body whose status is ok sets the bind flag and calls onSyncResultListener. Any other
     * status, an unparsable body or a request error goes through handleFailure.
     */
    @Override
    public void syncContacts(final SyncContactListener listener) {

        requester.requestSyncUser(new DefaultCallback() {

            @Override
            public void onError(Response response) {
                super.onError(response);
                handleFailure();

            }

            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                try {
                    String result = (String) response.body();
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    if ("ok".equals(status)) {

                        // This flag is what makes setSyncContact skip the sync on later calls.
                        AppPreferences.setIsBindSucc(BaseApplication.getContext(), true);
                        if (listener != null) {
                            listener.onSyncResultListener();
                        }

                        MobclickAgent.onEvent(BaseApplication.getContext(), AppConstants.StatEvents.PARAMS_SUCCESS_BAZI_SYNC);

                    } else {
                        handleFailure();
                    }
                } catch (Exception e) {
                    handleFailure();
                }

            }

            // Clears the bind flag so setSyncContact tries again next time, then reports the
            // error. The analytics call is wrapped so an exception from it does not escape the
            // callback.
            private void handleFailure(){
                AppPreferences.setIsBindSucc(BaseApplication.getContext(), false);
                if (listener != null) {
                    listener.onError();
                }

                try {
                    MobclickAgent.onEvent(BaseApplication.getContext(), AppConstants.StatEvents.PARAMS_FAIL_BAZI_SYNC);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        setSyncJieDa();
    }

    /**
     * The second sync request is sent only while its preference flag is unset, and no method in
     * this class sets that flag.
     */
    public void setSyncJieDa() {

        boolean isSync = AppPreferences.getIsSyncJieyi();
        if (!isSync) {
            requester.requestSyncJieYiUser();
        }
    }

    /**
     * Runs synchronously and returns the raw HTTP response for the given page and contact, leaving
     * parsing to the caller.
     */
    @Override
    public okhttp3.Response obtainDaDeOrderList(int page, String contactDigest) throws Exception {
        return requester.requestDaDeOrderList(page, contactDigest);
    }

    /**
     * The user ID is read at call time, so both order queries follow whoever is logged in when
     * they run.
     */
    @Override
    public BaZiV1V3OrderBean requestCompateOrder(int page) throws Exception {
        String userid = LoginManager2.getMsgHandler().getUserId();
        BaseApplication context = BaseApplication.getContext();
        return requester.requestCompateOrder(context, userid, page);
    }

    @Override
    public ResultModel<PayOrderModel> requestV3Orders(int page) throws Exception {
        String userid = LoginManager2.getMsgHandler().getUserId();
        return requester.requestV3Orders(userid,page);

    }

    /**
     * Binds V3 orders to the account once. The request goes out only for a non-empty user ID while
     * the flag is unset, and the callback stores the outcome, so a false result lets a later call
     * retry.
     */
    public void syncV3Order() {

        String userid = LoginManager2.getMsgHandler().getUserId();
        boolean isSyncMsg = AppPreferences.getSyncV3Order();

        //只有当该用户已经登录并且没有请求成功
        if (!TextUtils.isEmpty(userid) && !isSyncMsg) {

            OrderApi.reqBindAccount(BaseApplication.getContext(), "TagsV3SyncOrder", userid, new ValueCallback2<Boolean>() {
                @Override
                public void onCallBack(Boolean success) {

                    AppPreferences.setSyncV3Order(success);
                }
            });

        }
    }

    /**
     * This is the same request as createContacts but without the 401 or digest checks. The body is
     * passed on even when it is null or incomplete, so the listener must check it.
     */
    public void orderContacts(String gender, final CreateResultListener listener) {

        requester.requestCreateContacts(gender, new JsonCallback<ResponseContactBean>() {
            @Override
            public void onError(Response<ResponseContactBean> response) {
                super.onError(response);

                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onSuccess(Response<ResponseContactBean> response) {

                ResponseContactBean responseBean = response.body();

                if (listener != null) {
                    listener.onCreateResultSuccess(responseBean);
                }
            }
        });
    }

    /**
     * 直接获取联系人列表，直接保存到数据库，onSuccess，发送广播
     */
    public void obtainFirstContacts(final boolean isSendMsg, final ObtainContactListener listener) {

        requester.requestContactList(new JsonCallback<ObtainContactBean>() {
            @Override
            public void onSuccess(Response<ObtainContactBean> response) {

                List<ContactWrapper> contactWrapperLists = new ArrayList<>();

                ObtainContactBean responseBean = response.body();
                // For a missing or empty list the broadcast is still sent when asked for, but the
                // listener gets onError, whereas obtainContacts calls onEmpty.
                if (responseBean == null || responseBean.getContacts() == null || responseBean.getContacts().isEmpty()) {

                    if (isSendMsg) {
                        UserTools.sendMessage();
                    }

                    //onError
                    if (listener != null) {
                        listener.onError();
                    }
                } else {
                    List<ObtainContactBean.ContactsBean> contacts = responseBean.getContacts();

                    ContactBeanConverter contactConvert = new ContactBeanConverter();
                    OrderBeanConverter contactOrderConvert = new OrderBeanConverter();
                    OrderItemNames contactItemConvert = new OrderItemNames();

                    // This runs once before the loop, so stored contacts are pruned before the new
                    // list is written and nothing saved below is touched.
                    ContactManager.getInstance(BaseApplication.getContext()).deleteNoExample("MMCEXAMPLE_666666");

                    for (ObtainContactBean.ContactsBean bean : contacts) {
                        ContactWrapper contact = contactConvert.beanConvertWrapper(bean);

                        // Each service of a contact becomes an order tied to that contact's digest
                        // and is saved immediately. The contacts themselves are collected and
                        // saved together after the loop.
                        List<ResponseServicesBean> services = bean.getServices();
                        if (services != null && services.size() > 0) {
                            for (ResponseServicesBean servicesBean : services) {
                                OrderWrapper order = contactOrderConvert.beanConvertWrapper(servicesBean.getService(), contactItemConvert, servicesBean.getExtend_info(),bean.getContact_digest());
                                OrderManager.getInstance(BaseApplication.getContext()).save(order);
                            }
                        }

                        contactWrapperLists.add(contact);
                    }

                    // All contacts are written in one batch, after every order has been saved.
                    ContactManager.getInstance(BaseApplication.getContext()).saves(contactWrapperLists);

                    if (isSendMsg) {
                        //发送广播
                        UserTools.sendMessage();
                    }

                    if (listener != null) {
                        // The listener receives null instead of the body, so it must read the
                        // saved contacts back from the database.
                        listener.onObtainResultSuccess(null);
                    }

                }

            }

            @Override
            public void onError(Response<ObtainContactBean> response) {
                // A network or parse failure sends no broadcast and only calls onError.
                super.onError(response);

                if (listener != null) {
                    listener.onError();
                }
            }
        });


    }
}
