package com.pelvivel.lw.module.home.model;

import java.util.List;

/** The complaint reasons answer. */
public class ReportBeanResponse {
    /**
     * Success is code "0000", as with the other answers, and data may be null.
     */
    public String code;
    public List<ReportBean> data;
}
