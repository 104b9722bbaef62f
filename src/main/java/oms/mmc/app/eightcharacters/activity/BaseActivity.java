package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.widget.Button;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.app.eightcharacters.GlobalPersonManager;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.widget.MMCTopBarView;

/**
 * Base of the app's own screens: the MMC top-bar activity plus the pay service and the globally
 * selected person (the default contact) that the hosted fragments read.
 * <p>
 * The top-bar hooks are passed on under short names: {@link #h} gets the top bar, {@link #i} the
 * back (left) button and {@link #j} the right button.
 */
public class BaseActivity extends BaseSupportMMcActionBarActivity {

    /** Created on first use from the registered pay version manager, one per activity. */
    private BaZiPayFragment payService;

    /**
     * The pay service of this screen, made on first call from the version helper's pay manager
     * (registered by the application); null when no pay manager is registered.
     */
    public BaZiPayFragment getPayService() {
        if (payService == null && getVersionHelper() != null) {
            payService = (BaZiPayFragment) getVersionHelper().getPayVersionManager(this);
            if (payService != null) {
                payService.onCreate(null);
            }
        }
        return payService;
    }

    /** Same pay service as {@link #getPayService()}. */
    public BaZiPayFragment currentPayService() {
        return getPayService();
    }

    /** The global person and what that person has bought, as read by {@link #initGlobalPersonData()}. */
    private ContactWrapper globalPerson;
    private ContactPurchase globalPersonOrder;

    /** Reads the global person (the default contact) and that person's purchases again. */
    protected void initGlobalPersonData() {
        globalPerson = GlobalPersonManager.getGlobalPersonMap();
        globalPersonOrder = globalPerson == null ? null : new ContactPurchase(globalPerson);
    }

    /** The person the readings are shown for: the default contact. */
    public ContactWrapper getGlobalPersonMap() {
        if (globalPerson == null) {
            initGlobalPersonData();
        }
        return globalPerson;
    }

    /** What the global person has bought; null when there is no person. */
    public ContactPurchase getGlobalPersonOrderMap() {
        if (globalPerson == null) {
            initGlobalPersonData();
        }
        return globalPersonOrder;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalPersonManager.setFrontActivity(this);
        initGlobalPersonData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pay screens are started from this activity, so their results go to the pay service.
        if (payService != null) {
            payService.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onTopBarReady(MMCTopBarView view) {
        h(view);
    }

    @Override
    protected void bindLeftButton(Button leftBtn) {
        i(leftBtn);
    }

    @Override
    protected void onRightButtonReady(Button rightBtn) {
        j(rightBtn);
    }

    /** Top bar set-up; nothing by default. */
    protected void h(MMCTopBarView topBarView) {
    }

    /** Back button; finishes the screen by default. */
    protected void i(Button btn) {
        super.bindLeftButton(btn);
    }

    /** Right button; nothing by default. */
    protected void j(Button btn) {
    }
}
