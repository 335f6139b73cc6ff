/*
 * Only a "0000" answer touches mShowCollectionData. The page this callback was created for decides
 * whether the rows replace the list or are appended to it.
 */
package com.pelvivel.lw.module.mine.activity;

import com.google.gson.JsonSyntaxException;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.model.MyCollectionBean;
import com.pelvivel.lw.util.JsonUtils;

/**
 * A page of the user's collections: page 0 replaces the list, later pages are appended.
 */
class MyCollectionsCallback extends HttpCallback {
    final CollectionsActivity activity;
    private final int pageIndex;

    MyCollectionsCallback(CollectionsActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResult(String body, String url) {
        // A closing screen is left alone: neither the list nor the refresh view is updated.
        if (activity.isFinishing()) {
            return;
        }
        MyCollectionBean bean = null;
        try {
            bean = JsonUtils.fromJson(body, MyCollectionBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (bean != null && "0000".equals(bean.getCode())) {
            // Page 0, asked for by pull down and retry, clears the list first. Later pages append
            // to it.
            if (pageIndex == 0) {
                activity.mShowCollectionData.clear();
            }
            if (bean.getData() != null) {
                activity.mShowCollectionData.addAll(bean.getData());
            }
            activity.collectionAdapter.notifyDataSetChanged();
        }
        // Calls the failure path on purpose, to stop both the refresh and load-more spinners and
        // update the view after any answer.
        onFailed(null);
    }

    @Override
    public void onFailed(Exception e) {
        activity.xRefreshView.stopRefresh();
        activity.xRefreshView.stopLoadMore();
        activity.updateView();
    }
}
