package com.pelvivel.lw.ijkPlayer.listener;

/**
 * Progress of the playing video, reported by StandardVideoController about once a second while it
 * plays (setOnProgressListener). Both values are in milliseconds.
 */
public interface OnProgressListener {

    /**
     * position 30000 of duration 120000 means a quarter has played.
     */
    void onProgress(int position, int duration);
}
