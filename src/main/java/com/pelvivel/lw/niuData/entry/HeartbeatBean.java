/*
 * Pairs one Common and one Event under the keys common and event. Either stays null if its setter
 * is never called.
 */
package com.pelvivel.lw.niuData.entry;

/**
 * The heartbeat upload: {"common": {...}, "event": {...}}.
 */
public class HeartbeatBean {

    private Common common;
    private Event event;

    public void setCommon(Common common) {
        this.common = common;
    }

    public void setEvent(Event event) {
        this.event = event;
    }
}
