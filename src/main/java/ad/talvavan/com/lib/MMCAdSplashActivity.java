/*
 * Shows a full-screen splash ad from the com.qq.e SDK and reports the outcome to the launching
 * activity as an activity result. start passes the app id, position id and placeholder image as
 * intent extras, and onCreate reads them. onCreate then either requests the ad or, by an online
 * percentage, skips it. The SplashADListener callbacks do the rest, ending in RESULT_OK or
 * RESULT_CANCELED.
 */
package ad.talvavan.com.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Random;

import oms.mmc.span.OnlineParamManager;

/**
 * 腾讯广点通开屏广告页
 */
public class MMCAdSplashActivity extends Activity implements SplashADListener {

    private ViewGroup splashContainer;
    private SplashAD ad;
    private TextView skipView;
    private ImageView splashHolder;

    /**
     * Constructing the SplashAD is the only request step here; this activity is passed as
     * listener, so every outcome comes back through the callbacks below, and the skip view is
     * handed over as the ad's skip button.
     */
    private void loadAd(Activity activity, ViewGroup containView, View skipContainer, String appId, String posId, SplashADListener listener, int fetchTime){
        ad = new SplashAD(activity,containView,skipContainer,appId,posId,listener,fetchTime);
    }

    /**
     * Request code 10010 lets the caller pick out this result: RESULT_OK after a dismissed ad or
     * the skip delay, RESULT_CANCELED when no ad loads.
     */
    public static void start(Activity activity, String appId, String posId, int resId) {
        Intent intent = new Intent(activity, MMCAdSplashActivity.class);
        intent.putExtra("APPID", appId);
        intent.putExtra("POSID", posId);
        intent.putExtra("RESID", resId);
        activity.startActivityForResult(intent, 10010);
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        // The placeholder covers the screen until the ad is shown, then hides so the ad is
        // visible.
        splashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Seconds are truncated, e.g. 3500 ms gives 3.5, cast to 3, so the label reads "3|跳过".
        skipView.setText((int) (millisUntilFinished / 1000.0F) + "|" + "跳过");
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
        // Waits 1.5 s with the placeholder still showing before closing with RESULT_CANCELED.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_CANCELED);
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mmc_ad_splash);
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        String appid = getIntent().getStringExtra("APPID");
        String posID = getIntent().getStringExtra("POSID");
        int resId = getIntent().getIntExtra("RESID", 0);
        // A resId of 0, also the default when the extra is missing, keeps the layout's own image.
        if (resId != 0) {
            splashHolder.setImageResource(resId);
        }
        // 按在线配置的百分比决定是否展示广告
        Random random = new Random();
        // r is uniform in 0..99 and the ad loads when the configured value is above it, so the
        // value works as a percentage: 100 always loads, 0 never, 30 loads for r 0..29.
        int r = random.nextInt(100);
        String showString =OnlineParamManager.getInstance().getKey(this,"mmcAdView","100");
        int co = 100;
        // A non-numeric value leaves co at 100, so the ad always loads.
        try{
            co=Integer.parseInt(showString);
        }catch (Exception e){

        }
        if(co>r){
            loadAd(this, splashContainer, skipView, appid, posID, this, 0);
        }else {

            // Without an ad the placeholder shows for 2 s and then finishes with RESULT_OK, the
            // same result as a dismissed ad.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            }, 2000);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed, so the screen closes only through the ad callbacks
        // or the timers.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
