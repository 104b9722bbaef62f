/*
 * Shows eight ten-year periods for the stored person: year ranges and ages in sixteen fixed text
 * views, a curve on a SimpleAnimView, and a list with one titled analysis item per period.
 * onCreate sets up a BaziController, inflates the layout, binds views, then calls
 * refreshPaidState. refreshPaidState reloads the person, fills everything through showDayunData
 * and buildLiunianList, and then shows either the list or the pay layout. onPaySuccess repeats
 * refreshPaidState, so a purchase unhides the list without a restart.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.controller.BaziController;
import oms.mmc.app.eightcharacters.entity.LiunianItem;
import oms.mmc.app.eightcharacters.model.PersonInfo;
import oms.mmc.app.eightcharacters.util.GanZhiUtils;
import oms.mmc.app.eightcharacters.util.LiunianUtils;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.util.PersonLunarUtils;
import oms.mmc.app.eightcharacters.util.ShiShenUtils;
import oms.mmc.app.eightcharacters.util.YunshiScoreUtils;
import oms.mmc.app.eightcharacters.view.YunshiDrawStyle;
import oms.mmc.numerology.Lunar;
import oms.mmc.pay.OnDataChangeListener;
import oms.mmc.user.PersonMap;
import oms.mmc.util.DensityUtils;
import oms.mmc.util.LogUtil;
import oms.mmc.widget.graphics.SimpleAnimView;
import oms.mmc.widget.graphics.draw.DrawManager;

public class DayunLiunianActivity extends BaseMMCSlidingActivity implements OnDataChangeListener {
	/**
	 * Age fields 1 to 8 take entries 0 to 7 of the array from LiunianUtils.getDayunAges, so that
	 * array needs at least eight entries.
	 */
	private TextView dayunAge1Text;
    private TextView dayunAge2Text;
    private TextView dayunAge3Text;
    private TextView dayunAge4Text;
    private TextView dayunAge5Text;
    private TextView dayunAge6Text;
    private TextView dayunAge7Text;
    private TextView dayunAge8Text;
    /**
     * Year fields 1 to 8 take entries 0 to 7 of the spannables from LiunianUtils.getDayunYears.
     */
    private TextView dayunYear1Text;
    private TextView dayunYear2Text;
    private TextView dayunYear3Text;
    private TextView dayunYear4Text;
    private TextView dayunYear5Text;
    private TextView dayunYear6Text;
    private TextView dayunYear7Text;
    private TextView dayunYear8Text;
    private SimpleAnimView dayunAnimView;
    
    /**
     * Shown while the person has not unlocked this section; listView is shown otherwise, and the
     * two are always toggled together.
     */
    private View fufeiLayout;
    private Button fufeiLockButton;
    private View fufeiWenanView;
    private ListView listView;
    
    PersonMap personMap;
    PersonInfo personState;
    BaziController controller;
    
    /**
     * One listener instance is shared by the lock button and the copy view.
     */
    private OnClickListener fufeiClickListener = new FufeiClickListener(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller's listener is set before refreshPaidState, so pay callbacks already reach
		// this activity.
		controller = (BaziController) getControllerProvider().createController(getActivity());
		controller.onCreate(savedInstanceState);
		controller.setOnDataChangeListener(this);
	    View view = LayoutInflater.from(getActivity()).inflate(R.layout.eightcharacters_dayun_liunian_2017_activity_layout, null);
	    // bindViews must run before refreshPaidState, which writes to every field it assigns.
	    setDrawContentView(view);
	    bindViews(view);
	    refreshPaidState();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    controller.onDestroy();
	}

    // 交给控制器处理支付结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setupTitle(TextView titileTextView) {
        super.setupTitle(titileTextView);
        titileTextView.setText(R.string.eightcharacters_dayun_liunian);
    }

    private void bindViews(View view) {
		dayunYear1Text = (TextView) view.findViewById(R.id.dayun_year_1_textView_dayun_liunian);
        dayunYear2Text = (TextView) view.findViewById(R.id.dayun_year_2_textView_dayun_liunian);
        dayunYear3Text = (TextView) view.findViewById(R.id.dayun_year_3_textView_dayun_liunian);
        dayunYear4Text = (TextView) view.findViewById(R.id.dayun_year_4_textView_dayun_liunian);
        dayunYear5Text = (TextView) view.findViewById(R.id.dayun_year_5_textView_dayun_liunian);
        dayunYear6Text = (TextView) view.findViewById(R.id.dayun_year_6_textView_dayun_liunian);
        dayunYear7Text = (TextView) view.findViewById(R.id.dayun_year_7_textView_dayun_liunian);
        dayunYear8Text = (TextView) view.findViewById(R.id.dayun_year_8_textView_dayun_liunian);

		dayunAge1Text = (TextView) view.findViewById(R.id.dayun_age_1_textView_dayun_liunian);
        dayunAge2Text = (TextView) view.findViewById(R.id.dayun_age_2_textView_dayun_liunian);
        dayunAge3Text = (TextView) view.findViewById(R.id.dayun_age_3_textView_dayun_liunian);
        dayunAge4Text = (TextView) view.findViewById(R.id.dayun_age_4_textView_dayun_liunian);
        dayunAge5Text = (TextView) view.findViewById(R.id.dayun_age_5_textView_dayun_liunian);
        dayunAge6Text = (TextView) view.findViewById(R.id.dayun_age_6_textView_dayun_liunian);
        dayunAge7Text = (TextView) view.findViewById(R.id.dayun_age_7_textView_dayun_liunian);
        dayunAge8Text = (TextView) view.findViewById(R.id.dayun_age_8_textView_dayun_liunian);
        
        dayunAnimView = (SimpleAnimView) view.findViewById(R.id.plotting_simpleAnimView_dayun_liunian);
        
		fufeiLayout = view.findViewById(R.id.fufei_layout);
		fufeiLockButton = (Button) view.findViewById(R.id.fufei_lock_btn);
		fufeiWenanView = view.findViewById(R.id.fufei_wenan);
		listView = (ListView) view.findViewById(R.id.lv_fragment_content_list);
		
		// The header is added here, before buildLiunianList sets the adapter.
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_dayun_liunian_yindao, null);
		listView.addHeaderView(headerView);
		
		TextView tvYindaoText = (TextView) headerView.findViewById(R.id.yindao_or_end_text);
		tvYindaoText.setText(R.string.eightcharacters_dayun_yindao);
	}

	private void refreshPaidState() {
        // The person and paid state are read again on each call, which lets onPaySuccess pick up
        // the new paid flag.
        personMap = PersonLunarUtils.getPersonMap(getActivity());
        personState = controller.getPersonInfo(personMap);
        
		fufeiLockButton.setOnClickListener(fufeiClickListener);
		fufeiWenanView.setOnClickListener(fufeiClickListener);
		
		// All data, including the list, is built in both paid and unpaid states; only visibility
		// differs below.
		showDayunData();
		
		final boolean personIsExample = personState.getPersonMap().getBoolean("key_person_is_example");
		// Unlocked when this section is paid or the person is flagged as the example.
		if (personState.isDayunPaid() || personIsExample) {
			fufeiLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			fufeiLayout.setVisibility(View.VISIBLE);
			
			listView.setVisibility(View.GONE);
		}
	}

	private void showDayunData() {
		// The lunar date and buyunNum fetched here are shared by the year, age and curve
		// calculations.
		PersonDataUtils.initDayunData(getActivity());
        Lunar mLunar = PersonLunarUtils.getLunar(getActivity());
		int buyunNum = PersonLunarUtils.getBuyunNum(getActivity());
		// 大运信息
		SpannableStringBuilder[] mDaYunSpannable = LiunianUtils.getDayunYears(getActivity(), mLunar, buyunNum);
		dayunYear1Text.setText(mDaYunSpannable[0]);
        dayunYear2Text.setText(mDaYunSpannable[1]);
        dayunYear3Text.setText(mDaYunSpannable[2]);
        dayunYear4Text.setText(mDaYunSpannable[3]);
        dayunYear5Text.setText(mDaYunSpannable[4]);
        dayunYear6Text.setText(mDaYunSpannable[5]);
        dayunYear7Text.setText(mDaYunSpannable[6]);
        dayunYear8Text.setText(mDaYunSpannable[7]);
        
        String[] mleftdayunNmublerStringBuilder = LiunianUtils.getDayunAges(getActivity(), mLunar, buyunNum);
        dayunAge1Text.setText(mleftdayunNmublerStringBuilder[0]);
        dayunAge2Text.setText(mleftdayunNmublerStringBuilder[1]);
        dayunAge3Text.setText(mleftdayunNmublerStringBuilder[2]);
        dayunAge4Text.setText(mleftdayunNmublerStringBuilder[3]);
        dayunAge5Text.setText(mleftdayunNmublerStringBuilder[4]);
        dayunAge6Text.setText(mleftdayunNmublerStringBuilder[5]);
        dayunAge7Text.setText(mleftdayunNmublerStringBuilder[6]);
        dayunAge8Text.setText(mleftdayunNmublerStringBuilder[7]);
        
        // 流年列表
        buildLiunianList();
        
        // 画大运曲线
        int[] mDaYunCurve = LiunianUtils.getDayunCurve(getActivity(), mLunar, buyunNum);
        // Only reset is called before the new points are set; the grid is 4 rows by 7 columns, and
        // isLiunian true selects this screen's variant of the draw style.
        DrawManager drawManager = dayunAnimView.getDrawManager();
        drawManager.reset();

        drawManager.setParam("margin", DensityUtils.dipToPx(getActivity(), 9.0F));
        drawManager.setParam("row", 4);
        drawManager.setParam("column", 7);
        drawManager.setParam("isLiunian", true);
        drawManager.setParam("yunshi_piont", mDaYunCurve);

        drawManager.startDraw(new YunshiDrawStyle());
	}

	private void buildLiunianList() {
		Lunar mLunar = PersonLunarUtils.getLunar(getActivity());
		// 大运流年
		int[][] mLiuNianString = LiunianUtils.getLiunianData(mLunar, PersonLunarUtils.getBuyunNum(getActivity()));
		// 本命年干
		int yearTianGan = GanZhiUtils.getYearTianGan(mLunar);
		// 先获得综合评价
		int yunshiLevel = YunshiScoreUtils.getYunshiLevel(getActivity(), mLunar);
		
		List<LiunianItem> mList = new ArrayList<LiunianItem>();
		
  		String[] tianGan = getResources().getStringArray(R.array.oms_mmc_tian_gan);
  		String[] diZhi = getResources().getStringArray(R.array.oms_mmc_di_zhi);
        // Each column i of mLiuNianString describes one period. Row 0 is the stem index, row 1 the
        // branch index, rows 2 and 3 index pingjiaTable, and row 4 is the start year.
        for (int i = 0; i < 8; i++) {
        	LiunianItem item = new LiunianItem();
  			String tiangan = tianGan[mLiuNianString[0][i]];
  			String dizhi = diZhi[mLiuNianString[1][i]];
  			int startYear = mLiuNianString[4][i];
  			// The range covers ten years inclusive: a start year of Y is shown as Y to Y+9, so 100
  			// gives 100 to 109.
  			String liuniangexin = "（" + startYear + "年~" + (startYear + 9) + "年）"+"，" + "综合评价：";
  			
  			// The rating level comes from the overall level and two per-period values, and the
  			// same level then picks its name from pingjiaNames.
  			int pingjiaLevel = YunshiScoreUtils.pingjiaTable[yunshiLevel][mLiuNianString[2][i]][mLiuNianString[3][i]];
  			String title = tiangan + dizhi + "运" + liuniangexin
  					+ YunshiScoreUtils.pingjiaNames[pingjiaLevel];
  			item.setTitle(title);
  			
  			// 天干地支
  			int gangzhi = LiunianUtils.getGanzhiArrayRes(getActivity(), yearTianGan);
			String ganzhiArray[] = getActivity().getResources().getStringArray(gangzhi);
			// The array chosen by the birth-year stem holds stem texts first and branch texts from
			// offset 10, so branch index 3 reads entry 13.
			String userLiunianGanZhi = ganzhiArray[mLiuNianString[0][i]] + "\n" + ganzhiArray[mLiuNianString[1][i] + 10];
			
            // The first period (i == 0) gets no analysis paragraph. Later ones take theirs from
            // the array chosen by rating level, indexed by the relation between the birth-year
            // stem and the period stem.
            if (i > 0) {
    			int fenxiText = LiunianUtils.getFenxiArrayRes(getActivity(), pingjiaLevel);
    			int ssIndex = ShiShenUtils.getShiShenIndex(yearTianGan, mLiuNianString[0][i]);
    			String shishenString = getActivity().getResources().getStringArray(fenxiText)[ssIndex];
    			userLiunianGanZhi += "\n\n" + shishenString;
            } 
            item.setContent(userLiunianGanZhi);
            
            mList.add(item);
		}
        
		if(!mList.isEmpty()){
			// Each item is rendered with the item layout passed here.
			LiunianAdapter adapter = new LiunianAdapter(this, getActivity(), mList,R.layout.eightcharacters_bazi_fragment_dayun_liunian_item);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onPaySuccess(String accessToken) {
		// Records an analytics event and then re-renders with the reloaded paid state.
		MobclickAgent.onEvent(this, "付费请求转化","大运流年页面支付成功");
		LogUtil.d("大运流年支付成功！");
		refreshPaidState();
	}

	@Override
	public void onPayFailed() {
		// Only records the event; the pay layout stays visible.
		MobclickAgent.onEvent(this, "付费请求转化","大运流年页面支付失败");
		
	}

	@Override
	public void onPayCancel() {
		// Only records the event; nothing on screen changes.
		MobclickAgent.onEvent(this, "付费请求转化","大运流年页面支付取消");
		
	};

}
