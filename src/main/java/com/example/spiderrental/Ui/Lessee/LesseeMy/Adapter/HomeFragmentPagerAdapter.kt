/*
 * Supplies a ViewPager with a fixed list of fragments, pairing each fragment with the title at the
 * same index.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HomeFragmentPagerAdapter(fm: FragmentManager, mFragmentArrays: List<Fragment>, mTitles: List<String>) : FragmentPagerAdapter(fm) {
    private val mFragmentArrays = mFragmentArrays
    private val mTitles = mTitles

    override fun getItem(position: Int): Fragment {
        return mFragmentArrays[position]
    }

    /**
     * The count comes from the fragment list alone, so mTitles needs at least as many entries or
     * this lookup goes out of range.
     */
    override fun getPageTitle(position: Int): CharSequence{
        return mTitles[position]
    }

    override fun getCount(): Int {
        return mFragmentArrays.size
    }
}
