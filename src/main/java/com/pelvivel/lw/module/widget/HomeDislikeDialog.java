/*
 * Bottom-anchored dislike dialog for ad feedback that keeps only the filter words named "不感兴趣".
 * When any match, one blank FilterWord is appended and the adapter labels it "取消". onCreate sizes
 * the window to full width at the bottom, binds DislikeAdapter to the list and hands clicks to a
 * DislikeItemClickListener. The adapter reads the same filtered list that getData exposes.
 */
package com.pelvivel.lw.module.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.pelvivel.hongdou.R;

import java.util.ArrayList;
import java.util.List;

public class HomeDislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Built once in the constructor and empty when no word matched; otherwise the matches followed
     * by one blank entry.
     */
    private List<FilterWord> data;
    OnDislikeItemClick mOnDislikeItemClick;

    public HomeDislikeDialog(Context context, List<FilterWord> data) {
        super(context, R.style.customDialog);
        initData(data);
    }

    /**
     * The input list and each word's name must be non-null, since the loop reads both without
     * checks.
     */
    private void initData(List<FilterWord> data) {
        this.data = new ArrayList<>();
        for (FilterWord filterWord : data){
            if (filterWord.getName().equals("不感兴趣")){
                this.data.add(filterWord);
            }
        }
        // The blank entry is added only after a match: [A, 不感兴趣, B] becomes [不感兴趣, blank], while
        // [A, B] stays empty.
        if (this.data.size() > 0){
            this.data.add(new FilterWord());
        }
    }

    /** The rows to show, or null when the ad offered no "不感兴趣" (nothing to show). */
    public List<FilterWord> getData() {
        return data.isEmpty() ? null : data;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // The one id matches the TTDislikeListView looked up in onCreate.
        return new int[]{R.id.dislike_list};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Decor padding is cleared so the MATCH_PARENT width reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        final TTDislikeListView dislikeView = findViewById(R.id.dislike_list);
        dislikeView.setAdapter(new DislikeAdapter());
        dislikeView.setOnItemClickListener(new DislikeItemClickListener(this));
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.mOnDislikeItemClick = onDislikeItemClick;
    }



    @Override
    public int getLayoutId() {
        return R.layout.home_ad_dialog;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }
    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    class DislikeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the field directly, so an empty list shows no rows rather than failing.
            return data.size();
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public Object getItem(int position) {
            return data.get(position);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through a holder kept in the view's tag, so findViewById runs only
            // when a row is first inflated.
            DislikeViewHolder holder = null;
            if (convertView == null) {
                holder = new DislikeViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.dislike_item, null);
                holder.textView = convertView.findViewById(R.id.dislike_text);
                convertView.setTag(holder);
            } else {
                holder = (DislikeViewHolder) convertView.getTag();
            }
            FilterWord filterWord = data.get(position);
            // A word with no name, such as the appended blank one, is shown as "取消".
            if (filterWord.getName() != null) {
                holder.textView.setText(filterWord.getName());
            } else {
                holder.textView.setText("取消");
            }
            return convertView;
        }
    }


    class DislikeViewHolder {
        TextView textView;
    }
}
