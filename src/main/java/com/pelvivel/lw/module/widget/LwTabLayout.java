/*
 * A TabLayout whose tabs are built from a list of strings. Each tab gets a custom view inflated
 * from tablayout_item, with the string in its text view. setTitle stores the list and appends one
 * tab per entry. getTitle returns that same list reference, so later edits to the list show up
 * there but add no tabs.
 */
package com.pelvivel.lw.module.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvivel.hongdou.R;

import java.util.Iterator;
import java.util.List;

public class LwTabLayout extends TabLayout {
    /**
     * Context kept for inflating tab views in getTabView.
     */
    private Context mContext;
    private List<String> longTitles;

    public LwTabLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LwTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LwTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
    }


    private View getTabView(String title) {
        // Inflated with a null parent, so the returned view is not attached to anything until the
        // tab takes it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tablayout_item, null);
        TextView txt = view.findViewById(R.id.tab_layout_text);
        txt.setText(title);
        return view;
    }

    public List<String> getTitle() {
        return longTitles;
    }

    /**
     * Keeps titles (non-null) as the tab titles. Tabs are appended in list order after any
     * existing tabs, so calling this twice duplicates them.
     */
    public void setTitle(List<String> titles) {
        longTitles = titles;
        Iterator<String> iterator = longTitles.iterator();

        while (iterator.hasNext()) {
            String title = iterator.next();
            TabLayout.Tab tab = this.newTab();
            tab.setCustomView(getTabView(title));
            // Sets the custom view a second time if the first call left none. Otherwise the title
            // is only logged.
            if (tab.getCustomView() == null) {
                Log.d("HomeFragment", "tablayout");
                tab.setCustomView(getTabView(title));
            } else {
                Log.d("HomeFragment", title);
            }
            this.addTab(tab);
        }
    }
}
