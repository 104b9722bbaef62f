// Stand-in for Banner 2.x (com.youth.banner), written from the app's calls.
// A small working banner without paging: it shows the adapter's first item (one holder made by
// onCreateHolder, bound to item 0 by onBindView) and shows it again when the adapter's data
// changes; nothing is shown for an empty list. A click on the page reports
// (item 0, position 0) to the OnBannerListener. start() and addBannerLifecycleObserver() do
// nothing, as there is no auto-play.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

public class Banner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout {

    private BA adapter;
    private OnBannerListener<T> listener;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showFirstItem();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            showFirstItem();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showFirstItem();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            showFirstItem();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            showFirstItem();
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner<T, BA> addBannerLifecycleObserver(LifecycleOwner owner) {
        return this;
    }

    public Banner<T, BA> setAdapter(BA adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        showFirstItem();
        return this;
    }

    public Banner<T, BA> setOnBannerListener(OnBannerListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public Banner<T, BA> start() {
        return this;
    }

    private void showFirstItem() {
        removeAllViews();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        BannerAdapter<T, ?> current = adapter;
        View page = createAndBind(this, current, 0);
        page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && adapter != null && adapter.getItemCount() > 0) {
                    listener.OnBannerClick(adapter.getData(0), 0);
                }
            }
        });
        ViewGroup.LayoutParams params = page.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        addView(page, params);
    }

    private static <T, VH extends RecyclerView.ViewHolder> View createAndBind(
            ViewGroup parent, BannerAdapter<T, VH> adapter, int position) {
        VH holder = adapter.onCreateHolder(parent, 0);
        adapter.onBindView(holder, adapter.getData(position), position, adapter.getItemCount());
        return holder.itemView;
    }
}
