package com.pelvivel.lw.module.home.fragment;

import android.support.v4.view.ViewPager;

/**
 * A new category page: restyles the old and new tabs, ends the old page (its player released,
 * its shown videos logged) and makes the new one the current.
 */
class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment fragment;

    CategoryPageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Order matters. The old tab is restyled and onPageEnd posts mPriorLabel before
        // currentIndex and mPriorLabel move on, so the page that ends is the one logged.
        fragment.changeTabContent(fragment.currentIndex, false);
        fragment.changeTabContent(position, true);
        fragment.onPageEnd();
        fragment.currentIndex = position;
        fragment.mPriorLabel = fragment.categoryBeans.get(position).getLabel();
        // This uses the same +2 offset as HomeFragment.getCurrentItem; for example, page 0 stores
        // 2.
        fragment.mPriorPosition = position + 2;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
