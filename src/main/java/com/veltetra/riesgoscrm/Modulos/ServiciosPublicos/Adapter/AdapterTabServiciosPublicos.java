/*
 * Feeds a Fragment pager from two parallel lists, one of fragments and one of tab titles. getItem
 * and getPageTitle read the same index, so each tab shows the title passed together with its
 * fragment.
 */
package com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab adapter: each fragment takes the position in which addFragment added it.
 */
public class AdapterTabServiciosPublicos extends FragmentPagerAdapter {

    /**
     * listFragment and listTitulos must stay the same length. Only addFragment writes to them, and
     * it appends to both in one call.
     */
    private final List<Fragment> listFragment = new ArrayList<>();
    private final List<String> listTitulos = new ArrayList<>();

    public AdapterTabServiciosPublicos(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment, String titulo) {
        listFragment.add(fragment);
        listTitulos.add(titulo);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..getCount()-1 throws IndexOutOfBoundsException from ArrayList.get.
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitulos.get(position);
    }
}
