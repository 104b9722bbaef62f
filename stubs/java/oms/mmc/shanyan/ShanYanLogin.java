// Stand-in for the app's wrapper of the Shanyan one-tap carrier login (oms.mmc.shanyan), written
// from the calls of the login screens. One-tap sign-in needs the carrier's SDK and a SIM, which
// can't be had: every login request answers "not available" through onError, so the callers fall
// back to the ordinary login screen; the UI config and click listeners are only kept.
package oms.mmc.shanyan;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ShanYanLogin {

    /** Message handed to onError: one-tap login can't be used here. */
    public static final String NOT_AVAILABLE = "一键登录不可用";

    public interface LoginListener {
        void onSuccess(String token, String data);

        void onError(String error);
    }

    public interface PrivacyContentClickListener {
        void onClick(int position, String html);
    }

    private static final ShanYanLogin INSTANCE = new ShanYanLogin();

    private ShanYanUIConfig.Builder dialogUIConfigBuilder;
    private ShanYanCustomInterface otherLoginClickListener;
    private PrivacyContentClickListener privacyContentClickListener;

    public static ShanYanLogin getInstance() {
        return INSTANCE;
    }

    public ShanYanUIConfig.Builder getShanYanDialogUIConfigBuilder() {
        if (dialogUIConfigBuilder == null) {
            dialogUIConfigBuilder = new ShanYanUIConfig.Builder();
        }
        return dialogUIConfigBuilder;
    }

    public void setShanYanDialogUIConfigBuilder(ShanYanUIConfig.Builder builder) {
        this.dialogUIConfigBuilder = builder;
    }

    public void setOtherLoginClickListener(ShanYanCustomInterface listener) {
        this.otherLoginClickListener = listener;
    }

    public void setPrivacyContentClickCallback(PrivacyContentClickListener listener) {
        this.privacyContentClickListener = listener;
    }

    /** Full-screen one-tap login: not available here. */
    public void login(Activity activity, LoginListener listener) {
        if (listener != null) {
            listener.onError(NOT_AVAILABLE);
        }
    }

    /** Dialog-style one-tap login: not available here. */
    public void showQuickLoginDialog(Activity activity, LoginListener listener) {
        if (listener != null) {
            listener.onError(NOT_AVAILABLE);
        }
    }
}
