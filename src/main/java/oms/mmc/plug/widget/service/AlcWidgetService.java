/*
 * Supplies the widget's list adapter by building a WidgetFactory from the application context and
 * the intent the widget passed to setRemoteAdapter.
 */
package oms.mmc.plug.widget.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import oms.mmc.util.Logger;
import oms.mmc.d.almanac.widget.WidgetFactory;

public class AlcWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Logger.i("[wdt factory] onGetViewFactory");
        return new WidgetFactory(getApplicationContext(), intent);
    }
}
