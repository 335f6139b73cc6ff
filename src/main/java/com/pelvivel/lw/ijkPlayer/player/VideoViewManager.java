package com.pelvivel.lw.ijkPlayer.player;

import android.text.TextUtils;
import android.util.LruCache;

/**
 * Keeps the one current player (the last started player whose config says addToPlayerManager),
 * the mute switch that applies to every player, and the saved positions of videos.
 */
public class VideoViewManager {

    private static VideoViewManager sInstance;

    private BaseIjkVideoView mCurrentPlayer;
    private boolean mMute;
    /**
     * Saved positions keyed by URL. At most 100 are kept, and the least recently used is dropped
     * first.
     */
    private final LruCache<String, Integer> mProgress = new LruCache<>(100);

    private VideoViewManager() {
    }

    /**
     * Created on the first call and shared from then on.
     */
    public static VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    public BaseIjkVideoView getCurrentVideoPlayer() {
        return mCurrentPlayer;
    }

    /** true mutes every player, the playing one and those started later; false gives sound back. */
    public void setMute(boolean mute) {
        mMute = mute;
        if (mCurrentPlayer != null) {
            mCurrentPlayer.applyVolume();
        }
    }

    /** Leaves full screen if the current player is in it; returns whether the back press was used. */
    public boolean onBackPressed() {
        if (mCurrentPlayer != null && mCurrentPlayer.isFullScreen()) {
            mCurrentPlayer.stopFullScreen();
            return true;
        }
        return false;
    }

    /**
     * Stops the current player (its position is kept if its config says so). With clearCurrent
     * the manager also forgets it, so getCurrentVideoPlayer() returns null.
     */
    public void releaseVideoPlayer(boolean clearCurrent) {
        // A local copy lets the player be stopped even after the field has been cleared.
        BaseIjkVideoView player = mCurrentPlayer;
        if (clearCurrent) {
            mCurrentPlayer = null;
        }
        if (player != null) {
            player.stopPlayback();
        }
    }

    /** A starting player becomes the current one; the one before it is stopped. */
    void setCurrentVideoPlayer(BaseIjkVideoView player) {
        if (mCurrentPlayer != null && mCurrentPlayer != player) {
            BaseIjkVideoView old = mCurrentPlayer;
            // The new player is made current before the old one is stopped. If stopping calls
            // forget(old), the new player therefore stays current.
            mCurrentPlayer = player;
            old.stopPlayback();
        }
        mCurrentPlayer = player;
    }

    void forget(BaseIjkVideoView player) {
        // Only the current player is cleared, so a player that has already been replaced cannot
        // clear the one that replaced it.
        if (mCurrentPlayer == player) {
            mCurrentPlayer = null;
        }
    }

    boolean isMute() {
        return mMute;
    }

    void saveProgress(String url, int position) {
        if (TextUtils.isEmpty(url)) return;
        // A position of 0 or less removes the entry instead of storing it. Null and empty URLs are
        // ignored.
        if (position > 0) {
            mProgress.put(url, position);
        } else {
            mProgress.remove(url);
        }
    }

    int getSavedProgress(String url) {
        if (TextUtils.isEmpty(url)) return 0;
        Integer position = mProgress.get(url);
        // An unknown URL gives 0, so that video starts from the beginning.
        return position == null ? 0 : position;
    }
}
