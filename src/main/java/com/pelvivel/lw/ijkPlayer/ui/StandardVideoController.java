/*
 * Shows and hides the player's controls for each play state, and runs a once-a-second tick that
 * moves the seek bar and time labels, reports progress and decides when to fetch the in-player ad.
 * The ad path is checkAd, then the SDK load callback (posted to the main thread), then showAd,
 * which pauses the video. onAdTick then counts down, and hideAd removes the ad before the video
 * resumes. mAdRequested allows one request per play. mAdRequest numbers the requests, so
 * clearAdInfo can make a late load be dropped.
 */
package com.pelvivel.lw.ijkPlayer.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.ijkPlayer.controller.BaseVideoController;
import com.pelvivel.lw.ijkPlayer.listener.OnAdAddTimerListener;
import com.pelvivel.lw.ijkPlayer.listener.OnAdPauseCancleListener;
import com.pelvivel.lw.ijkPlayer.listener.OnProgressListener;
import com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView;
import com.pelvivel.lw.ttAdvertise.TTAdManagerHolder;
import com.pelvivel.lw.util.SpUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The controller of feed rows and the detail screen: cover, start button, title, progress bar
 * with times, full-screen button, replay and retry, and the in-player ad.
 * <p>
 * In-player ad: once per play, when a video of at least a minute has played 15 s and the feed ads
 * are on (SP "home_video_ad_on"), one Pangle feed ad (SP "home_video_list_ad_id") replaces the
 * row's video content for 5 s while the video waits; the row's OnAdAddTimerListener hears of it.
 */
public class StandardVideoController extends BaseVideoController {

    private static final String TAG = "StandardVideoController";
    /**
     * These are milliseconds, compared with the player's position and duration in checkAd.
     * AD_SECONDS is counted down by one each second in onAdTick.
     */
    private static final int AD_AFTER_MS = 15000;
    private static final int AD_MIN_DURATION_MS = 60000;
    private static final int AD_SECONDS = 5;
    private static final int BARS_SHOW_MS = 3000;

    /**
     * Every runnable posts to the main looper, so the progress tick, the bar hiding and the ad
     * countdown all run on the UI thread. The ad load callback is moved onto it as well.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImageView mThumb;
    private final ImageView mStart;
    private final View mLoading;
    private final View mTopBar;
    private final TextView mTitle;
    private final View mBottomBar;
    private final TextView mCurrTime;
    private final SeekBar mSeekBar;
    private final TextView mTotalTime;
    private final View mFullScreen;
    private final View mComplete;
    private final View mError;

    private TextView mOutTitle;
    private TextView mOutTime;
    private String mVideoSize;
    private OnProgressListener mProgressListener;
    /**
     * True while the finger is on the seek bar, so the tick does not move the thumb under it.
     */
    private boolean mDragging;

    private OnAdAddTimerListener mAdListener;
    /**
     * The row position is handed back in every OnAdAddTimerListener call.
     */
    private int mAdPosition;
    private RelativeLayout mVideoContent;
    private LinearLayout mAdContent;
    /**
     * Set once checkAd passes its duration and position checks. It is reset on STATE_PREPARING and
     * in clearAdInfo, so a play makes at most one ad request.
     */
    private boolean mAdRequested;
    /**
     * Each AdLoadListener keeps the value this counter had when it was made. Its ads are shown
     * only if the counter has not changed since.
     */
    private int mAdRequest;
    /**
     * The ad now on screen. While it is non-null the countdown runs and any further loaded ad is
     * ignored.
     */
    private TTFeedAd mAd;
    private int mAdSecondsLeft;
    /**
     * While true, the countdown ticks keep being scheduled but the seconds do not fall.
     */
    private boolean mAdPaused;
    private TextView mAdTime;

    /**
     * The tick reschedules itself every second while playing. STATE_PLAYING removes a pending one
     * before posting, so only one chain runs.
     */
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            onProgressTick();
        }
    };
    private final Runnable mHideBars = new Runnable() {
        @Override
        public void run() {
            showBars(false);
        }
    };
    private final Runnable mAdTick = new Runnable() {
        @Override
        public void run() {
            onAdTick();
        }
    };

    public StandardVideoController(Context context) {
        super(context, R.layout.player_standard_controller);
        mThumb = findViewById(R.id.player_thumb);
        mStart = findViewById(R.id.player_start);
        mLoading = findViewById(R.id.player_loading);
        mTopBar = findViewById(R.id.player_top);
        mTitle = findViewById(R.id.player_title);
        mBottomBar = findViewById(R.id.player_bottom);
        mCurrTime = findViewById(R.id.player_curr_time);
        mSeekBar = findViewById(R.id.player_seek);
        mTotalTime = findViewById(R.id.player_total_time);
        mFullScreen = findViewById(R.id.player_fullscreen);
        mComplete = findViewById(R.id.player_complete);
        mError = findViewById(R.id.player_error);

        // One listener serves the controller surface and its buttons; onClick tells them apart by
        // view id and by the controller view itself.
        ClickListener clickListener = new ClickListener();
        setOnClickListener(clickListener);
        mStart.setOnClickListener(clickListener);
        mFullScreen.setOnClickListener(clickListener);
        findViewById(R.id.player_replay).setOnClickListener(clickListener);
        findViewById(R.id.player_retry).setOnClickListener(clickListener);
        mSeekBar.setOnSeekBarChangeListener(new SeekListener());
    }

    //------------------------------------what the rows set-----------------------------------------

    public ImageView getThumb() {
        return mThumb;
    }

    public void setmTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(String title) {
        setmTitle(title);
    }

    /** The row's own title, hidden while the video plays. May be null. */
    public void setOutTitle(TextView outTitle) {
        mOutTitle = outTitle;
    }

    /** The row's own duration label, hidden while the video plays. May be null. */
    public void setVideoTime(TextView videoTime) {
        mOutTime = videoTime;
    }

    /** The video's size as shown to the user (e.g. "12.5M"), named in the mobile-network warning. */
    public void setVideoSize(String videoSize) {
        mVideoSize = videoSize;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mProgressListener = listener;
    }

    public void setFullScreenButtonVisibility(boolean visible) {
        mFullScreen.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnAdTimerListener(OnAdAddTimerListener listener, int position) {
        mAdListener = listener;
        mAdPosition = position;
    }

    /** The row's view holding the player, hidden while the in-player ad shows. */
    public void setVideoContent(RelativeLayout videoContent) {
        mVideoContent = videoContent;
    }

    /** The row's view the in-player ad is shown in. */
    public void setAdContent(LinearLayout adContent) {
        mAdContent = adContent;
    }

    //------------------------------------states-----------------------------------------

    @Override
    public void showNetWarning() {
        TextView text = findViewById(R.id.player_net_text);
        // With no size set, the plain warning string is used; otherwise the size, e.g. "12.5M", is
        // formatted into the sized one.
        text.setText(TextUtils.isEmpty(mVideoSize) ? getResources().getString(R.string.player_net_warning)
                : getResources().getString(R.string.player_net_warning_size, mVideoSize));
        super.showNetWarning();
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case BaseIjkVideoView.STATE_IDLE:
                // Back to the cover with the start button, and the row's own title and duration
                // shown again; the bar and both labels go back to 00:00.
                mHandler.removeCallbacks(mProgressTick);
                showBars(false);
                show(mThumb, true);
                show(mStart, true);
                show(mLoading, false);
                show(mComplete, false);
                show(mError, false);
                showOutViews(true);
                mSeekBar.setProgress(0);
                mCurrTime.setText(formatTime(0));
                mTotalTime.setText(formatTime(0));
                break;
            case BaseIjkVideoView.STATE_PREPARING:
                // A new play is opening, so it may request its own ad.
                mAdRequested = false;
                show(mThumb, true);
                show(mStart, false);
                show(mLoading, true);
                show(mComplete, false);
                show(mError, false);
                showOutViews(false);
                break;
            case BaseIjkVideoView.STATE_PLAYING:
                show(mThumb, false);
                show(mStart, false);
                show(mLoading, false);
                show(mComplete, false);
                show(mError, false);
                showOutViews(false);
                // Selected marks the start button as a pause button while playing. Any pending
                // tick is removed before posting, so two chains never run.
                mStart.setSelected(true);
                mHandler.removeCallbacks(mProgressTick);
                mHandler.post(mProgressTick);
                break;
            case BaseIjkVideoView.STATE_PAUSED:
                mHandler.removeCallbacks(mProgressTick);
                mStart.setSelected(false);
                show(mStart, true);
                show(mLoading, false);
                // While paused the bars stay up: showBars schedules no hide, because the state is
                // not a playing one.
                showBars(true);
                mHandler.removeCallbacks(mHideBars);
                break;
            case BaseIjkVideoView.STATE_BUFFERING:
                // Buffering only toggles the spinner; the other views keep their state.
                show(mLoading, true);
                break;
            case BaseIjkVideoView.STATE_BUFFERED:
                show(mLoading, false);
                break;
            case BaseIjkVideoView.STATE_PLAYBACK_COMPLETED:
                // Completed shows the cover and the replay view, and stops the tick.
                mHandler.removeCallbacks(mProgressTick);
                showBars(false);
                show(mThumb, true);
                show(mLoading, false);
                show(mComplete, true);
                break;
            case BaseIjkVideoView.STATE_ERROR:
                mHandler.removeCallbacks(mProgressTick);
                showBars(false);
                show(mLoading, false);
                show(mStart, false);
                show(mError, true);
                break;
            default:
                break;
        }
    }

    /**
     * Cancels any pending hide first, so an older timer cannot hide bars that were just shown. In
     * the playing, buffering and buffered states the start button follows the bars, and shown bars
     * hide themselves after BARS_SHOW_MS.
     */
    private void showBars(boolean visible) {
        mHandler.removeCallbacks(mHideBars);
        show(mTopBar, visible);
        show(mBottomBar, visible);
        boolean playing = mPlayState == BaseIjkVideoView.STATE_PLAYING
                || mPlayState == BaseIjkVideoView.STATE_BUFFERING || mPlayState == BaseIjkVideoView.STATE_BUFFERED;
        if (playing) {
            // While playing the start button is the pause button and comes and goes with the bars.
            show(mStart, visible);
        }
        if (visible && playing) {
            mHandler.postDelayed(mHideBars, BARS_SHOW_MS);
        }
    }

    /**
     * The row's views are optional, so each one is checked for null.
     */
    private void showOutViews(boolean visible) {
        if (mOutTitle != null) mOutTitle.setVisibility(visible ? VISIBLE : GONE);
        if (mOutTime != null) mOutTime.setVisibility(visible ? VISIBLE : GONE);
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns without rescheduling if there is no player or it is not playing, so pausing ends the
     * tick chain.
     */
    private void onProgressTick() {
        if (mPlayer == null || !mPlayer.isPlaying()) return;
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (!mDragging && duration > 0) {
            // The product is taken in long because it can pass the int range. For example, an hour
            // (3600000 ms) times a max of 1000 gives 3.6e9.
            mSeekBar.setProgress((int) ((long) position * mSeekBar.getMax() / duration));
        }
        mCurrTime.setText(formatTime(position));
        mTotalTime.setText(formatTime(duration));
        if (mProgressListener != null) {
            mProgressListener.onProgress(position, duration);
        }
        checkAd(position, duration);
        if (mPlayer.isPlaying()) {
            mHandler.postDelayed(mProgressTick, 1000);
        }
    }

    /**
     * Negative times show as 00:00, and minutes do not wrap into hours: 3725000 ms is 3725 s,
     * shown as "62:05".
     */
    private static String formatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    //------------------------------------in-player ad-----------------------------------------

    private void checkAd(int position, int duration) {
        // Only rows that set both the listener and the ad view take part. Short videos, and
        // positions under 15 s, return without setting mAdRequested, so a later tick can try
        // again.
        if (mAdListener == null || mAdContent == null || mAdRequested
                || duration < AD_MIN_DURATION_MS || position < AD_AFTER_MS) {
            return;
        }
        // Set before the on/off check, so with ads off the later ticks of this play also return at
        // once.
        mAdRequested = true;
        // The switch is stored as a string and counts as on when it is unset.
        if (!"true".equals(SpUtils.get("home_video_ad_on", "true"))) return;
        String codeId = (String) SpUtils.get("home_video_list_ad_id", "");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TextUtils.isEmpty(codeId) ? "YOUR_AD_CODE_ID" : codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 360)
                .setAdCount(1)
                .build();
        // The listener carries the current request number, so an ad that arrives after clearAdInfo
        // is dropped.
        TTAdManagerHolder.getTTAdNative(getContext()).loadFeedAd(adSlot, new AdLoadListener(mAdRequest));
    }

    private void showAd(TTFeedAd ad) {
        // The ad is shown only if the video is still playing when it arrives. Otherwise it is
        // dropped, and since mAdRequested stays true, this play gets no other.
        if (mPlayer == null || !mPlayer.isPlaying() || mAdContent == null) return;
        mAd = ad;
        mAdSecondsLeft = AD_SECONDS;
        mAdPaused = false;
        // The video is paused first; then the ad layout replaces whatever mAdContent held.
        mPlayer.pause();

        View adView = LayoutInflater.from(getContext()).inflate(R.layout.player_in_ad, mAdContent, false);
        mAdContent.removeAllViews();
        mAdContent.addView(adView);
        ImageView image = adView.findViewById(R.id.player_ad_image);
        TextView title = adView.findViewById(R.id.player_ad_title);
        mAdTime = adView.findViewById(R.id.player_ad_time);
        title.setText(ad.getTitle());
        List<TTImage> images = ad.getImageList();
        // The picture is loaded only when the first image exists and is valid; otherwise the image
        // view stays as inflated.
        if (images != null && !images.isEmpty() && images.get(0) != null && images.get(0).isValid()) {
            Glide.with(getContext().getApplicationContext()).load(images.get(0).getImageUrl()).into(image);
        }
        adView.findViewById(R.id.player_ad_more).setOnClickListener(new AdMoreClickListener());
        // The image is the click view and the title the creative view; clicks on either reach
        // AdInteraction.clicked.
        List<View> clickViews = Collections.singletonList(image);
        List<View> creativeViews = Collections.singletonList(title);
        ad.registerViewForInteraction((ViewGroup) adView, clickViews, creativeViews, new AdInteraction());

        // The row's player content is hidden and the ad takes its place. The label shows the full
        // 5 s until the first tick, one second later.
        if (mVideoContent != null) mVideoContent.setVisibility(GONE);
        mAdContent.setVisibility(VISIBLE);
        updateAdTime();
        mHandler.postDelayed(mAdTick, 1000);
        mAdListener.showAd(mAdPosition, ad);
    }

    /**
     * Starting at 5, ticks at 1 to 5 s bring the count to 0, and the fifth tick hides the ad and
     * resumes the video. While paused, the count holds but ticks continue.
     */
    private void onAdTick() {
        // hideAd clears mAd, so a tick left over after the ad is gone does nothing.
        if (mAd == null) return;
        if (!mAdPaused) {
            mAdSecondsLeft--;
            updateAdTime();
        }
        if (mAdSecondsLeft <= 0) {
            hideAd();
            if (mPlayer != null) mPlayer.resume();
        } else {
            mHandler.postDelayed(mAdTick, 1000);
        }
    }

    private void updateAdTime() {
        mAdTime.setText(getResources().getString(R.string.player_ad_time, mAdSecondsLeft));
    }

    private void hideAd() {
        // The countdown is stopped and mAd cleared first, so no tick touches the removed views.
        // Then the row's content comes back and the listener is told.
        mHandler.removeCallbacks(mAdTick);
        mAd = null;
        if (mAdContent != null) {
            mAdContent.removeAllViews();
            mAdContent.setVisibility(GONE);
        }
        if (mVideoContent != null) mVideoContent.setVisibility(VISIBLE);
        if (mAdListener != null) mAdListener.hideAd(mAdPosition);
    }

    /** Drops the ad on screen and any ad still loading; the next play may show one again. */
    @Override
    public void clearAdInfo() {
        // Bumping the counter makes any load already in flight be ignored when it returns.
        mAdRequest++;
        mAdRequested = false;
        if (mAd != null) {
            hideAd();
        }
    }

    //------------------------------------listeners-----------------------------------------

    private class ClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks do nothing until a player is attached.
            if (mPlayer == null) return;
            int id = v.getId();
            if (id == R.id.player_fullscreen) {
                if (mPlayer.isFullScreen()) {
                    mPlayer.stopFullScreen();
                } else {
                    mPlayer.startFullScreen();
                }
                // After switching full screen the bars are shown, and they hide themselves again
                // if the video is playing.
                showBars(true);
            } else if (id == R.id.player_replay || id == R.id.player_retry) {
                mPlayer.start();
            } else if (v == StandardVideoController.this && mPlayer.isPlaying()) {
                // Tapping the surface while playing toggles the bars instead of pausing. In other
                // states, and for the start button, togglePlay runs.
                showBars(mTopBar.getVisibility() != VISIBLE);
            } else {
                togglePlay();
            }
        }
    }

    private class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && mPlayer != null) {
                // While dragging, the current-time label previews the target, computed the same
                // way as the seek on release.
                mCurrTime.setText(formatTime((int) ((long) mPlayer.getDuration() * progress / seekBar.getMax())));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mDragging = true;
            // The bars must stay while dragging; onStopTrackingTouch shows them again and restarts
            // the hide timer.
            mHandler.removeCallbacks(mHideBars);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mDragging = false;
            if (mPlayer != null) {
                // For example, a 200000 ms video with progress 500 of max 1000 seeks to 100000 ms.
                mPlayer.seekTo((int) ((long) mPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax()));
            }
            showBars(true);
        }
    }

    /** Ads for one request; dropped when clearAdInfo came after the request. */
    private class AdLoadListener implements TTAdNative.FeedAdListener {
        private final int request;

        AdLoadListener(int request) {
            this.request = request;
        }

        @Override
        public void onError(int code, String message) {
            // A failed load is only logged. mAdRequested stays true, so this play makes no new
            // request.
            Log.w(TAG, "in-player ad error " + code + " " + message);
        }

        @Override
        public void onFeedAdLoad(final List<TTFeedAd> ads) {
            // The SDK result is moved onto the main thread before it reads the request counter or
            // touches views.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A stale request, an empty list or an ad already showing means the result is
                    // ignored; only the first ad is used.
                    if (request == mAdRequest && ads != null && !ads.isEmpty() && mAd == null) {
                        showAd(ads.get(0));
                    }
                }
            });
        }
    }

    private class AdInteraction implements TTNativeAd.AdInteractionListener {
        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
            clicked();
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            clicked();
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
        }

        private void clicked() {
            // A click that comes after the ad has gone is ignored.
            if (mAd != null && mAdListener != null) {
                mAdListener.clickAd(mAdPosition, mAd);
            }
        }
    }

    /** "More" on the ad: the countdown waits until the row's popup closes. */
    private class AdMoreClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (mAd == null || mAdListener == null) return;
            // This stops only the countdown. The AdPauseCancel given to the row lets it start the
            // count again.
            mAdPaused = true;
            mAdListener.showAdMore(mAdPosition, mAd, new AdPauseCancel());
        }
    }

    private class AdPauseCancel implements OnAdPauseCancleListener {
        @Override
        public void onAdPauseCancle() {
            // The tick chain kept running meanwhile, so the count falls again from the next tick.
            mAdPaused = false;
        }
    }
}
