package oms.mmc.app.eightcharacters;

import android.app.Application;

import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;

/**
 * Start-up of the device risk (anti-fraud) check. Nothing is collected before the user agreed to
 * the privacy terms: initRiskSdk only starts it when consent was already given, and the launcher
 * calls afterAgreePrivacy once the user agrees. There is no risk SDK in this build, so starting it
 * only records that it was started and with which flavour (GM = overseas build).
 */
public final class RiskSdkBootstrap {

    private static boolean started;
    private static boolean gm;

    private RiskSdkBootstrap() {
    }

    /** Called by the Application in the main process. */
    public static void initRiskSdk(Application application, boolean isGM) {
        gm = isGM;
        if (PrivacyPreferences.getInstance().getIsAgreePrivacy()) {
            start(application, isGM);
        }
    }

    /** Called once the user agreed to the privacy terms. */
    public static void afterAgreePrivacy(Application application, boolean isGM) {
        start(application, isGM || gm);
    }

    private static synchronized void start(Application application, boolean isGM) {
        if (started || application == null) {
            return;
        }
        gm = isGM;
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
