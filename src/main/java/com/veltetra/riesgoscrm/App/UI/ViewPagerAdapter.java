/*
 * Feeds a ViewPager from two parallel lists that addFragment fills. Position i returns the i-th
 * fragment added and the i-th title, and the page count is the fragment count. Fragments must be
 * added before the pager asks for them, because nothing here creates one on demand.
 */
package com.veltetra.riesgoscrm.App.UI;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaptador de pestañas: guarda los fragmentos ya creados con su título, en el orden en que se
 * agregan.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept index-aligned with mFragmentTitleList, since addFragment is the only place that adds to
     * either.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position outside 0..getCount()-1 throws IndexOutOfBoundsException.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
