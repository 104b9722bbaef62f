/*
 * Wraps a broadcast receiver that reacts to login-state messages from the login module's
 * LoginConfig, registering it on demand and, through setLoginBroad, also opening the login screen.
 * The receiver acts only on intents whose package extra matches this app. It notifies a listener,
 * then runs contact sync after a login or user cleanup after a logout. onDestroy unregisters the
 * receiver from the same config.
 */
package oms.mmc.app.eightcharacters.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velviria.talvavan.login.msg.LoginManager2;
import oms.mmc.app.eightcharacters.contact.ContactRepository;
import oms.mmc.app.eightcharacters.login.LoginConfig;
import oms.mmc.app.eightcharacters.tools.UserTools;

public class LoginBroadcastManager {
    /**
     * Created lazily and reused, so a listener passed to a later init or set call is ignored once
     * this exists.
     */
    private LoginReceiver receiver;

    public void initLoginBroad(LoginListener listener) {
        if (receiver == null) {
            receiver = new LoginReceiver(listener);
        }
        LoginConfig config = (LoginConfig) LoginManager2.getMsgHandler().getMsgClick();
        config.registerUserReceiver(receiver);
    }

    public void onDestroy() {
        if (receiver != null)  {
            LoginConfig config = (LoginConfig) LoginManager2.getMsgHandler().getMsgClick();
            // Unregistering is skipped when the login module returns no config.
            if (config != null) {
                config.unregisterUserReceiver(receiver);
            }
        }
    }

    public void setLoginBroad(Activity activity, LoginListener listener) {
        if (receiver == null) {
            receiver = new LoginReceiver(listener);
        }

        LoginConfig config = (LoginConfig) LoginManager2.getMsgHandler().getMsgClick();
        config.registerUserReceiver(receiver);
        // Registration happens before opening the login screen so the resulting broadcast is
        // received.
        config.goLogin(activity);
    }

    //登录广播
    class LoginReceiver extends BroadcastReceiver {

        private LoginListener listener;

        public LoginReceiver(LoginListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Broadcasts carrying another package name, or no package extra, are ignored.
            String pkg = intent.getStringExtra("talvavan_login_pkg");
            if (!TextUtils.isEmpty(pkg)) {
                if (pkg.equals(context.getPackageName())) {
                    if (listener != null) {
                        // Fires for every matching broadcast before the type is checked, including
                        // logouts and unknown types.
                        listener.onStartLogin();
                    }
                    // A missing type defaults to 0, which matches no case, so only onStartLogin
                    // runs.
                    int type = intent.getIntExtra("talvavan_login_type", 0);
                    // types 1 and 3 are handled as a login, type 2 as a logout
                    switch (type) {
                        case 1:
                        case 3:
                            if (listener != null) {
                                listener.onLogin();
                            }
                            // Runs after the listener is told, for both login types.
                            ContactRepository.getInstance().syncV3Order();
                            ContactRepository.getInstance().setSyncJieDa();
                            break;
                        case 2:
                            if (listener != null) {
                                listener.onLogout();
                            }
                            // The listener is notified before UserTools.clearLogout runs.
                            UserTools.clearLogout(context);
                            break;
                    }
                }
            }

        }
    }

    public interface LoginListener {

        void onLogin();

        void onStartLogin();

        void onLogout();
    }

    /**
     * Subclasses must implement onLogin; the other two callbacks default to doing nothing.
     */
    public static abstract class LoginListenerAdapter implements LoginListener {

        @Override
        public abstract void onLogin();

        @Override
        public void onStartLogin() {

        }

        @Override
        public void onLogout() {

        }
    }
}
