/*
 * Supplies the app's own layouts for the empty, error and loading states of a load view. The empty
 * view's refresh text opens the main screen through OpenMainClickListener and ignores the supplied
 * listener. The error view's refresh text passes taps to that listener, so the host can retry the
 * load.
 */
package oms.mmc.app.eightcharacters.q;

import android.view.View;
import android.widget.TextView;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.factory.load.view.DefaultLoadView;
import oms.mmc.factory.load.view.LoadHost;

class LoadStateView2 extends DefaultLoadView {
    LoadStateView2(LoadViewFactory loadViewFactory) {
    }

    @Override
    protected View createEmptyView(LoadHost host, View.OnClickListener listener) {
        View view = host.inflate(R.layout.bazi_view_empty);
        TextView textView = view.findViewById(R.id.base_list_empty_refresh);
        textView.setOnClickListener(new OpenMainClickListener(this));
        return view;
    }

    @Override
    protected View createErrorView(LoadHost host, View.OnClickListener listener) {
        View view = host.inflate(R.layout.bazi_view_error);
        TextView textView = view.findViewById(R.id.base_list_error_refresh);
        textView.setOnClickListener(listener);
        return view;
    }

    @Override
    protected View createLoadingView(LoadHost host, View.OnClickListener listener) {
        return host.inflate(R.layout.bazi_view_loading);
    }
}
