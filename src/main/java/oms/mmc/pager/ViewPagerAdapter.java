/*
 * Serves a held list of ready-made View objects as ViewPager pages, attaching each one to the
 * container when the pager asks for it and detaching it when it is destroyed. The add and remove
 * methods change the list and then call notifyDataSetChanged so the pager rebuilds its pages.
 */
package oms.mmc.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.viewpaper.viewpager.ItemViewListener;

@SuppressWarnings("unused")
public class ViewPagerAdapter extends PagerAdapter {
    // 界面列表
    private List<View> views = new ArrayList<>();
    private Context context;

    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void addView(View view) {
        views.add(view);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and re-create every page after
        // notifyDataSetChanged, so insertions and removals appear at the right index.
        return POSITION_NONE;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A context that implements ItemViewListener receives each view and its position before
        // the view is attached.
        if (context instanceof ItemViewListener) {
            ItemViewListener listener = (ItemViewListener) context;
            listener.onCreateItemView(view, position);
        }
        container.addView(view);
        return view;
    }

    public void removeView(int position) {
        views.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setAdapterRes(List<View> list) {
        // Replaces the list by reference and does not notify, so callers must call
        // notifyDataSetChanged themselves.
        this.views = list;
    }

    public void addView(View addView, int position) {
        views.add(position, addView);
        notifyDataSetChanged();
    }
}
