/*
 * Shows the 2016 content for the current person, either as two swipeable pages
 * (Liunian2016Fragment and Liuyue2016Fragment) or as a pay screen with a shortened preview until
 * that part is paid. onCreate creates and attaches the BaziController presenter, binds the views,
 * then calls refreshContent. refreshContent reads the current person, asks the presenter for its
 * pay state and picks which layout to show. It is rerun from onRestart, onPaySuccess and
 * updatePersonInfo, so a change of person or pay state redraws the screen. Tab clicks and
 * highlightTab keep the pager position and the two tab labels in step.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.callback.PageSelectListener;
import oms.mmc.app.eightcharacters.controller.BaziController;
import oms.mmc.app.eightcharacters.fragment.Liunian2016Fragment;
import oms.mmc.app.eightcharacters.fragment.Liuyue2016Fragment;
import oms.mmc.app.eightcharacters.model.PersonInfo;
import oms.mmc.app.eightcharacters.util.LunarTextUtil;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.listener.OnDataChangeListener;
import oms.mmc.log.LogUtil;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;

/**
 * 2016年运势 流年、流月
 */
public class Yuncheng2016Activity extends BaseMMCFragmentSlidingActivity implements PageSelectListener,OnDataChangeListener{

    ViewPager pager;
    private TextView liunianTab;
    private TextView liuyueTab;
    /**
     * Page list for the adapter; refreshContent appends both fragments to it each time the paid
     * branch runs.
     */
    List<Fragment> fragments=new ArrayList<Fragment>();
    private Liunian2016Fragment liunianFragment;
    private Liuyue2016Fragment liuyueFragment;
    private Yuncheng2016PagerAdapter pagerAdapter;
    
    private LinearLayout payLayout;
    private LinearLayout mainLayout;
    private Button payButton;
    
    
    BaziController presenter;
	/**
	 * Pay state of the current person; the pay button listener reads this field when clicked, so
	 * reassigning it changes what presenter.pay receives.
	 */
	PersonInfo baziInfo;
	/**
	 * Person from the last refreshContent; onRestart and onPaySuccess pass it to the presenter
	 * before refreshContent looks the person up again.
	 */
	PersonMap person;
	
	private TextView fenxiText;
	private LinearLayout exampleLayout;
	private boolean hasLoaded=false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
    	
        // Runs ahead of super.onCreate, so the flag is already in effect for whatever the base
        // class does while creating the screen.
        setNeedSlide(false);
        super.onCreate(savedInstanceState);
        
        // The content view must be in place before initViews, or its findViewById lookups find
        // nothing.
        setDrawContentView(getLayoutInflater().inflate(R.layout.eightcharacters_2015yuncheng_activity_layout,null));
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "2015运势");
        
        
        // The presenter is created and attached before refreshContent, which calls getPersonInfo
        // and pay on it.
        presenter=(BaziController) getControllerFactory().createController(getActivity());
        presenter.onCreate(savedInstanceState);
        presenter.attach(this);
        
        // Prepares the person data ahead of refreshContent, which asks PersonDataUtils for the
        // current person id.
        PersonDataUtils.prepare(getActivity());
        
        initViews();
        
        refreshContent();
        getTopBar().getLeftButton().setBackgroundResource(R.drawable.eightcharacters_btn_more);
        
    }
    
    private void initViews() {
		mainLayout=(LinearLayout) findViewById(R.id.main_2015_yuncheng);
    	payLayout=(LinearLayout) findViewById(R.id.pay_layout_2015yuncheng);
    	payButton=(Button) findViewById(R.id.pay_button_2015yuncheng);
    	
    	pager=(ViewPager) findViewById(R.id.yuncheng_2015_viewpager_yuncheng_2015);
    	liunianTab=(TextView) findViewById(R.id.liunian_textView_yuncheng_2015);
    	liuyueTab=(TextView) findViewById(R.id.liuyue_textView_yuncheng_2015);
    	
    	fenxiText=(TextView) findViewById(R.id.liunian_fenxi_textView_2015_yuncheng);
    	exampleLayout=(LinearLayout) findViewById(R.id.example_2015_yuncheng);
	}

	@Override
	protected void setupLeftButton(Button button) {
		super.setupRightButton(button);
	}

	@Override
	protected void setupTitle(TextView textView) {
		super.setupTitle(textView);
		textView.setText(R.string.eightcharacters_2016_yuncheng);
	};
	
	@Override
	protected void setupRightButton(Button button) {
		super.setupRightButton(button);
		button.setVisibility(View.VISIBLE);
		button.setBackgroundResource(R.drawable.eightcharacters_2015_yuncheng_top);
		button.setOnClickListener(new Yuncheng2016TopButtonListener(this));
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		baziInfo=presenter.getPersonInfo(person);
		refreshContent();
	};
	
	
	/**
	 * Rebuilds the whole screen from the current person: it loads the person and pay state,
	 * prepares the preview text, then shows either the pay layout or the paged content.
	 */
	private void refreshContent() {
		// 获取当前用户的信息
		Bundle bundle=new Bundle();
		String id = PersonDataUtils.getCurrentPersonId(getActivity());
		PersonMap p = PersonManager.getPerson(getActivity(), id);
		// The same bundle becomes the arguments of both page fragments.
		bundle.putString("key_person_name",p.getName());
		bundle.putInt("key_person_gender", p.getGender());
		bundle.putLong("key_person_datetime",p.getDateTime());
		
		 person=PersonManager.getPerson(getActivity(), id); 		
		 baziInfo = presenter.getPersonInfo(person);
		// The stored birth time in milliseconds goes through a Calendar into a Lunar date, which
		// selects the preview texts.
		long longDate = person.getDateTime();
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(longDate);
		Lunar l = LunarConverter.toLunar(cal);
		String[] ly=LunarTextUtil.getYuncheng2016Texts(getActivity(),l);
		// Caps the preview at 100 characters; for example a 150-character text becomes its first
		// 100 characters plus six dots, 106 in all.
		if(ly[0].length()>100){
			 ly[0]=ly[0].substring(0, 100)+"......";
		}
		
		// Rebinding on each refresh is harmless, because the listener reads baziInfo at click time
		// rather than capturing it.
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.pay(getActivity(), baziInfo);
			}
		});
		
		// 2015年运势已解锁时才显示右上角按钮
		if(!baziInfo.isYuncheng2015Paid()){
    		getTopBar().getRightButton().setVisibility(View.GONE);
    	}else{
    		getTopBar().getRightButton().setVisibility(View.VISIBLE);
    	}
		
		// Only the 2016 paid flag decides between the preview with the pay button and the full
		// paged content.
		if(!baziInfo.isYuncheng2016Paid()){
			mainLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.VISIBLE);
			exampleLayout.setVisibility(View.VISIBLE);
			fenxiText.setText(ly[0]);
		}else{
			// Bumps the application-wide counter on every paid redraw, including those from
			// onRestart and updatePersonInfo.
			BaseApplication.paidViewCount=BaseApplication.paidViewCount+1;
			exampleLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
			
			
			// Fresh fragments and a fresh adapter are built on each paid refresh, so they pick up
			// the new bundle.
			liunianFragment=new Liunian2016Fragment();
			liuyueFragment=new Liuyue2016Fragment();
			liunianFragment.setPageSelectListener(this);
			liunianFragment.setArguments(bundle);
			liuyueFragment.setPageSelectListener(this);
			liuyueFragment.setArguments(bundle);
			fragments.add(liunianFragment);
			fragments.add(liuyueFragment);
			pagerAdapter=new Yuncheng2016PagerAdapter(this,getSupportFragmentManager());
			// The adapter doubles as the page-change listener for the pager.
			pager.setOnPageChangeListener(pagerAdapter);
			pager.setAdapter(pagerAdapter);
			// Starts on the first page and highlights its tab to match.
			pager.setCurrentItem(0);
			highlightTab(0);
			liunianTab.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(0);
					highlightTab(0);
				}
			});
			liuyueTab.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(1);
					highlightTab(1);
				}
			});
		}
		
	}

	/**
	 * Index 0 marks the first tab as pressed and index 1 marks the second; any other index leaves
	 * both tabs unchanged.
	 */
	public void highlightTab(int index){
		int normalTextColor=getResources().getColor(R.color.eightcharacters_color_title_main);
		int pressedTextColor=getResources().getColor(R.color.oms_mmc_white);
		if(index==0){
			liunianTab.setBackgroundResource(R.drawable.eightcharacters_btn_bazi_xuetang_1_pressed);
			liunianTab.setTextColor(pressedTextColor);
			liuyueTab.setBackgroundResource(R.drawable.eightcharacters_btn_bazi_xuetang_2_normal);
			liuyueTab.setTextColor(normalTextColor);
		}else if(index==1){
			liunianTab.setBackgroundResource(R.drawable.eightcharacters_btn_bazi_xuetang_1_normal);
			liunianTab.setTextColor(normalTextColor);
			liuyueTab.setBackgroundResource(R.drawable.eightcharacters_btn_bazi_xuetang_2_pressed);
			liuyueTab.setTextColor(pressedTextColor);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.onDestroy();
	}

	@Override
	public void selectPage(int position) {
		pager.setCurrentItem(position);
	}
		
	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on to the presenter after the base class has handled it.
		presenter.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onPaySuccess(String user) {
		// Reloads the pay state and redraws, so a finished payment swaps the pay layout for the
		// paged content.
		baziInfo=presenter.getPersonInfo(person);
		refreshContent();
	}


	@Override
	public void getShareTargetView() {
		
	}


	@Override
	public void onPayCancel() {
		
	}


	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Applies the slide-back animation once the base class has handled the back press.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	public void updatePersonInfo() {
		// When the chosen person changes, refreshContent reloads everything for the new current
		// person.
		super.updatePersonInfo();
		LogUtil.info("info", "Yuncheng2015Activity.updatePersonInfo()---改变八字");
		// 初始化数据，显示内容
		refreshContent();
	}


}
