/*
 * Shows a wealth analysis screen for the stored person. It plots a curve on a SimpleAnimView and,
 * when unlocked, fills four text sections from string arrays. The choices come from the lunar day
 * stem and year branch of the person's stored date. onCreate wires a BaziController, the three
 * navigation buttons and the direction array, then calls refreshData. refreshData runs again on
 * onRestart, payment success and person updates, and each run rebuilds the curve and swaps the
 * container between locked and content layouts.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.controller.BaziController;
import oms.mmc.app.eightcharacters.model.PersonInfo;
import oms.mmc.app.eightcharacters.util.LunarUtils;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.util.TianGanUtils;
import oms.mmc.app.eightcharacters.view.YunshiDrawStyle;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.pay.OnDataChangeListener;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;
import oms.mmc.util.DensityUtils;
import oms.mmc.util.LogUtil;
import oms.mmc.widget.graphics.SimpleAnimView;
import oms.mmc.widget.graphics.draw.DrawManager;

public class CaiYunFenXiActivity extends BaseMMCSlidingActivity implements OnClickListener,
		OnDataChangeListener {
	private SimpleAnimView animView;
    private TextView todayText;
    private TextView yearlyText;
    private TextView longAgoText;
    private TextView cautionText;

	private LinearLayout contentContainer;
	
	private Button hunlianButton;
    private Button jiankangButton;
    private Button shiyeButton;
	
    /**
     * Set by every refreshData; onClick ignores all taps while this is still null.
     */
    private PersonInfo personState;

	private BaziController mainController;
	/**
	 * Loaded in onCreate before the first refreshData, which indexes it with the values returned
	 * by TianGanUtils.getCaiDirections.
	 */
	private String[] tianGanDirections;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, because every view they look
		// up lives in it.
		setDrawContentView(getLayoutInflater().inflate(R.layout.eightcharacters_caiyunfenxi, null));
		// The controller is created per activity, and its lifecycle and activity results are
		// forwarded by hand; setting this activity as listener routes its pay callbacks to
		// onPaySuccess, onPayFailed and onPayCancel.
		mainController = (BaziController) getControllerProvider().createController(getActivity());
		mainController.onCreate(savedInstanceState);
		mainController.setOnDataChangeListener(this);
		
		animView = (SimpleAnimView) findViewById(R.id.plotting_simpleAnimView_caiyun_one_week);
        contentContainer = (LinearLayout) findViewById(R.id.eightcharacters_content_container);
        
        hunlianButton = (Button) findViewById(R.id.eightcharacters_hunlian);
        jiankangButton = (Button) findViewById(R.id.eightcharacters_jiankang);
        shiyeButton = (Button) findViewById(R.id.eightcharacters_shiye);
        
        // Runs before refreshData reads the stored person.
        PersonDataUtils.initCaiyunData(getActivity());
        
        hunlianButton.setOnClickListener(this);
        jiankangButton.setOnClickListener(this);
        shiyeButton.setOnClickListener(this);
        tianGanDirections = getResources().getStringArray(R.array.eightcharacter_caiyun_tiangan_fangwei);
        
		// First render; refreshData needs animView, contentContainer, mainController and
		// tianGanDirections, all assigned above.
		refreshData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainController.onDestroy();
	}
	
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Returning to this screen re-reads the stored person, so changes made on other screens
    	// show up.
    	refreshData();
    }

    /**
     * Replaces whatever the container held with the locked layout; the four text fields are not
     * rebound here.
     */
    private void showLockedView()
    {
        View lockedView = LayoutInflater.from(this).inflate(R.layout.eightcharacters_caiyunfenxi_locked, null);
        Button button = (Button) lockedView.findViewById(R.id.eightcharacters_caiyun_lock);
        button.setOnClickListener(new LockClickListener(this));
        contentContainer.removeAllViews();
        contentContainer.addView(lockedView);
    }

    /**
     * Inflates a fresh content layout on every call and rebinds the four text fields to it, so
     * they must be looked up again before each setText.
     */
    private void showContentView()
    {
        View contentView = LayoutInflater.from(this).inflate(R.layout.eightcharacters_caiyunfenxi_content, null);
        todayText = (TextView) contentView.findViewById(R.id.eightcharacters_today_caiyun);
        yearlyText = (TextView) contentView.findViewById(R.id.eightcharacters_liunian_caiyun);
        longAgoText = (TextView) contentView.findViewById(R.id.eightcharacters_lonago_caiyun);
        cautionText = (TextView) contentView.findViewById(R.id.eightcharacters_zhuyi_shixian);
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }
    
    private void refreshData()
    {
    	// The person id is looked up again on each refresh, so a switched person is picked up; the
    	// stored millis become a Calendar for the lunar conversion.
    	String person = PersonDataUtils.getPersonId(getActivity());
		PersonMap personMap = PersonManager.getPerson(getActivity(), person);
		long lastdate = personMap.getDateTime();
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(lastdate);
    	
    	personState = mainController.getPersonInfo(personMap);
    	
    	// The day stem index taken from the cyclical day drives both the curve points and the
    	// direction lookup below.
    	Lunar mLunar = LunarConverter.solarToLunar(ca);
    	int tiangan = Lunar.getTianGanIndex(mLunar.getCyclicalDay());
    	
    	{
            // clearData and reset drop the previous points and state, so a repeated refresh draws
            // a single curve.
            DrawManager drawManager = animView.getDrawManager();
            drawManager.clearData();

            drawManager.reset();

            // Grid of 5 rows by 6 columns with a 9 dp margin converted to pixels; isLiunian false
            // selects this screen's variant of YunshiDrawStyle.
            drawManager.setParam("margin", DensityUtils.dipToPx(getActivity(), 9.0F));
            drawManager.setParam("row", 5);
            drawManager.setParam("column", 6);
            drawManager.setParam("isLiunian", false);
            drawManager.setParam("yunshi_piont", TianGanUtils.getYunshiPoints(tiangan));

            drawManager.startDraw(new YunshiDrawStyle());
    	}
    	
        // Unlocked when the person has paid for this section or is flagged as the example person;
        // the curve above is drawn in both cases.
        if (personState.isCaiyunPaid() || personState.getPersonMap().getBoolean("key_person_is_example")) {
            showContentView();
        } else {
            showLockedView();
            // The text fields used below belong to the content layout, so the locked path must
            // stop here.
            return;
        }
        
        // The app-wide counter is only bumped when unlocked content is shown.
        BaseApplication.viewCount++;
        
        
        // Each of the two entries is either an index into tianGanDirections or -1 for none. With
        // {2, -1} only entry 2 is written; with {1, 4} both are joined by the separator; with {-1,
        // -1} the "none" string is used instead.
        int[] gans = TianGanUtils.getCaiDirections(tiangan);

        int caiFirst = gans[0];
        int caiSecond = gans[1];
        StringBuffer sb = new StringBuffer();
        if (caiFirst != -1) {
            sb.append(tianGanDirections[caiFirst]);
        }
        if (caiSecond != -1) {
            if (caiFirst != -1) {
                sb.append("、");
            }
            sb.append(tianGanDirections[caiSecond]);
        }
        if (caiFirst == -1 && caiSecond == -1) {
            sb.append(getString(R.string.eightcharacters_caiyun_no));
        }
        
        // The built direction text is passed as the format argument of the string resource.
        String todayCaiyun = getString(R.string.eightcharacters_today_caiyun_content, sb);
        todayText.setText(todayCaiyun);

        String[] caiyunxiantian=getResources().getStringArray(R.array.eightcharacter_caiyun_xiantian);
        // The index into the xiantian array comes from the lunar date together with the result of
        // LunarUtils.calculate.
        int realCaiyun = TianGanUtils.getXiantianCaiyunIndex(mLunar, new LunarUtils(mLunar, this).calculate());
        longAgoText.setText(caiyunxiantian[realCaiyun]);

        String[] caiyunfenxi=getResources().getStringArray(R.array.eightcharacter_caiyun_fenxi);
        String[] caiyunzhuyi=getResources().getStringArray(R.array.eightcharacter_caiyun_zhuyi);
        // One year-branch index selects both the yearly text and the caution text, so the two
        // arrays must stay in the same order.
        int dizhiIndex = Lunar.getDiZhiIndex(mLunar.getCyclicalYear());
        yearlyText.setText(caiyunfenxi[dizhiIndex]);
        cautionText.setText(caiyunzhuyi[dizhiIndex]);
    }

    @Override
    protected void setupTitle(TextView titileTextView) {
        super.setupTitle(titileTextView);
        titileTextView.setText(R.string.eightcharacters_caiyun_fenxi);
    }

    // 交给控制器处理支付结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, then the controller receives the result, which can lead to
		// onPaySuccess.
		super.onActivityResult(requestCode, resultCode, data);
		mainController.onActivityResult(requestCode, resultCode, data);
	} 
	
	@Override
	public void onClick(View v) {
		// The three buttons each open a different detail screen with the same right-to-left slide;
		// any other id does nothing.
		final int id = v.getId();
		if(personState != null){
			if (id == R.id.eightcharacters_hunlian) {
		    	startActivity(new Intent(getActivity(),HunlianJianyiActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	    	}else if (id == R.id.eightcharacters_jiankang) {
	    		startActivity(new Intent(getActivity(),JiankangYangshengActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	    	}else if (id == R.id.eightcharacters_shiye) {
	    		startActivity(new Intent(getActivity(),ShiyeFenxiActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	    	}
		}
	}

	@Override
	public void onPaySuccess(String accessToken) {
		// A successful payment re-renders, and the paid check in refreshData then swaps the locked
		// layout for the content.
		refreshData();
	}

	@Override
	public void onPayFailed() {
	}

	@Override
	public void onPayCancel() {
		
	}
	
	@Override
	public void updatePersonInfo() {
		// Re-renders after the base class handles the person update, so the curve and texts follow
		// the new person.
		super.updatePersonInfo();
		LogUtil.d("财运分析数据更新！");
		refreshData();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The reverse slide is applied after super.onBackPressed has begun the finish.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
