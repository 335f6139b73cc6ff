/*
 * A setter-only holder with no checks: any value, null included, is stored as given.
 */
package com.pelvivel.lw.niuData.entry;

/**
 * The "common" part of an analytics upload (field names are the JSON keys).
 */
public class Common {

    private String message_id;
    private String os_system;
    private String product_name;
    /**
     * The one numeric field, so it is written as a JSON number; the rest are strings.
     */
    private long upload_time;
    private String uuid;

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setOs_system(String os_system) {
        this.os_system = os_system;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setUpload_time(long upload_time) {
        this.upload_time = upload_time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
