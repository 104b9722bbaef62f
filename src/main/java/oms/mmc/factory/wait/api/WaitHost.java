/*
 * Exposes the host's WaitManager and supplies the WaitControllerFactory that builds its dialog
 * controllers.
 */
package oms.mmc.factory.wait.api;

import oms.mmc.factory.wait.controller.WaitControllerFactory;

/**
 * 可以显示等待框的Activity
 * oms.mmc.factory.wait.api.WaitHost
 *
 */
public interface WaitHost {

    WaitManager getWaitViewController();


    WaitControllerFactory onWaitDialogFactoryReady();
}
