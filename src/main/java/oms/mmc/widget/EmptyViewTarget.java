/*
 * Declares two methods through which an implementer receives an empty view.
 */
package oms.mmc.widget;

import android.view.View;

public interface EmptyViewTarget {
	void setEmptyViewInternal(View emptyView);
	void setEmptyView(View emptyView);
}
