/*
 * Fills one prize-list row from a PrizeEntity. The icon and the base background come from the
 * prize's big type, looked up through PrizeType. The status then picks the action text and may
 * swap in the "used" background. The title adds a time-coupon count or a discount suffix, and the
 * expiry date is formatted from epoch seconds.
 */
package oms.mmc.pay.prize;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import oms.mmc.R;
import oms.mmc.app.adapter.BaseListAdapter;
import oms.mmc.app.adapter.ViewHolder;

/**
 *
 * @Description: 优惠券列表Adapter
 * 
 * 
 */
public class PrizeAdapter extends BaseListAdapter<PrizeEntity> {
	/**
	 * Kept only for getString when building the title and date texts.
	 */
	private Context context;

	public PrizeAdapter(Context ctx, int layoutId) {
		super(ctx,layoutId);
		this.context = ctx;
	}
	public PrizeAdapter(Context ctx,List<PrizeEntity> list, int layoutId) {
		super(ctx, list, layoutId);
		this.context = ctx;
	}
	@Override
	public void convert(ViewHolder holder, PrizeEntity item) {
		int resIcon;//优惠券图片
		int resContainer;//优惠券容器背景
		// Big type 1 gets the wap icon, and 2 or 3 get the shop icon, both on the "act"
		// background. Types 4 to 7 and any other value get the app icon on the "nor" background.
		switch (PrizeType.getPrizeType(item.getPrizeruleid()).getBigType()) {
            case 1:
                resIcon = R.drawable.oms_mmc_prize_gift_wap;
                resContainer = R.drawable.oms_mmc_prize_item_no_use_act;
                break;
			case 2:
            case 3:
                resIcon = R.drawable.oms_mmc_prize_gift_shop;
                resContainer = R.drawable.oms_mmc_prize_item_no_use_act;
                break;
            case 4:
			case 5:
            case 6:
            case 7:
                resIcon = R.drawable.oms_mmc_prize_gift_app;
                resContainer = R.drawable.oms_mmc_prize_item_no_use_nor;
                break;
			default:
                resIcon = R.drawable.oms_mmc_prize_gift_app;
                resContainer = R.drawable.oms_mmc_prize_item_no_use_nor;
                break;
		}
		
		holder.setImageResource(R.id.lingji_prize_listview_item_icon, resIcon);
		//优惠券容器，不同状态，背景不同
		LinearLayout container = (LinearLayout) holder.getView(R.id.lingji_prize_listview_item_container);
		//不同状态，优惠券作用的动作不同
		TextView v = (TextView) holder.getView(R.id.lingji_prize_listview_item_use);
		// Statuses 1 and 3 replace the type-based background with the "used" one; statuses 0, 2
		// and 4 keep it.
		if(item.getPrizestatus() == 0){
			v.setText(R.string.oms_mmc_prize_text_use);
        }else if(item.getPrizestatus() == 1){
			resContainer = R.drawable.oms_mmc_prize_item_used;
			v.setText(R.string.oms_mmc_prize_text_used);
        }else if(item.getPrizestatus() == 2){
			v.setText(R.string.oms_mmc_prize_text_using);
		}else if(item.getPrizestatus() == 3){
			resContainer = R.drawable.oms_mmc_prize_item_used;
			v.setText(R.string.oms_mmc_prize_text_over_time);
		}else if(item.getPrizestatus() == 4){
			v.setText(R.string.oms_mmc_prize_text_wait_active);
		}
		container.setBackgroundResource(resContainer);	
		/**
		 * 优惠券的名称现在为：优惠券+x时间券
		 */
		int num = (int)item.getNum();
		//只有时光币用这个
		if("1".equals(item.getPriceType()) && num != 0){
			holder.setText(R.id.lingji_prize_listview_item_title, item.getPrizename() + num + context.getString(R.string.com_velviria_pay_act_time_coupon));	
		}else{
			// getSaleDiscount turns num into a discount figure; an empty result means the name is
			// shown alone, otherwise "折" is appended after the figure.
			String warp = PrizeEntity.getSaleDiscount(item.getNum());
			if(TextUtils.isEmpty(warp)){
				holder.setText(R.id.lingji_prize_listview_item_title, item.getPrizename());				
			}else{
				holder.setText(R.id.lingji_prize_listview_item_title, item.getPrizename() + warp + "折");								
			}			
		}
		// overtime must hold decimal epoch seconds; Long.parseLong throws on anything else.
		// Example: "86400" becomes 86,400,000 ms, which prints as 1970-01-02 when the device time
		// zone is UTC. The date uses the device's default time zone.
		final long milliSecond = Long.parseLong(item.getOvertime())*1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String dateStr = context.getString(R.string.oms_mmc_prize_text_limit_time) + sdf.format(new Date(milliSecond));
		holder.setText(R.id.lingji_prize_listview_item_date,dateStr);		
	}

}
