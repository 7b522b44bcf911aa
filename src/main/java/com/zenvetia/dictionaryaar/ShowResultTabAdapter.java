/*
 * Pager adapter that serves fragments and tab titles from two parallel lists, filled in order by
 * addFragment. Page i always pairs the i-th fragment with the i-th title, because both lists grow
 * together. The count is the list size, so fragments should be added before the pager reads it;
 * the adapter does not refresh the pager itself.
 */
package com.zenvetia.dictionaryaar;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

class ShowResultTabAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();



    ShowResultTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("20201123Nina", "取得Fragment " + position);
        return mFragmentList.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        Log.d("20201123Nina", "加入 Fragment " + fragment + ", title = " + title);
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Log.d("20201123Nina", "取得標籤 " + position);
        return mFragmentTitleList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

}
