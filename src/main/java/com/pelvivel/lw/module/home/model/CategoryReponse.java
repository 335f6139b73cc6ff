package com.pelvivel.lw.module.home.model;

import java.util.List;

/** The categories answer (also cached as JSON); posted on the bus, empty when none came. */
public class CategoryReponse {
    private String code;
    private List<CategoryBean> data;

    public String getCode() {
        return code;
    }

    /**
     * This is null when the answer carried no data.
     */
    public List<CategoryBean> getData() {
        return data;
    }
}
