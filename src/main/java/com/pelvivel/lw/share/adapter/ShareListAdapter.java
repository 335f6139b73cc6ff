/*
 * Supplies share-platform rows to a list-style AdapterView, each row an icon and a label picked
 * from a fixed table of platform type codes. getView inflates the row layout only when no recycled
 * view is offered and keeps its two child views in a holder stored as the view's tag. It then
 * passes that holder and the platform at the position to bindHolder, which sets the image and
 * text.
 */
package com.pelvivel.lw.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivel.hongdou.R;

import java.util.List;

public class ShareListAdapter extends BaseAdapter {
    private List<SharePlatform> items;
    private Context context;

    public ShareListAdapter(Context context, List<SharePlatform> items){
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        // A null list and an empty list both yield zero rows.
        if (items != null && items.size() > 0){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null or empty; for a non-empty list an out-of-range
        // position is left to List.get to reject.
        if (items != null && items.size() > 0){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder;
        if (convertView == null) {
            // First use of this row view: inflate it and look up the icon and label once, so later
            // binds skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_share_view_item, null);
            holder = new ShareViewHolder();
            holder.icon = convertView.findViewById(R.id.share_iv);
            holder.label = convertView.findViewById(R.id.share_text);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder set as its tag when it was first
            // inflated.
            holder = (ShareViewHolder) convertView.getTag();
        }

        bindHolder(holder, items.get(position));

        return convertView;
    }


    private void bindHolder(ShareViewHolder holder, SharePlatform sharePlatform) {
        // Codes 1 to 5 each select one drawable and one string resource; any other code sets
        // neither, so a reused row keeps the icon and label it showed before.
        if (sharePlatform.getType() ==1) {
            holder.icon.setImageResource(R.drawable.umeng_socialize_wechat);
            holder.label.setText(R.string.umeng_socialize_text_weixin_key);
        } else if (sharePlatform.getType() ==2) {
            holder.icon.setImageResource(R.drawable.umeng_socialize_wxcircle);
            holder.label.setText(R.string.umeng_socialize_text_weixin_circle_key);
        } else if (sharePlatform.getType() == 3) {
            holder.icon.setImageResource(R.drawable.umeng_socialize_fav);
            holder.label.setText(R.string.umeng_socialize_text_weixin_fav_key);
        } else if (sharePlatform.getType() == 5) {
            holder.icon.setImageResource(R.drawable.umeng_socialize_qq);
            holder.label.setText(R.string.umeng_socialize_text_qq_key);
        } else if (sharePlatform.getType() == 4) {
            holder.icon.setImageResource(R.drawable.umeng_socialize_qzone);
            holder.label.setText(R.string.umeng_socialize_text_qq_zone_key);
        }
    }
    class ShareViewHolder {
        ImageView icon;
        TextView label;
    }
}
