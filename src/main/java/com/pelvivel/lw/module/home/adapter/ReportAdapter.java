/*
 * Lists report reasons as checkboxes and keeps the chosen reason ids in selectedReasons, a list of
 * id strings. ReportCheckListener adds to and removes from that list as boxes change. Binding
 * rebuilds each box's check state and color from the list before attaching a fresh listener for
 * the bound id. getSelectedReasonsText turns the list into a comma-separated string.
 */
package com.pelvivel.lw.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.popup.MorePopupListener;
import com.pelvivel.lw.module.home.model.ReportBean;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private List<ReportBean> reports;
    private MorePopupListener listener;
    /**
     * Ids appear in the order the boxes were checked. The list survives scrolling because recycled
     * holders are rebuilt from it.
     */
    List<String> selectedReasons;

    public ReportAdapter(Context context, List<ReportBean> reports, MorePopupListener listener) {
        this.context = context;
        this.reports = reports;
        this.listener = listener;
        selectedReasons = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ReportViewHolder viewHolder = (ReportViewHolder) holder;
        int reportId = reports.get(position).getId();
        viewHolder.checkBox.setText("  " + reports.get(position).getReportName());
        // A recycled holder shows this reason's state from selectedReasons; the old listener is
        // dropped first so setting it changes no selection.
        boolean checked = selectedReasons.contains(reportId + "");
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(checked);
        viewHolder.checkBox.setTextColor(context.getResources().getColor(checked ? R.color.color_FF6C23 : R.color.color_8D8A82));
        viewHolder.checkBox.setOnCheckedChangeListener(new ReportCheckListener(this, viewHolder, reportId));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_complains_layout, parent, false);
        return new ReportViewHolder(view);
    }

    /**
     * Returns null, not an empty string, when nothing is selected. Otherwise each id is appended
     * with a trailing comma and the last comma is cut off, so ids "3" and "7" give "3,7".
     */
    public String getSelectedReasonsText() {
        StringBuilder sb = new StringBuilder();
        if (selectedReasons == null || selectedReasons.size() == 0) {
            return null;
        } else {
            for (String reasonId : selectedReasons) {
                sb.append(reasonId+",");
            }
        }
        return sb.subSequence(0, sb.toString().lastIndexOf(",")).toString();
    }

    /**
     * Holds only the checkbox from item_complains_layout, which both shows the reason name and
     * carries its checked state.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public ReportViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
