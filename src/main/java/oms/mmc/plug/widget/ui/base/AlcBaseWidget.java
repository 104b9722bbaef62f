/*
 * Base app widget provider that turns a custom timed broadcast into a refresh of every placed
 * instance of the subclass's component. onReceive reacts only to the update-in-times action and
 * asks shouldUpdate first. Here shouldUpdate always allows the refresh, but subclasses may narrow
 * it. It then calls onUpdate with all ids registered for getComponentName. onUpdate rebuilds each
 * instance's RemoteViews, on Jelly Bean and later by going through onAppWidgetOptionsChanged. It
 * then notifies each view id from getIds that its collection data changed. Subclasses supply the
 * views, the ids and the component.
 */
package oms.mmc.plug.widget.ui.base;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import oms.mmc.util.Logger;

import oms.mmc.core.almanac.util.ReceiverManager;
import oms.mmc.d.almanac.util.StoreNavigator;

/**
 * 小部件基础类
 * 
 */
public abstract class AlcBaseWidget extends AppWidgetProvider{

	/**
	 * Looks up a view id by its resource name at runtime. getIdentifier returns 0 when no such
	 * name exists in this package.
	 */
	protected int getIdByName(Context context, String name) {
		return getResourceId(context, "id", name);
	}
	
	protected int getResourceId(Context context, String defType, String name) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}
	
	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
		
		Logger.d("[widget] onAppWidgetOptionsChanged update widget =>> " + getComponentName(context));
		// The widget's full view tree is rebuilt and pushed for this single instance. The new
		// options bundle is not read here.
		appWidgetManager.updateAppWidget(appWidgetId, getRemoteViews(context, appWidgetManager, appWidgetId));
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
		ComponentName componentName = getComponentName(context);
		int[] ids = widgetMgr.getAppWidgetIds(componentName);
		Logger.d("[widget] onDeleted=>> id= " + ids.length + ", componentName= " + componentName);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Logger.d("[widget] onDisabled(), " + getComponentName(context));
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		// Runs when the first instance of this provider is placed, before any onUpdate for it.
		ReceiverManager.enableAllReceiver(context); 
		
		Logger.d("[widget] onEnabled(), " + getComponentName(context));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass dispatches the standard widget actions to onUpdate, onDeleted and the
		// other callbacks. The custom action is handled below.
		super.onReceive(context, intent);

		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		Logger.d("[widget] onReceive, action=>> " + action + ", class= " + getClass().getSimpleName());
		if ("com.velviria.action.ACTION_UPDATE_IN_TIMES".equals(action)) {
			if (shouldUpdate(context, intent)) {
				AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
				ComponentName comp = getComponentName(context);
				Logger.d("[widget] onReceive, componentName= " + comp);
				onUpdate(context, widgetMgr, widgetMgr.getAppWidgetIds(comp));
			}
		} else {
			Logger.d("[widget] action unresolved=>>" + action);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onUpdate(Context context, AppWidgetManager widgetMgr, int[] appWidgetIds) {
		super.onUpdate(context, widgetMgr, appWidgetIds);
		// An empty id array means there is nothing to draw.
		if (appWidgetIds.length <= 0) {
			return ;
		}
		
		for (int appWidgetId : appWidgetIds) {
			Logger.i("[widget] update widget =>> appWidgetId:" + getComponentName(context));
			
			if (StoreNavigator.hasJellyBean()) {
				Bundle options = widgetMgr.getAppWidgetOptions(appWidgetId);
				// Reuses the rebuild path of a resize, so each instance gets views built for its
				// own id.
				onAppWidgetOptionsChanged(context, widgetMgr, appWidgetId, options);
			} else {
				widgetMgr.updateAppWidget(appWidgetIds, getRemoteViews(context, widgetMgr, appWidgetId));
			}
			
			// getIds must not return null. Each id it returns is treated as a collection view
			// whose adapter is asked to reload for this instance.
			for (int id : getIds()) {
				widgetMgr.notifyAppWidgetViewDataChanged(appWidgetId, id);
			}
		}
	}

	/**
	 * Default hook: always refresh on the timed broadcast. AlcBaseDayWidget overrides it with the
	 * once-a-day rule.
	 */
	protected boolean shouldUpdate(Context context, Intent intent) {
		return true;
	}
	
	/**
	 * 返回刷新的ids
	 */
	public abstract int[] getIds();

	/**
	 * 返回一个远程View
	 */
	public abstract RemoteViews getRemoteViews(Context context, AppWidgetManager widgetMgr, int appWidgetId);

	/**
	 * This component is used to list every instance id of the subclass when a timed refresh runs.
	 */
	public abstract ComponentName getComponentName(Context context);
}
