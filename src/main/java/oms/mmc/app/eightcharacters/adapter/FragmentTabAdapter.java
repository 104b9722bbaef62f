/*
 * Backs a ViewPager with an ordered list of fragments and a separate, parallel list of tab titles,
 * both filled by callers through the add, remove and set methods. Position i maps to the i-th
 * fragment and the i-th title, so the titles list must be at least as long as the fragments list
 * before page titles are requested. setPrimaryItem records whichever fragment the pager reports as
 * primary, and getCurrentFragment hands that back.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentTabAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();

    /**
     * Stays null until the pager first calls setPrimaryItem.
     */
    private Fragment currentFragment = null;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void removeFragment(Fragment fragment) {
        fragments.remove(fragment);
    }

    public void addTitle(String title) {
        titles.add(title);
    }

    public void removeTitle(String title) {
        titles.remove(title);
    }

    public void setTitles(String[] titles) {
        // The array is copied into a growable list, so addTitle and removeTitle keep working after
        // setTitles.
        this.titles = new ArrayList<>(Arrays.asList(titles));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    public Fragment getFragment(int i) {
        // An index past the end yields null instead of throwing; a negative index still reaches
        // get and throws.
        if (i > fragments.size() - 1) return null;
        return fragments.get(i);
    }

    /**
     * The live list is returned, so changes made through it alter what getPageTitle returns.
     */
    public List<String> getTitles() {
        return titles;
    }
}
