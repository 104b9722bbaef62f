/*
 * List adapter for coupons that renders each coupon's value, name, minimum-spend rule and expiry.
 * The value in the left column depends on the type string. For "random" and "save" it is the
 * smaller of save and maxSave, followed by the currency. For "discount" it is a tenths value
 * followed by "折", or a free label when the discount is zero. The amount part is drawn at double
 * size. setData copies the given items into the adapter's own list, so later changes to the
 * caller's list do not reach the adapter.
 */
package com.talvavan.pay.coupon;

import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavan.pay.R;
import com.talvavan.pay.SpanTextBuilder;
import com.talvavan.pay.model.CouponModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private List<CouponModel> coupons;
    /**
     * Shared with the hosting fragment, which formats prices with the same pattern.
     */
    DecimalFormat priceFormat;
    private String currency;

    public CouponAdapter(DecimalFormat priceFormat, String currency) {
        this.priceFormat = priceFormat;
        this.currency = currency;
        coupons = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public CouponModel getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_coupon_list_item, parent, false);
            holder = new ViewHolder();
            holder.sale = convertView.findViewById(R.id.pay_coupon_list_item_sale);
            holder.text = convertView.findViewById(R.id.pay_coupon_list_item_text);
            holder.limit = convertView.findViewById(R.id.pay_coupon_list_item_limit);
            holder.date = convertView.findViewById(R.id.pay_coupon_list_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponModel item = getItem(position);
        String type = item.getType();
        if ("random".equals(type)) {
            // Shows the capped saving, so save 30 with maxSave 20 displays "20" followed by the
            // currency.
            float money = Math.min(item.getSave(), item.getMaxSave());
            SpanTextBuilder builder = new SpanTextBuilder();
            builder.append(priceFormat.format(money), new RelativeSizeSpan(2f));
            builder.append(currency);
            holder.sale.setText(builder);
        } else if ("discount".equals(type)) {
            float s = 0;
            if (item.getDiscount() == 0) {
                SpanTextBuilder builder = new SpanTextBuilder();
                String free = parent.getContext().getString(R.string.pay_coupon_free);
                builder.append(free, new RelativeSizeSpan(2f));
                holder.sale.setText(builder);
            } else {
                if (item.getDiscount() != 0) {
                    // Turns the stored discount into tenths, so 85 displays as "8.5折" after
                    // priceFormat.
                    s = item.getDiscount() / 10f;
                }
                SpanTextBuilder builder = new SpanTextBuilder();
                builder.append(priceFormat.format(s), new RelativeSizeSpan(2f));
                builder.append("折");
                holder.sale.setText(builder);
            }
        } else if ("save".equals(type)) {
            float money = Math.min(item.getSave(), item.getMaxSave());
            SpanTextBuilder builder = new SpanTextBuilder();
            builder.append(priceFormat.format(money), new RelativeSizeSpan(2f));
            builder.append(currency);
            holder.sale.setText(builder);
        } else {
            // Unknown types clear the column, because recycled rows would otherwise keep an
            // earlier coupon's value.
            holder.sale.setText("");
        }
        holder.text.setText(item.getName());
        CouponModel.ScopeModel scope = item.getScope();
        // Currency comes before the amount, so "¥" and 100 give "满 ¥100 可用".
        holder.limit.setText(String.format("满 %1$s%2$s 可用", currency, priceFormat.format(scope.getAmount())));
        String limit = parent.getContext().getString(R.string.pay_coupon_limit);
        // Splits on single spaces. Only a value of exactly two parts, such as a date and a time,
        // shows the date part after the limit label; any other shape hides the row.
        String[] date = item.getExpiredAt().split("[ ]");
        if (date.length == 2) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(String.format("%s%s", limit, date[0]));
        } else {
            holder.date.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setData(List<CouponModel> data) {
        // Copies into the adapter's own list instead of keeping the caller's list reference.
        coupons.clear();
        coupons.addAll(data);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        private TextView sale;
        private TextView text;
        private TextView limit;
        private TextView date;
    }
}
