package com.pelvivel.lw.module.mine.activity;

import com.google.gson.JsonSyntaxException;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.model.FeedBackBean;
import com.pelvivel.lw.util.JsonUtils;

import java.util.List;

/**
 * Once the server has deleted the collections, their rows go from the list (the answer's code is
 * read through FeedBackBean, which holds just the code).
 */
class DeleteCollectionsCallback extends HttpCallback {
    /**
     * Deletes are taken only on code "0000"; any other answer leaves every row in place.
     */
    final CollectionsActivity activity;
    private final List<Integer> positions;

    DeleteCollectionsCallback(CollectionsActivity activity, List<Integer> positions) {
        this.activity = activity;
        this.positions = positions;
    }

    @Override
    public void onResult(String body, String url) {
        try {
            FeedBackBean bean = JsonUtils.fromJson(body, FeedBackBean.class);
            // The finishing check keeps a late answer off a screen that is closing.
            if (!activity.isFinishing() && bean != null && "0000".equals(bean.getCode())) {
                activity.collectionAdapter.removeItems(positions);
                // This runs after the rows are removed, so the view sees the shorter list,
                // including an empty one.
                activity.updateView();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
