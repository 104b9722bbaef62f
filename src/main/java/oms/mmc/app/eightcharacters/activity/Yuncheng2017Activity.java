/*
 * Shows the upcoming year's fortune in two tabs, next year first and then the current year, driven
 * by a ViewPager and a SlidingTabLayout. Pay clicks travel through EventBus: a fragment posts a
 * tagged PayEvent, onPayBtnClick runs on the main thread and calls presenter.pay for the current
 * person. onPaySuccess posts a second tagged PayEvent back to the fragments. onCreate binds the
 * views and titles, registers with the bus, creates the presenter, then sets up the pager before
 * the tabs; onDestroy undoes the bus registration and the presenter.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.callback.PageSelectListener;
import oms.mmc.app.eightcharacters.controller.BaziController;
import oms.mmc.app.eightcharacters.entity.PayEvent;
import oms.mmc.app.eightcharacters.fragment.YunshiFragment;
import oms.mmc.app.eightcharacters.model.PersonInfo;
import oms.mmc.app.eightcharacters.util.PersonLunarUtils;
import oms.mmc.app.eightcharacters.widget.tab.SlidingTabLayout;
import oms.mmc.listener.OnDataChangeListener;
import oms.mmc.log.LogUtil;
import oms.mmc.user.PersonMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 明年运势 也叫流年运势
 */
public class Yuncheng2017Activity  extends BaseMMCFragmentSlidingActivity implements PageSelectListener,OnDataChangeListener{

	protected SlidingTabLayout tabLayout;

	protected ViewPager viewPager;
	      
	/**
	 * Tab titles built by initViews; they must exist before setupPager hands them to the adapter.
	 */
	private String [] titles;


	/** 
	 * 流年运势 支付
	 */
    @Subscriber(mode = ThreadMode.MAIN, tag = "yunshi_fragment_to_activity_pay_btn_click")
	public void onPayBtnClick(PayEvent event) {
    	PersonMap person = PersonLunarUtils.getCurrentPerson(getActivity());
    	PersonInfo baziInfo = presenter.getPersonInfo(person);
    	presenter.pay(getActivity(), baziInfo);
	}

	
    
	@Override
	protected void setupTitle(TextView textView) {
		super.setupTitle(textView);
		
		Calendar cal=Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		
		// With the current calendar year Y, the title reads Y+1 followed by the 年 character and
		// the yuncheng string.
		textView.setText(year+1 +"年"+getString(R.string.eightcharacters_yuncheng));
	};

    /**
     * 初始化View
     * 只初始化
     */
    private void initViews(View view){

    	tabLayout = (SlidingTabLayout) view.findViewById(R.id.detail_ui_tabs);
    	viewPager = (ViewPager) view.findViewById(R.id.detail_ui_pager);  
    	
    	String y = getResources().getString(R.string.eightcharacters_yuncheng);
    	Calendar cal=Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
    	// Title order matches the page order: index 0 is Y+1 and index 1 is Y, each followed by
    	// the yuncheng string.
    	titles = new String[]{(year+1) + y,year + y};
    }
    
    
    /**
     * 加载滑动tab对应的页面
     */
    protected void setupPager(){
    	// 创建fragmentPagerAdapter
    	YunshiTabPagerAdapter fragmentAdapter = new YunshiTabPagerAdapter(this,getSupportFragmentManager(), titles);
	    // Opens on page 0, the next-year tab.
	    viewPager.setAdapter(fragmentAdapter);
	    viewPager.setCurrentItem(0);
    }
    
    private BaziController presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "明年运势页面");
        
        // Views are looked up on this inflated root rather than through the activity.
        View rootView = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_tab_vp_activity_base,null);
        
        setDrawContentView(rootView);

        // 初始化Views
        initViews(rootView);

        //注册事件总线
        EventBus.getDefault().register(this);
        
        //init MVP
        presenter=(BaziController) getControllerFactory().createController(getActivity());
        // The presenter is attached before any pay event can reach onPayBtnClick, which relies on
        // it.
        presenter.onCreate(savedInstanceState);
        presenter.attach(this);

        // 设置ViewPager
        setupPager();
        
        //init tab
        setupTabs();
        
    }
    
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
		// Static cleanup on the fragment class, then unregistering, so the bus stops delivering
		// pay clicks to a destroyed activity.
		YunshiFragment.clearCache();
		EventBus.getDefault().unregister(this);
		
		presenter.onDestroy();
    }
    
    /**
     * ViewPager—— 排盘&运势
     */
     protected void setupTabs() {
    	
    	// The tab look must be configured before setViewPager, since attaching the pager is the
    	// step that builds the tabs.
    	tabLayout.setCustomTabView(R.layout.eightcharacters_bazi_tab_indicator, R.id.tv_tab_title);
    
    	tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.eightcharacters_header_bottom_btn_bg_color));
	
    	//设置标题均衡显示
    	 tabLayout.setDistributeEvenly(true);
    	
	    // Attach the ViewPager.
    	tabLayout.setViewPager(viewPager);
    }



	@Override
	public void onPayCancel() {
		
	}



	@Override
	public void onPaySuccess(String user) {
		LogUtil.debug("流年运势支付成功！");
		
		// Notifies the fragments through the bus with the tag they listen on, instead of redrawing
		// here.
		EventBus.getDefault().post(new PayEvent(), "yunshi_activity_to_fragment_pay_succeed");
	}



	@Override
	public void getShareTargetView() {
		
	}



	/**
	 * Left empty; this screen does not move pages in response to fragment requests.
	 */
	@Override
	public void selectPage(int position) {
		
	}



	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on to the presenter after the base class has handled it.
		presenter.onActivityResult(requestCode, resultCode, data);
		
	}
}
