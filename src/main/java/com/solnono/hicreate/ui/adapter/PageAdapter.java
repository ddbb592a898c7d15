/*
 * Serves a fixed list of fragments to a ViewPager, with each page title taken from a parallel
 * string array at the same index, so the array needs at least as many entries as the list.
 * destroyItem is overridden to do nothing, so pages that scroll away are not detached by the
 * superclass.
 */
package com.solnono.hicreate.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PageAdapter extends FragmentPagerAdapter {
    String [] list;
    List<Fragment> fragments;

    public PageAdapter(@NonNull FragmentManager fm, String [] list, List<Fragment> fragments) {
        super(fm);
        this.list = list;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return list[position];
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return fragments==null?0: fragments.size();
    }
}
