/*
 * Binds one BaZiV1V3OrderBean entry into a RecyclerView row of the fast-framework item template,
 * showing subject, order ID and pay time. The row is raised with elevation while it is the sticky
 * header. The framework inflates the row in onLayoutView, caches its text views and hides three
 * others in onFindView, then calls onBindData for each item.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import oms.mmc.android.fast.framwork.util.ViewFinder;
import oms.mmc.android.fast.framwork.widget.rv.base.BaseItemTemplate;
import oms.mmc.android.fast.framwork.widget.rv.base.ItemDataWrapper;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.entity.bean.BaZiV1V3OrderBean;

public class OrderRecordStickyItem extends BaseItemTemplate<ItemDataWrapper> {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 10dp at density 1.5 is 15.5,
     * giving 15px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding in reverse: 40px at density 3.0 is 13.33 + 0.5, giving 13dp.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    protected void onBindData(ItemDataWrapper holder) {
        if (holder == null || holder.getDatas() == null) {
            return;
        }

        // Only the first datum is used, and it must be a ListBean, otherwise the cast throws
        // ClassCastException.
        BaZiV1V3OrderBean.ListBean orderBean = (BaZiV1V3OrderBean.ListBean) holder.getDatas().get(0);

        if (orderBean != null) {

            // Blank fields are skipped, so the view keeps its earlier text for that field.
            if (!TextUtils.isEmpty(orderBean.getSubject())) {
                titleView.setText(orderBean.getSubject());
            }

            if (!TextUtils.isEmpty(orderBean.getOrderId())) {
                orderIdView.setText(String.format(getActivity().getString(R.string.bazi_orderid), orderBean.getOrderId()));
            }

            if (!TextUtils.isEmpty(orderBean.getPayTime())) {
                // Pay time is shown as stored, with no date formatting.
                orderTimeView.setText(orderBean.getPayTime());
            }
        }
    }

    @Override
    public View onLayoutView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.bazi_jieyi_orderrecord_list_item, parent, false);
    }

    private TextView titleView;
    private TextView orderIdView;
    private TextView orderTimeView;

    @Override
    public void onFindView(ViewFinder find) {
        super.onFindView(find);

        titleView = (TextView) find.get(R.id.question_title);
        orderIdView = (TextView) find.get(R.id.question_orderid);
        orderTimeView = (TextView) find.get(R.id.question_ordertime);

        find.get(R.id.question_person_one).setVisibility(View.GONE);
        find.get(R.id.question_person_two).setVisibility(View.GONE);
        find.get(R.id.goto_record_pic).setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(View v, int position) {
        super.onItemClick(v, position);

    }

    @Override
    public void onItemLongClick(View v, int position) {
        super.onItemLongClick(v, position);

    }

    @Override
    public void onAttachSticky() {
        // Elevation is 15dp while pinned and goes back to 0 once unpinned.
        ViewCompat.setElevation(getRoot(), dip2px(getActivity(), 15));
    }

    @Override
    public void onDetachedSticky() {
        ViewCompat.setElevation(getRoot(), 0);
    }
}
