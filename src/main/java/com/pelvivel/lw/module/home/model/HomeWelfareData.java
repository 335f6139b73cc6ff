package com.pelvivel.lw.module.home.model;

/** The home welfare circle: sacle (sic) is how full it is, 0..1, and 1 means the reward can be claimed. */
public class HomeWelfareData {
    private long id;
    private float sacle;

    /**
     * Fields are filled only by JSON parsing; the class has no setters.
     */
    public long getId() {
        return id;
    }

    public float getSacle() {
        return sacle;
    }
}
