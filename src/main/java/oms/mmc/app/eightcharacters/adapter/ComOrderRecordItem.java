/*
 * Binds one order from a ComOrderBean list into a RecyclerView row built on the fast-framework
 * item template. The row is lifted with elevation while it is pinned as a sticky header. The
 * framework inflates the row in onLayoutView, and onFindView caches three text views and hides
 * three others. onBindData then fills each item, so the cached fields must exist before binding.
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
import oms.mmc.app.eightcharacters.entity.bean.ComOrderBean;
import oms.mmc.app.eightcharacters.tools.DateUtils;

public class ComOrderRecordItem extends BaseItemTemplate<ItemDataWrapper> {

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 15dp at density 2.0 gives 30.5, so 30px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 45px at density 2.0 gives 22.5 + 0.5, so 23dp.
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

        // Only the first element of the wrapper's data is read, and it must be a ListsBean or the
        // cast throws ClassCastException.
        ComOrderBean.ContentBean.ListsBean orderBean = (ComOrderBean.ContentBean.ListsBean) holder.getDatas().get(0);

        if (orderBean != null) {

            // Each field is written only when non-empty, so an empty field leaves whatever text a
            // recycled view already held.
            if (!TextUtils.isEmpty(orderBean.getProductcontent())) {
                titleView.setText(orderBean.getProductcontent());
            }

            if (!TextUtils.isEmpty(orderBean.getOrdersn())) {
                orderIdView.setText(String.format(getActivity().getString(R.string.bazi_orderid), orderBean.getOrdersn()));
            }

            if (!TextUtils.isEmpty(orderBean.getOrdertime())) {

                // The raw order time goes through DateUtils.getOrderTime before display.
                orderTimeView.setText(DateUtils.getOrderTime(orderBean.getOrdertime()));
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
        // 15dp of elevation is applied while pinned and reset to 0 on detach, so the shadow shows
        // only in the sticky state.
        ViewCompat.setElevation(getRoot(), dip2px(getActivity(), 15));
    }

    @Override
    public void onDetachedSticky() {
        ViewCompat.setElevation(getRoot(), 0);
    }
}
