/*
 * One complaint reason: an id with its display name, read only through getters.
 */
package com.pelvivel.lw.module.home.model;

/** A complaint reason. */
public class ReportBean {
    private int id;
    private String reportName;

    public int getId() {
        return id;
    }

    public String getReportName() {
        return reportName;
    }
}
