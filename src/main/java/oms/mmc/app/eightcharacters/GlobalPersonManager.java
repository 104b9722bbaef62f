package oms.mmc.app.eightcharacters;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.lang.ref.WeakReference;

import oms.mmc.app.eightcharacters.activity.BaseActivity;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.tools.UserTools;

/**
 * The globally selected person (the default contact), what that person has bought, and the pay
 * service of the screen in front, for code that has no activity at hand.
 */
public final class GlobalPersonManager {

    /** The app screen last brought to the front; weak so it does not keep a closed screen alive. */
    private static WeakReference<BaseActivity> frontActivity = new WeakReference<>(null);

    private GlobalPersonManager() {
    }

    public static void setFrontActivity(BaseActivity activity) {
        frontActivity = new WeakReference<>(activity);
    }

    public static ContactWrapper getGlobalPersonMap() {
        return UserTools.getDefaultPerson(BaseApplication.getContext());
    }

    /** Null when there is no person. */
    public static ContactPurchase getGlobalPersonOrderMap() {
        ContactWrapper person = getGlobalPersonMap();
        return person == null ? null : new ContactPurchase(person);
    }

    /** The pay service of the screen in front; null when no app screen is open. */
    public static BaZiPayFragment getPayService() {
        BaseActivity activity = frontActivity.get();
        return activity == null ? null : activity.getPayService();
    }
}
