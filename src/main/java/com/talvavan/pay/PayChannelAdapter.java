/*
 * Binds a list of payment channels to rows, each showing an icon, a name, a description or tip
 * text, an optional recommend badge, a radio button and an optional price-adjustment label. The
 * only selection state is selectedPosition, a data index: getView checks the radio of the row
 * whose index matches, and onItemClick updates it, redraws every row, then tells the registered
 * PosSelectCallback. Clicks arrive with list positions one higher than data indexes. setItemModels
 * swaps the data without resetting selectedPosition, so the same index stays checked in the new
 * list.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvavan.pay.model.PayChannelModel;

import java.text.DecimalFormat;
import java.util.List;

import mmc.image.ImageLoader;

public class PayChannelAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Must be an Activity, because getView casts it for the image loader call.
     */
    private Context context;
    private List<PayChannelModel> items;
    /**
     * Starts at 0, so the first data row shows as checked before any click.
     */
    private int selectedPosition = 0;
    private PosSelectCallback posSelectCallback;
    /**
     * The "0.##" pattern prints at most two decimals and drops trailing zeros, so 12.50 becomes
     * "12.5" and 3.0 becomes "3".
     */
    private DecimalFormat priceFormat;

    public PayChannelAdapter(Context context, List<PayChannelModel> items) {
        this.context = context;
        this.items = items;
        priceFormat = new DecimalFormat("0.##");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PayChannelModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every branch below sets both visibility and text explicitly;
        // otherwise a badge or label from an earlier row could stay on screen.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_list_item, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.pay_mode_icon_img);
            holder.name = convertView.findViewById(R.id.pay_mode_name);
            holder.description = convertView.findViewById(R.id.pay_mode_description);
            holder.recommend = convertView.findViewById(R.id.pay_mode_recommend);
            holder.radioButton = convertView.findViewById(R.id.pay_mode_rbtn);
            holder.discount = convertView.findViewById(R.id.pay_mode_discount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayChannelModel item = getItem(position);
        ImageLoader.getInstance().loadUrlImage((Activity) context, item.getIconUrl(), holder.icon, 0);
        holder.name.setText(item.getName());
        holder.description.setText(item.getDescription());
        PayChannelModel.Tip payTip = item.getPayTip();
        if (payTip == null) {
            holder.recommend.setVisibility(View.GONE);
        } else {
            String title = payTip.getTitle();
            String info = payTip.getInfo();
            if (!TextUtils.isEmpty(title)) {
                holder.recommend.setVisibility(View.VISIBLE);
                holder.recommend.setText(title);
            } else {
                holder.recommend.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info)) {
                holder.description.setText(info);
            } else {
                holder.description.setText(item.getDescription());
            }
        }
        if (selectedPosition == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        PayChannelModel.PriceAdjustment adjustment = item.getAdjustment();
        if (adjustment == null) {
            holder.discount.setVisibility(View.GONE);
        } else {
            String type = adjustment.getType();
            if (TextUtils.isEmpty(type)) {
                holder.discount.setVisibility(View.GONE);
            } else {
                holder.discount.setVisibility(View.VISIBLE);
                float amount = adjustment.getAmount();
                if ("random".equals(type)) {
                    String recommend = convertView.getContext().getString(
                            R.string.pay_coupon_dis_random);
                    holder.discount.setText(recommend);
                } else if ("discount".equals(type)) {
                    if (amount <= 0) {
                        amount = 0;
                    } else {
                        amount = amount / 10;
                    }
                    String discount = String.valueOf(amount);
                    String recommend = convertView.getContext().getString(
                            R.string.pay_coupon_dis_sale, discount);
                    holder.discount.setText(recommend);
                } else if ("save".equals(type)) {
                    String save = priceFormat.format(adjustment.getAmount());
                    String recommend = convertView.getContext().getString(
                            R.string.pay_coupon_dis_hongbao, save);
                    holder.discount.setText(recommend);
                } else {
                    holder.discount.setText("");
                }
            }
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (position == 0) {
            return; // 第0行不响应点击，其余位置减一对应数据
        }
        // Converts the list position into a data index, so list position 3 selects items.get(2),
        // and that index is what the callback receives.
        int pos = position - 1;
        selectedPosition = pos;
        notifyDataSetChanged();
        if (posSelectCallback != null) {
            posSelectCallback.onPosSelected(pos);
        }
    }

    /**
     * selectedPosition is kept, so a shorter new list can leave no row checked.
     */
    public void setItemModels(List<PayChannelModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setPosSelectCallback(PosSelectCallback posSelectCallback) {
        this.posSelectCallback = posSelectCallback;
    }

    public interface PosSelectCallback {
        void onPosSelected(int pos);
    }

    private static class ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView description;
        private TextView recommend;
        private RadioButton radioButton;
        private TextView discount;
    }
}
