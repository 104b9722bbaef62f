/*
 * Uses the same layout and intent check as the main activity but has no button. With "open" in the
 * "onpensetting" extra it shows a SettingDialog; otherwise it calls showDialog. showDialog shows a
 * lazily built InstallDialog while ShuLiIntents.getShuLiIntent returns null and dismisses it once
 * that returns an intent.
 */
package oms.mmc.plug.widget.activity;

import android.os.Bundle;

import oms.mmc.d.almanac.util.ShuLiIntents;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.ui.dialog.InstallDialog;
import oms.mmc.plug.widget.ui.dialog.SettingDialog;

public class SettingActivity extends AlcBaseAcitity {


    InstallDialog widgetDialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        String intentCommand = getIntent().getStringExtra("onpensetting");
        final SettingDialog settingDialog = new SettingDialog(this);
        if ("open".equals(intentCommand)) {
            settingDialog.show();
        }
        else {
            // The "open" path skips this call, but onResume still runs showDialog, so the install
            // dialog can also appear in that case when no intent is found.
            showDialog();
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs right after onCreate as well, and the isShowing check in showDialog keeps that
        // second call from showing the dialog twice.
        showDialog();
        if(widgetDialog != null && widgetDialog.isShowing()){
            
        }
    }
    
    
    
    /**
     * Keeps widgetDialog across calls. The boolean result is ignored by both callers in this
     * class.
     */
    public boolean showDialog(){
        if(ShuLiIntents.getShuLiIntent(this) == null){
            if(widgetDialog == null){
                widgetDialog = new InstallDialog(this);
            }
            if(!widgetDialog.isShowing()){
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
