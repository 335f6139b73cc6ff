/*
 * Styles HomeFragment's tabs and switches its pager as the selection changes. Unselecting a tab
 * wraps its custom view in a new TabViewHolder stored on the fragment, hides the indicator and
 * sets the title to 15sp grey. Selecting a tab posts an EventMessage(3, 3) and jumps the pager to
 * that tab's position without animation. Reselecting does nothing.
 */
package com.pelvivel.lw.module.home.fragment;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.ijkPlayer.EventMessage;

import org.greenrobot.eventbus.EventBus;

class TabSwitchListener implements TabLayout.OnTabSelectedListener {
    final HomeFragment fragment;

    TabSwitchListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // The fragment's holder field is overwritten on each call, so it refers to the tab
        // unselected most recently.
        fragment.holder = fragment.new TabViewHolder(tab.getCustomView());
        fragment.holder.indicatorView.setVisibility(View.INVISIBLE);
        fragment.holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        // getActivity() must be non-null here, so the fragment has to be attached when a tab is
        // unselected.
        fragment.holder.titleView.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_666666));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        EventBus.getDefault().post(new EventMessage(3, 3));

        fragment.viewPager.setCurrentItem(tab.getPosition(), false);
    }
}
