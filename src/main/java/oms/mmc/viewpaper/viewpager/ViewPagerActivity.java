/*
 * Shows a swipeable guide with one page per image resource from GuideHelper, plus a row of dot
 * views whose highlighted dot follows the selected page. Before building the pages, onCreate
 * checks four conditions: wifi is connected, the helper's load flag is set, the date switches
 * allow it, and JSON config exists. When all hold and a GuideModel is built, a background thread
 * stores a logo in the model and signals messageHandler, which inserts an install-offer page
 * before the last page. The last page's go button finishes the activity, first queuing a download
 * of the model's app when the offer applies and its checkbox is still ticked. Dot resources live
 * in a static array shared by every instance.
 */
package oms.mmc.viewpaper.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

import oms.mmc.data.BaseData;
import oms.mmc.download.DownloadManager;
import oms.mmc.fortunetelling.measuringtools.viewpage.R;
import oms.mmc.pager.ViewPagerAdapter;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.DateUtils;
import oms.mmc.viewpaper.model.GuideHelper;
import oms.mmc.viewpaper.model.GuideModel;

/**
 * 
 * 功能描述: 运营指南<br/>
 * <PRE> 
 * 主要API: 此类是指南的主界面，
 * </PRE>
 */
public class ViewPagerActivity extends FragmentActivity implements ViewPager.OnPageChangeListener ,android.view.View.OnClickListener , ItemViewListener
{
	/**
	 * Set in onCreate from GuideHelper.getIntance(); every config read in this class goes through
	 * it.
	 */
	private GuideHelper guideConfig;//配置类
	/** 指南适配器 */
	private ViewPagerAdapter guideAdapter;
	/** ViewPager */
	private ViewPager viewPager;
	/** 状态图片 */
	private static int[] pointImageRes = {R.drawable.guide_point_sel , R.drawable.guide_point_nor };
	/** 状态父布局 */
	private LinearLayout pointGroup;
	/** 是否连接WIFI */
	private boolean wifiConnected;
	/** 是否勾选了状态 */
	private boolean installChecked;
	/** 实体类*/
	private GuideModel guideModel;
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it binds to
	 * that thread's looper; any message inserts the offer page, skipped once the activity is
	 * finishing.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) 
		{
			if(isFinishing()){
				return;
			}
			View adView = createGuideView();
			insertAdInfo(adView);
		};
	};
	
	/**
	 * 
	 * 功能描述: 加载广告图标，完成后通知插入广告页<br/>
	 */
	class LogoLoaderThread extends Thread
	{
		/**
		 * The url argument is not stored; run() uses a bundled drawable instead.
		 */
		public LogoLoaderThread(String url)
		{
		}
	
		@Override
		public void run() 
		{
			// Runs off the main thread, so it only stores the logo in the model and leaves all
			// view work to messageHandler.
			Drawable drawable = ViewPagerActivity.this.getResources().getDrawable(R.drawable.guide_shunli);
			guideModel.setDrawableLogo(drawable);
			messageHandler.sendEmptyMessage(0);
		}
	}
	
	/** 功能描述: 创建小点 <br/>
	 * <PRE> 主要API: createPointView </PRE>
	 * @return ImageView */
	private ImageView createPointView()
	{
		ImageView imageView = new ImageView(this);
        // Size and padding are raw pixels, not dp.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(12, 12);
        imageView.setLayoutParams(lp);
        imageView.setPadding( 50, 0, 50, 0);
		return imageView;
    }
	
	/** 功能描述: 创建指南视图 <br/>
	 * <PRE> 主要API: createGuideView </PRE>
	 * @return View */
	private View createGuideView()
	{
		return LayoutInflater.from( this ).inflate( R.layout.guide_view_common, null );
	}
	
	/** 功能描述: 设置小点状态图片，为空时不设置<br/>
	 * <PRE> 主要API: setHotRes </PRE>
	 * @param res */
	public static void setHotRes( int[] res  )
	{
		if( res != null )
		{
			// A null argument keeps the current array.
			pointImageRes = res;
		}
	}
	
	
	/** 功能描述: 显示安装广告信息 <br/>
	 * <PRE> 主要API: insertAdInfo </PRE>
	 * @param guideView */
	public void insertAdInfo( View guideView )
	{
		View adInflateView = guideView.findViewById( R.id.guide_show_ad_logo_view );
		adInflateView.setVisibility( View.VISIBLE );
		if( guideConfig.getAdInfoBg() != 0 )
		{
			guideView.setBackgroundResource(guideConfig.getAdInfoBg());
		}
		ImageView logoImageView = guideView.findViewById( R.id.guide_show_ad_logo );
		CheckBox uppdatedView = guideView.findViewById( R.id.guide_chexbox );
		String installStr = getString( R.string.guide_install_app,guideModel.getAppName() );
		uppdatedView.setText( installStr);
		Drawable drawable = guideModel.getDrawableLogo();
		logoImageView.setImageDrawable( drawable );	
		installChecked = true;
		uppdatedView.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) 
			{
				installChecked = isChecked;
			}
		});
		
		// Inserting at count-1 places the offer page just before the existing last page, so the
		// page with the go button stays last; with 3 pages it lands at index 2 and the old index 2
		// moves to 3.
		guideAdapter.addView(guideView, guideAdapter.getCount() - 1);
		// The new dot is appended at the end of the row.
		pointGroup.addView( createPointView() );
		pointGroup.postInvalidate();
	}
	
	
	/** 功能描述: 当前是否在开关内 <br/>
	 * <PRE> 主要API: isLocalOpen </PRE>
	 * @return isLocalOpen */
	public boolean isLocalOpen()
	{
		String limitTime1 = AppShareHelper.getAppProperties(this, "MMC_GUIDE_LIMIT_TIME1");
		String limitTime2 = AppShareHelper.getAppProperties(this, "MMC_GUIDE_LIMIT_TIME2");
		// With neither property set, no limit applies and the guide counts as open.
		if(limitTime1 == null && limitTime2 == null)
		{
			return true;
		}
		if(isOpen1(limitTime1))
		{
			return true;
		}
		if(isOpen2(limitTime2))
		{
			return true;
		}
		
		return false;
	}
	/** 功能描述: 是否开关1 <br/>
	 * <PRE> 主要API:  </PRE>
	 * @param value
	 * @return isOpen1 */
	public boolean isOpen1(String value)
	{
		// Reads the property again itself, so the result depends only on the stored value: false
		// when it contains today's formatted date string, true when it does not, false when it is
		// absent.
		String DateString = DateUtils.getFormatDateString();
		String limitTime1 = AppShareHelper.getAppProperties(this, "MMC_GUIDE_LIMIT_TIME1");
		if(limitTime1 != null)
		{
			if(limitTime1.contains(DateString))
			{
				return false;
			}else{
				return true;
			}
		}
		return false;
	}
	
	/** 功能描述: 是否开关2，日期无法解析时视为开启 <br/>
	 * @param limitTime2
	 * @return isOpen2 */
	public boolean isOpen2(String limitTime2)
	{
		boolean flag = false;
		if(limitTime2 != null)
		{
			String a[] = limitTime2.split("-");
			int year,month,day;
			// Set before parsing so that a malformed value, such as a non-number or fewer than
			// three dash-separated parts, ends in the catch with the switch still open.
			flag = true;
			try {
				year = Integer.valueOf(a[0]);
				month = Integer.valueOf(a[1]);
				day = Integer.valueOf(a[2]);
				
				
				Calendar limitTime = Calendar.getInstance();
				limitTime.clear();
				// The month is one-based in the stored year-month-day text, hence the minus one
				// for Calendar.
				limitTime.set(year, month-1, day);
				
				Calendar now = Calendar.getInstance();
				int y = now.get(Calendar.YEAR);
				int m = now.get(Calendar.MONTH);
				int d = now.get(Calendar.DAY_OF_MONTH);
				// Rebuilding today from year, month and day drops the time of day, so both sides
				// are compared at midnight.
				now.clear();
				now.set(y, m, d);
				
				String calendarMsg = "[guide]limitCalendar: "+limitTime.getTimeInMillis() + " system time:"+now.getTimeInMillis();

				// The comparison is strictly later, so on the limit day itself the switch is
				// closed and it opens from the next day.
				if(now.getTimeInMillis() > limitTime.getTimeInMillis())
				{
					flag = true;
				}else{
					flag = false;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			flag = false;
		}
		
		return flag;
	}
	
	
	/** 功能描述: 显示指南点击按钮 <br/> */
	@Deprecated
	public void isShowGuideView( int position )
	{
		if( position == guideAdapter.getCount() -1 )
		{
			Button button = viewPager.getChildAt(position).findViewById(R.id.guide_btn_go);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}else{
			Button button = viewPager.getChildAt(position).findViewById(R.id.guide_btn_go);
			button.setVisibility(View.GONE);
		}
	}
	
	
	/** 功能描述: 是否连接了wifi <br/>
	 * <PRE> 主要API: isWifiConnected </PRE>
	 * @param context
	 * @return isWifiConnected */
	public boolean isWifiConnected( Context context )
	{
		boolean result = false;
		// A null context yields false.
		if(context!=null)
		{
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
			// Reports an active connection, and uses the legacy per-type network query.
			NetworkInfo informationNet = conn.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
			// getNetworkInfo returns null when the device has no wifi network type, which counts
			// as not connected.
			if( informationNet != null )
			{
				result = informationNet.isConnected();
			}
		}
		return result;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		guideConfig = GuideHelper.getIntance();
		int[] guideResid = guideConfig.getGuideImage();
		// Without guide images there is nothing to show; finishing before setContentView leaves
		// the activity with no views.
		if( guideResid == null )
		{
			finish();
			return;
		}
		setContentView( R.layout.guide_viewpager_layout );
		viewPager = findViewById( R.id.guide_viewpager );
		guideAdapter = new ViewPagerAdapter( this );
		// A config value overrides the static array, including one set earlier through setHotRes.
		if(guideConfig.getPointImage() != null)
		{
			pointImageRes = guideConfig.getPointImage();
		}
		
	
		String localLimitTime = "[guide]本地开关：" + isLocalOpen();
		wifiConnected = isWifiConnected( this );
		// All four conditions must hold for the offer page; the logo thread starts only if
		// GuideModel.newIntance returns non-null, so otherwise no page is added.
		if(wifiConnected && guideConfig.getIsLoadGuide() && isLocalOpen() && !TextUtils.isEmpty(guideConfig.getJsonData()))
		{
			/**有配置文件的*/
			guideModel = GuideModel.newIntance(guideConfig.getJsonData() , 1);
			String jsonMsg = "JsonData:" + guideConfig.getJsonData();
			guideConfig.setIsLoadGuide(true);
			if(guideModel != null)
			{
				new LogoLoaderThread(guideModel.getImgUrl()).start();
			}
		}

		pointGroup = findViewById( R.id.guide_piont_group );
		for( int index = 0 ; index < guideResid.length ; index++ )
		{
			View view = createGuideView();
			View views = view.findViewById(R.id.guide_pageper_bg);
			views.setBackgroundResource(guideResid[index]);
			ImageView pointView = createPointView();
			// Page 0 is shown first, so its dot starts in the current state.
			if( index == 0 )
			{
				pointView.setBackgroundResource(pointImageRes[1]);
			}else{
				pointView.setBackgroundResource(pointImageRes[0]);
			}
			pointGroup.addView( pointView );
			guideAdapter.addView(view);
		}
		
		viewPager.setAdapter(guideAdapter);
		// Keeps up to four pages on each side of the current one alive while swiping.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		if( v.getId() == R.id.guide_btn_go )
		{
			int position = viewPager.getCurrentItem();
			// The download needs the same wifi and load-flag conditions as the offer page, plus
			// being on the last page; the activity finishes in every case.
			if( wifiConnected && guideConfig.getIsLoadGuide() && position == guideAdapter.getCount() - 1 )
			{ 
				if( installChecked )
				{
					DownloadManager downloadManager = new DownloadManager( this );
					downloadManager.addDownloadTask( guideModel.getAppurl(), guideModel.getAppName() , guideModel.getAppName() , guideModel.getAppVersion() );
				}
			}
			finish();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) 
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	{
	}

	@Override
	public void onPageSelected(int position) 
	{
		String msg = "选中："+position+"长度："+guideAdapter.getCount()+"";
		// Each ImageView child's index is compared with the page position; a child that is not an
		// ImageView is skipped but still counts toward the index.
		LinearLayout piontGroup = findViewById( R.id.guide_piont_group );
		for( int index = 0 ; index < piontGroup.getChildCount() ; index++ )
		{
			if( piontGroup.getChildAt(index) instanceof ImageView )
			{
				ImageView view = (ImageView)piontGroup.getChildAt(index);
				if( index == position )
				{
					view.setBackgroundResource(pointImageRes[1]);
				}else{
					view.setBackgroundResource(pointImageRes[0]);
				}
			}
		}
	}

	
	public void onCallBack(Object data)
	{
		// A non-BaseData argument fails the cast with ClassCastException.
		onCallBack((BaseData) data);
	}
	
	public void onCallBack(BaseData data)
	{
	}
	
	/**
	 * Only the last page shows the go button and registers this activity as its click listener;
	 * every other page hides the button and clears its listener.
	 */
	public void isShowGuideView( View views , int position )
	{
		View view = views.findViewById( R.id.guide_btn_go );
		if( position == guideAdapter.getCount() -1 )
		{
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(this);
		}else{
			view.setVisibility(View.GONE);
			view.setOnClickListener(null);
		}
	}
	
	@Override
	public void onCreateItemView(View view , int index) {

		if(view!=null)
		{
			// Indexes outside the adapter's current range, and calls made before onCreate builds
			// the adapter, are ignored.
			if( guideAdapter != null  && index>=0 && index < guideAdapter.getCount())
			{
				isShowGuideView(view, index);
			}
		}
	}

}
