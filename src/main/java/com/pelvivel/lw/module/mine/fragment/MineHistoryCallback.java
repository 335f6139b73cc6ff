/*
 * Parses the server's history page and hands its rows to MineFragment.showHistory when the answer
 * is good.
 */
package com.pelvivel.lw.module.mine.fragment;

import com.google.gson.JsonSyntaxException;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.model.HistoryBean;
import com.pelvivel.lw.util.JsonUtils;

/**
 * The first page of the user's history, for the strip.
 */
class MineHistoryCallback extends HttpCallback {
    final MineFragment fragment;

    MineHistoryCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String body, String url) {
        try {
            HistoryBean bean = JsonUtils.fromJson(body, HistoryBean.class);
            // Only code 0000 with data counts. isAdded drops an answer that arrives after the
            // fragment left its activity, so no detached views are touched.
            if (fragment.isAdded() && bean != null && "0000".equals(bean.getCode()) && bean.getData() != null) {
                fragment.showHistory(bean.getData());
            }
        } catch (JsonSyntaxException e) {
            // A malformed body is logged, and the strip keeps its old rows.
            e.printStackTrace();
        }
    }
}
