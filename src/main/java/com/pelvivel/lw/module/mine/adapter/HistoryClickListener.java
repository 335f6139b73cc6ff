/*
 * Click handler for one history row. It keeps the row's HistoryBean.DataBean from construction and
 * hands it to the adapter's openVideo on each click.
 */
package com.pelvivel.lw.module.mine.adapter;

import android.view.View;

import com.pelvivel.lw.module.mine.model.HistoryBean;

class HistoryClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    private final HistoryBean.DataBean bean;

    HistoryClickListener(HistoryAdapter adapter, HistoryBean.DataBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.openVideo(bean);
    }
}
