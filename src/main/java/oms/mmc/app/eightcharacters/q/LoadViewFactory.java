/*
 * Overrides the default factory so that every load view it makes is a LoadStateView2 using these
 * layouts.
 */
package oms.mmc.app.eightcharacters.q;

import oms.mmc.factory.load.provider.LoadView;
import oms.mmc.factory.load.view.DefaultLoadViewFactory;

public class LoadViewFactory extends DefaultLoadViewFactory {
    @Override
    public LoadView madeLoadView() {
        return new LoadStateView2(this);
    }
}
