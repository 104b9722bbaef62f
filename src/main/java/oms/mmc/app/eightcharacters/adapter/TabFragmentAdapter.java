/*
 * Pages through fragments and titles that callers add after construction, showing or hiding each
 * fragment as pages come and go rather than removing it. setPrimaryItem records the current page
 * for getCurrentFragment. The count comes from fragments while titles are read by the same index,
 * so callers must add and remove the two in step.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private List<String> titles = new ArrayList<>();
    private Fragment currentFragment;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment item = (Fragment) super.instantiateItem(container, position);
        // Showing the fragment undoes the hide applied when its page was last destroyed.
        fragmentManager.beginTransaction().show(item).commit();
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base destroy is skipped, so the fragment stays in the manager. It is found by
        // position in the current list, not from the passed object.
        Fragment item = fragments.get(position);
        fragmentManager.beginTransaction().hide(item).commit();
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

    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

    public void addTitle(String title) {
        this.titles.add(title);
    }

    public void removeFragment(Fragment fragment) {
        this.fragments.remove(fragment);
    }

    public void removeTitle(String title) {
        this.titles.remove(title);
    }

    public Fragment getFragment(int index) {
        // An index past the end gives null; a negative index still reaches get and throws.
        if (index > fragments.size() - 1) {
            return null;
        }
        return this.fragments.get(index);
    }

    public List<String> getTitles() {
        // Returns the live list, so changes made through it affect page titles directly.
        return this.titles;
    }

    public void setTitles(String[] titlesArray) {
        // The array is copied into a growable list, so addTitle, removeTitle and clearAllData keep
        // working after this call.
        this.titles = new ArrayList<>(Arrays.asList(titlesArray));
    }

    public void clearAllData() {
        // Neither list change is followed by a notify, so the pager sees the empty state only
        // after the caller refreshes it.
        this.fragments.clear();
        this.titles.clear();
    }

}
