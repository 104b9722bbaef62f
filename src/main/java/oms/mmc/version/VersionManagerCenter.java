/*
 * Maps string keys to VersionManager subclasses and creates a new instance of the registered class
 * on each lookup, handing it the caller's context. The typed setters register under fixed keys and
 * the typed getters cast back to the matching type. A class put under one of those keys with
 * putVersionManager must therefore fit that key's getter.
 */
package oms.mmc.version;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class VersionManagerCenter {
    public static final String MAIN_UI_VERSION_MANAGER_KEY = "main_ui_version_manager_key";
    public static final String UI_VERSION_MANAGER_KEY = "ui_version_manager_key";
    public static final String PAY_VERSION_MANAGER_KEY = "pay_version_manager_key";
    public static final String PAY_VERSION_MANAGER_KEY_WEB = "pay_version_manager_key_web";

    Map<String, Class<? extends VersionManager>> versionManagers = new HashMap<>();

    public MainUIVersionManager getMainUIVersionManager(Activity activity) {
        return (MainUIVersionManager) getVersionManager(activity, MAIN_UI_VERSION_MANAGER_KEY);
    }

    public PayVersionManager getPayVersionManager(Activity activity) {
        return (PayVersionManager) getVersionManager(activity, PAY_VERSION_MANAGER_KEY);
    }

    public UIVersionManager getUIVersionManager(Activity activity) {
        return (UIVersionManager) getVersionManager(activity, UI_VERSION_MANAGER_KEY);
    }

    public VersionManager getVersionManager(Context ctx, String key) {
        // An unregistered key, or a class whose no-argument constructor cannot be called, yields
        // null.
        Class<? extends VersionManager> c = versionManagers.get(key);
        if (c != null) {
            try {
                VersionManager vm = c.newInstance();
                // Only the two reflection exceptions are caught, so an IllegalArgumentException
                // from a subclass's setContext reaches the caller. One example is a pay manager
                // given a non-Activity context.
                vm.setContext(ctx);
                return vm;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void putVersionManager(String key, Class<? extends VersionManager> vm) {
        // Putting a class under an existing key replaces the earlier one.
        versionManagers.put(key, vm);
    }

    public void setMainUIVersionManager(Class<? extends MainUIVersionManager> clazz) {
        putVersionManager(MAIN_UI_VERSION_MANAGER_KEY, clazz);
    }

    public void setPayVersionManager(Class<? extends PayVersionManager> clazz) {
        putVersionManager(PAY_VERSION_MANAGER_KEY, clazz);
    }

    public void setUIVersionManager(Class<? extends UIVersionManager> clazz) {
        putVersionManager(UI_VERSION_MANAGER_KEY, clazz);
    }
}
