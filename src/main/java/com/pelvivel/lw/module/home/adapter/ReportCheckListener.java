/*
 * Keeps a reason checkbox's text color and the adapter's selectedReasons in step with its checked
 * state.
 */
package com.pelvivel.lw.module.home.adapter;

import android.widget.CompoundButton;

import com.pelvivel.hongdou.R;

class ReportCheckListener implements CompoundButton.OnCheckedChangeListener {
  final ReportAdapter adapter;
  final ReportAdapter.ReportViewHolder holder;
  final int reportId;

  ReportCheckListener(ReportAdapter adapter, ReportAdapter.ReportViewHolder holder, int reportId) {
    this.adapter = adapter;
    this.holder = holder;
    this.reportId = reportId;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {//被选中
      this.holder.checkBox.setTextColor(adapter.context.getResources().getColor(R.color.color_FF6C23));
      adapter.selectedReasons.add(reportId + "");
    } else {
      this.holder.checkBox.setTextColor(adapter.context.getResources().getColor(R.color.color_8D8A82));
      // reportId + "" is a String, so this calls remove(Object) and drops the first matching id,
      // not the element at index reportId.
      adapter.selectedReasons.remove(reportId + "");
    }
  }
}
