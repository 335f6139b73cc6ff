package com.pelvivel.lw.module.home.model;

import java.util.List;

/** A feed page answer (also cached as JSON per category). */
public class HomeResponse {
    public String code;
    /**
     * RecommendListCallback treats null or empty data as a failed page.
     */
    public List<HomeMedia> data;
}
