package com.pelvivel.lw.module.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvivel.lw.module.home.fragment.GameFragment;
import com.pelvivel.lw.module.home.fragment.VideoListFragment;
import com.pelvivel.lw.module.home.model.CategoryBean;

import java.util.List;

/**
 * One home page per category: the game category (id 10000) is the game page, every other one a
 * feed page told its category before it is shown; the recommend category (100) asks for all
 * categories. Page ids start at 2, as HomeFragment.getCurrentItem counts them.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private final List<CategoryBean> categoryBeans;

    public CategoryPagerAdapter(List<CategoryBean> categoryBeans, FragmentManager fm) {
        super(fm);
        this.categoryBeans = categoryBeans;
    }

    @Override
    public Fragment getItem(int position) {
        CategoryBean bean = categoryBeans.get(position);
        if (bean.getCcategoryId() == 10000) {
            return new GameFragment();
        }
        VideoListFragment fragment = new VideoListFragment();
        fragment.setCategroyId(bean.getCcategoryId(), bean.getCcategoryId() == 100, bean.getLabel(), position + 2);
        return fragment;
    }

    @Override
    public int getCount() {
        return categoryBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoryBeans.get(position).getLabel();
    }
}
