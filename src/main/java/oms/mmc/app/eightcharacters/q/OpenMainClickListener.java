/*
 * Click handler that starts BaZiMainActivity from the context held by the given LoadStateView2.
 */
package oms.mmc.app.eightcharacters.q;

import android.content.Intent;
import android.view.View;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;

class OpenMainClickListener implements View.OnClickListener {
    final LoadStateView2 loadStateView;

    OpenMainClickListener(LoadStateView2 loadStateView) {
        this.loadStateView = loadStateView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(loadStateView.context, BaZiMainActivity.class);
        // NEW_TASK is set so the activity still starts when that context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loadStateView.context.startActivity(intent);
    }
}
