/*
 * Shows the default person's name on a screen without the standard top bar. The name stays current
 * because the activity is registered as a UserTools listener from onCreate until onDestroy.
 * onUpdataUser repeats the lookup done in onCreate, so a change of default person updates the
 * label.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.widget.MMCTopBarView;

public class MiangeActivity extends BaseActivity implements UserTools.UserListener {

    @Override
    protected void h(MMCTopBarView topBarView) {
        topBarView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miange);

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
        ContactWrapper person = UserTools.getDefaultPerson(this, false);
        TextView userNameTextView = findViewById(R.id.tv_user_name);
        userNameTextView.setText(person.getName());
        // Paired with unRegisterListener in onDestroy so user-change callbacks stop once the
        // activity is destroyed.
        UserTools.registerListener(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserTools.unRegisterListener(this);
        // The base class may supply no pay fragment, hence the null check before forwarding
        // onDestroy to it.
        BaZiPayFragment payService = getPayService();
        if (payService != null) {
            payService.onDestroy();
        }
    }

    @Override
    public void onUpdataUser() {
        ContactWrapper person = UserTools.getDefaultPerson(this, false);
        TextView userNameTextView = findViewById(R.id.tv_user_name);
        userNameTextView.setText(person.getName());
    }
}
