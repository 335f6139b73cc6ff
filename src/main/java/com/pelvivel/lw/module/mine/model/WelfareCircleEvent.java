package com.pelvivel.lw.module.mine.model;

/**
 * Bus event: show (true) or hide (false) the home welfare circle, posted as the game page is
 * hidden or shown.
 */
public class WelfareCircleEvent {
    /**
     * This is public and mutable, and subscribers read it directly: true shows the circle, false
     * hides it.
     */
    public boolean showCircle;

    public WelfareCircleEvent(boolean showCircle) {
        this.showCircle = showCircle;
    }
}
