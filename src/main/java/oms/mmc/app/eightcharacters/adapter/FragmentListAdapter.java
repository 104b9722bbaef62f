/*
 * Serves a list of fragments to a ViewPager, with one title per page. The page count comes from
 * titles while getItem reads fragments. Both lists must therefore have the same length and order,
 * or asking past the shorter one throws.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);

        // The caller's lists are kept by reference, replacing the empty defaults.
        this.fragments = fragments;
        this.titles = titles;

    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Matches a page view to the fragment that owns it.
        return super.isViewFromObject(view, o);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
