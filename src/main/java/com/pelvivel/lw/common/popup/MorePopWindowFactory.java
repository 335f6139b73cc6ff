/*
 * Each factory method inflates one popup layout and shows it at once through show. It then wires
 * the popup's rows to the given listener, capturing the row position where one is passed so the
 * listener learns which list item was acted on. All four popups share one look: full width,
 * content height, sliding in with the AnimUp style, and the activity behind faded to half opacity
 * until dismiss. The more and complaint popups close themselves on cancel, while the share and ad
 * popups hand cancel to their listeners.
 */
package com.pelvivel.lw.common.popup;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.home.adapter.ReportAdapter;
import com.pelvivel.lw.module.home.model.ReportBean;

import java.util.List;
import java.util.Map;

/**
 * Builds AND shows (at the bottom of the activity) the popups of a video row: more, share,
 * complaint and ad. Actions go to the listener, which dismisses the popup it gets back; the
 * popups' own cancel buttons close them.
 */
public class MorePopWindowFactory {

    /** status holds "isPraise" and "isCollect", which pick the praise and collect labels. */
    public static CommonPopupWindow createMorePopupWindow(Activity activity, Map<String, Boolean> status,
                                                          MorePopupListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_more, null);
        // The popup is already on screen here. Texts and clicks set below still reach it, because
        // they are set on the same view it shows.
        CommonPopupWindow popup = show(activity, view);
        TextView praise = view.findViewById(R.id.more_praise);
        TextView collect = view.findViewById(R.id.more_collect);
        // A missing key or a null value reads as false. For example, status {isPraise=true} shows
        // the praised label next to the plain collect label.
        praise.setText(Boolean.TRUE.equals(status.get("isPraise")) ? R.string.more_praised : R.string.more_praise);
        collect.setText(Boolean.TRUE.equals(status.get("isCollect")) ? R.string.more_collected : R.string.more_collect);
        praise.setOnClickListener(v -> listener.onPraise());
        collect.setOnClickListener(v -> listener.onCollect());
        view.findViewById(R.id.more_unlike).setOnClickListener(v -> listener.onUnLike());
        view.findViewById(R.id.more_complain).setOnClickListener(v -> listener.onComplains());
        view.findViewById(R.id.share_wx).setOnClickListener(v -> listener.onWXShare());
        view.findViewById(R.id.share_pyq).setOnClickListener(v -> listener.onWxPyqShare());
        view.findViewById(R.id.share_qq).setOnClickListener(v -> listener.onQQShare());
        view.findViewById(R.id.share_copy).setOnClickListener(v -> listener.onCopyLink());
        // Here cancel dismisses the popup itself, while every other row leaves closing to the
        // listener.
        view.findViewById(R.id.popup_cancel).setOnClickListener(v -> popup.dismiss());
        return popup;
    }

    public static CommonPopupWindow createSharePopupWindow(Activity activity, int position, SharePopupListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
        CommonPopupWindow popup = show(activity, view);
        view.findViewById(R.id.share_wx).setOnClickListener(v -> listener.shareWX(position));
        view.findViewById(R.id.share_pyq).setOnClickListener(v -> listener.sharePYQ(position));
        view.findViewById(R.id.share_qq).setOnClickListener(v -> listener.shareQQ(position));
        view.findViewById(R.id.share_copy).setOnClickListener(v -> listener.copyLink(position));
        // Unlike the more popup, cancel here only calls cancelShare, and the popup stays open
        // unless the listener dismisses it.
        view.findViewById(R.id.popup_cancel).setOnClickListener(v -> listener.cancelShare());
        return popup;
    }

    /** Lists the reasons as checkboxes; submit hands over the checked ids ("3,7") or null. */
    public static CommonPopupWindow createComplainPopupWindow(Activity activity, List<ReportBean> reasons,
                                                              ComplainPopupListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_complain, null);
        CommonPopupWindow popup = show(activity, view);
        // The adapter keeps track of which reasons are checked. Submit reads them at tap time, so
        // it sees every check made before the tap.
        ReportAdapter adapter = new ReportAdapter(activity, reasons, null);
        RecyclerView list = view.findViewById(R.id.complain_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        view.findViewById(R.id.complain_submit).setOnClickListener(v -> listener.onComplainsItem(adapter.getSelectedReasonsText()));
        view.findViewById(R.id.popup_cancel).setOnClickListener(v -> popup.dismiss());
        return popup;
    }

    public static CommonPopupWindow createAdPopupWindow(Activity activity, int position, AdPopupListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_ad, null);
        CommonPopupWindow popup = show(activity, view);
        view.findViewById(R.id.ad_unlike).setOnClickListener(v -> listener.unLikeAd(position));
        // As in the share popup, closing is left to the listener's cancel.
        view.findViewById(R.id.popup_cancel).setOnClickListener(v -> listener.cancel());
        return popup;
    }

    private static CommonPopupWindow show(Activity activity, View view) {
        // A background alpha of one half fades the activity's window while the popup shows, and
        // CommonPopupWindow restores full opacity on dismiss.
        CommonPopupWindow popup = new CommonPopupWindow.Builder(activity).setContentView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimUp).setBackgroundAlpha(0.5f).create();
        // Anchored to the decor view with bottom gravity and no offset, the popup sits at the
        // bottom edge of the activity's window.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popup;
    }
}
