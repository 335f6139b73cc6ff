// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip), a small working replacement:
// controls the bar PageNavigationView built. Tapping an item selects it (and the ViewPager page of
// the same index, when set up); tapping the selected item again calls its onRepeat(). Each change
// of selection reaches the SimpleTabItemSelectedListeners as onSelected(index, old).
package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener;

public class NavigationController {

    private final List<BaseTabItem> items;
    private final List<SimpleTabItemSelectedListener> listeners = new ArrayList<>();
    private ViewPager viewPager;
    private int selected = -1;

    NavigationController(List<BaseTabItem> items) {
        this.items = new ArrayList<>(items);
        for (int i = 0; i < this.items.size(); i++) {
            final int index = i;
            this.items.get(i).setOnClickListener(v -> onItemClick(index));
        }
        if (!this.items.isEmpty()) {
            select(0);
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        if (selected >= 0 && pager.getCurrentItem() != selected) {
            select(pager.getCurrentItem());
        }
    }

    public void addSimpleTabItemSelectedListener(SimpleTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    private void onItemClick(int index) {
        if (index == selected) {
            items.get(index).onRepeat();
        } else if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index, false);
        } else {
            select(index);
        }
    }

    private void select(int index) {
        if (index == selected || index < 0 || index >= items.size()) {
            return;
        }
        int old = selected;
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
        if (old >= 0) {
            for (SimpleTabItemSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onSelected(index, old);
            }
        }
    }
}
