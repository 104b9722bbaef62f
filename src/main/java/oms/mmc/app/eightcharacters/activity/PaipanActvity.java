/*
 * Shows the paipan layout with the base class's top view requested. Both the top bar's left area
 * and the button passed to i close the screen.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.widget.MMCTopBarView;

public class PaipanActvity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paipan_actvity);

        requestTopView(true);

    }
    @Override
    protected void h(MMCTopBarView topBarView) {
        // The left area of the top bar acts as a back control by finishing the activity.
        topBarView.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void i(Button btn) {
        // This button closes the screen the same way.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void j(Button btn) {
    }
}
