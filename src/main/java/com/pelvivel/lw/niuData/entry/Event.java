/*
 * A setter-only holder like Common: each value, null included, is stored as given, with no checks.
 */
package com.pelvivel.lw.niuData.entry;

/**
 * The "event" part of an analytics upload (field names are the JSON keys).
 */
public class Event {

    private String app_version;
    private String event_code;
    private String event_name;
    private String event_type;
    private String market_name;
    /**
     * ts is the only numeric field. The others, app_version and user_id included, are strings.
     */
    private long ts;
    private String user_id;

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setEvent_code(String event_code) {
        this.event_code = event_code;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
