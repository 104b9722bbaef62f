/*
 * Runs the inherited BaZiMainActivity setup, then sets the activity_baizi_exable layout as its
 * content view.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Bundle;

import oms.mmc.app.eightcharacters.R;

public class BaiziExableActivity extends BaZiMainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baizi_exable);
    }
}
