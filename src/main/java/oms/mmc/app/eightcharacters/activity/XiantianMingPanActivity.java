/*
 * Hosts a two-page pager for the innate chart: a panel fragment and a detail fragment. Both
 * receive the current person's name, gender and birth time in one shared Bundle. Both also get
 * this activity as PageSwitchListener, so either can move the pager with setCurrentPage. A person
 * change rebuilds the fragments, the adapter and the page position.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.fragment.XiantianDetailFragment;
import oms.mmc.app.eightcharacters.fragment.XiantianPanelFragment;
import oms.mmc.app.eightcharacters.listener.PageSwitchListener;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.log.LogUtil;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;

/**
 * 先天八字
 */
public class XiantianMingPanActivity extends BaseMMCFragmentSlidingActivity implements PageSwitchListener {
	
	private ViewPager viewPager;									// Fragment的ViewPager
	private XiantianPagerAdapter pagerAdapter;
	/**
	 * Package-visible list that the adapter is constructed alongside; its order sets the page
	 * order, with the panel first and the detail second.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();			// fragment容器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sliding is switched off before super.onCreate runs the base setup.
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		
		setDrawContentView(getLayoutInflater().inflate(R.layout.eightcharacters_xiantian_mingpan_activity_layout, null));
		
		PersonDataUtils.recordLaunch(getActivityContext());
		
		// viewPager must be found before setupFragments uses it.
		getShareTargetView();
		setupFragments();

	}
	
	@Override
	protected void initRightButton(Button rightButton) {
		super.initRightButton(rightButton);
		rightButton.setOnClickListener(new XiantianButtonClickListener(this));
	}

	@Override
	protected void initTitleView(TextView titleView) {
		super.initTitleView(titleView);
		titleView.setText(R.string.eightcharacters_xiantian_mingpan);
	}

	private void getShareTargetView() {
		viewPager = (ViewPager) findViewById(R.id.xiantian_mingpan_viewpager_xiantian_mingpan);
	}
	
	/** 初始化fragment */
	private void setupFragments() {
        // 累加计数
        BaseApplication.launchCount ++; 
		// launchCount was just incremented; it goes up on every rebuild, including person changes.
		// The same Bundle instance is then handed to both fragments.
		Bundle args = new Bundle();
		String perid = PersonDataUtils.getCurrentPersonId(getActivityContext());
		// Precondition: the current id must resolve to a saved person, or person.getName() throws.
		PersonMap person = PersonManager.getPerson(getActivityContext(), perid);
		args.putString("key_person_name", person.getName());
		args.putInt("key_person_gender", person.getGender());
		args.putLong("key_person_datetime", person.getDateTime());
		
		XiantianPanelFragment fragment1 = new XiantianPanelFragment();
		XiantianDetailFragment fragment2 = new XiantianDetailFragment();
		
		// 设置切换监听，用于页码切换
		fragment1.setPageSwitchListener(this);
		fragment1.setArguments(args);
		fragment2.setPageSwitchListener(this);
		fragment2.setArguments(args);
		
		// Clearing drops the previous person's fragments, so a rebuild leaves exactly two entries.
		if(fragments.size()>0)
			fragments.clear();
		fragments.add(fragment1);
		fragments.add(fragment2);
		// A new adapter is built on each rebuild. It also serves as the page change listener.
		pagerAdapter = new XiantianPagerAdapter(this, getSupportFragmentManager());

		viewPager.setOnPageChangeListener(pagerAdapter);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		// Resets to the first page even when the user was on the detail page before a person
		// change.
		viewPager.setCurrentItem(0);
		// 通知当前为第一页
		onPageSelected(0);
	}
	
	/** 设置页码 */
	@Override
	public void setCurrentPage(int index) {
		// Called by the fragments through PageSwitchListener to switch pages.
		viewPager.setCurrentItem(index);
	}

	/**
	 * Intentionally empty, so the onPageSelected(0) call in setupFragments has no effect.
	 */
	public void onPageSelected(int index) {
		// 页码切换回调，暂不处理
	}
	
	/*
	 * (non-Javadoc)
	 * @see oms.mmc.app.eightcharacters.activity.BaseMMCFragmentSlidingActivity#updatePersonInfo()
	 */
	@Override
	public void updatePersonInfo() {
		super.updatePersonInfo();
		LogUtil.log((Object) "info", "XiantianMingPanActivity.updatePersonInfo()---改变八字");
		// Rebuilding re-reads the current person, so both fragments get fresh arguments.
		setupFragments();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
