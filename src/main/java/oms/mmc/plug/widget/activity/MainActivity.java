/*
 * Shows the activity_main layout with a button that opens a SettingDialog. It also opens that
 * dialog at once when the launching intent carries "open" under the "onpensetting" extra. On
 * creation and on every resume, showDialog shows or dismisses a single lazily built InstallDialog,
 * depending on whether ShuLiIntents.getShuLiIntent returns null.
 */
package oms.mmc.plug.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import oms.mmc.d.almanac.util.ShuLiIntents;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.ui.dialog.InstallDialog;
import oms.mmc.plug.widget.ui.dialog.SettingDialog;

public class MainActivity extends AlcBaseAcitity {

    /**
     * Created on the first null lookup in showDialog and reused afterwards, so repeated resumes
     * never stack a second install dialog.
     */
    InstallDialog widgetDialog ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The literal comes first in the equals call below, so a missing extra (null) just skips
        // the automatic opening.
        String intentCommand = getIntent().getStringExtra("onpensetting");
        // One SettingDialog instance serves both the automatic opening and the button, which is
        // why it is final for the anonymous listener.
        final SettingDialog settingDialog = new SettingDialog(this);
        if ("open".equals(intentCommand)) {
            settingDialog.show();
        }
        Button button = findViewById(R.id.alc_show_dialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDialog.show();
            }
        });
        if(showDialog()){
            
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent =  ShuLiIntents.getShuLiIntent(this) ;
        if(intent == null){
            return super.onKeyDown(keyCode, event);
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on each resume, so the install dialog appears or goes away according to
        // what getShuLiIntent returns when the user comes back.
        showDialog();
        if(widgetDialog != null && widgetDialog.isShowing()){
            
        }
    }
    
    
    /**
     * Returns true when getShuLiIntent gives null, after asking the install dialog to show.
     * Returns false when an intent was found, after dismissing any visible install dialog.
     */
    public boolean showDialog(){
        if(ShuLiIntents.getShuLiIntent(this) == null){
            if(widgetDialog == null){
                widgetDialog = new InstallDialog(this);
            }
            if(!widgetDialog.isShowing()){
                // An exception from show() is caught and ignored, and the method still returns
                // true.
                try {
                    widgetDialog.show();
                } catch (Exception e) {
                }
            }
            return true ;
        }else {
            if(widgetDialog != null && widgetDialog.isShowing()){
                widgetDialog.dismiss();
            }
            return false ;
        }
    }
}
