/*
 * Plays one URL with android.media.MediaPlayer onto a TextureView inside a black container, and
 * keeps a play state and a player state. Every change to either is pushed to the controller and
 * then to the listeners. start opens a new MediaPlayer from idle or error and prepares it
 * asynchronously. The MediaPlayer callbacks come back through PlayerListener, and each one ignores
 * a player that is no longer this view's. A MediaPlayer can move between views with
 * getMediaPlayer, setMediaPlayer and addDisplay while it keeps playing. Full screen moves the
 * container, with the video and controller inside it, onto the activity's decor view and back.
 */
package com.pelvivel.lw.ijkPlayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelvivel.lw.ijkPlayer.controller.BaseVideoController;
import com.pelvivel.lw.ijkPlayer.listener.OnVideoViewStateChangeListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A video view playing one URL through android.media.MediaPlayer, drawn on a TextureView, with a
 * controller over it. The controller and the OnVideoViewStateChangeListeners are told every play
 * state (STATE_*) and player state (PLAYER_*).
 */
public abstract class BaseIjkVideoView extends FrameLayout {

    private static final String TAG = "BaseIjkVideoView";

    /** Whether videos may play when the network is not Wi-Fi (Settings' switch). */
    public static boolean IS_PLAY_ON_MOBILE_NETWORK = false;

    /**
     * The shown code compares these values only with ==, != and switch, never by range.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /** setScreenScale: fit the video inside the view. */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    /** setScreenScale: fill the view, cutting what lies outside. */
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    /**
     * This is null while idle, after release and after a hand-over. Every use is guarded by a null
     * check or by isInPlaybackState, which includes that check.
     */
    protected MediaPlayer mMediaPlayer;
    protected String mUrl;
    /**
     * This is never null, because setPlayerConfig replaces a null config with a default one.
     */
    protected PlayerConfig mConfig = new PlayerConfig.Builder().build();
    protected BaseVideoController mController;
    /**
     * Apart from this initial value, it is written only in setPlayState, so the controller and the
     * listeners see every change.
     */
    protected int mPlayState = STATE_IDLE;
    protected int mPlayerState = PLAYER_NORMAL;

    /**
     * The list holds no nulls and no duplicates; addOnVideoViewStateChangeListener enforces both.
     */
    private final List<OnVideoViewStateChangeListener> mListeners = new ArrayList<>();
    private final PlayerListener mPlayerListener = new PlayerListener(this);
    /**
     * Holds the render view and the controller. Full screen moves this view, so both always move
     * together.
     */
    private final FrameLayout mContainer;
    private final RenderView mRenderView;
    /**
     * The Surface made from the TextureView's texture. It is null until the texture is available
     * and after it is destroyed. It is kept here so a player opened later can be attached at once.
     */
    private Surface mSurface;
    /**
     * Set by pause() while preparing, so that onPrepared stops in PAUSED instead of starting. It
     * is cleared by start, by resume and by each new open.
     */
    private boolean mPauseWhenPrepared;
    /**
     * Both values are zero until the video size is known. Until then, RenderView just fills the
     * space it is given.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mScreenScale = SCREEN_SCALE_DEFAULT;
    private boolean mFullScreen;
    /**
     * Saved when entering full screen and restored when leaving it.
     */
    private int mOrientationBeforeFullScreen;

    public BaseIjkVideoView(Context context) {
        this(context, null);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        // The container is this view's only direct child. It goes to the decor view in full screen
        // and comes back here afterwards.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRenderView = new RenderView(context, this);
        mContainer.addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    //------------------------------------setup-----------------------------------------

    public void setPlayerConfig(PlayerConfig config) {
        // Looping is applied to a live MediaPlayer at once. The other config values are read when
        // they are used.
        mConfig = config == null ? new PlayerConfig.Builder().build() : config;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(mConfig.looping);
        }
    }

    /** A different URL stops what plays now; start() plays the new one. */
    public void setUrl(String url) {
        // An idle view just takes the new URL. A view that is not idle is stopped first, which
        // saves progress and frees its player. Setting the same URL again leaves playback alone.
        if (!TextUtils.equals(url, mUrl) && mPlayState != STATE_IDLE) {
            stopPlayback();
        }
        mUrl = url;
    }

    public void setVideoController(BaseVideoController controller) {
        // Setting the same controller again does nothing, rather than removing and re-adding it.
        if (controller == mController) return;
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            // A View can have only one parent. Detaching it first lets a controller move here from
            // another container without addView throwing IllegalStateException.
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            mContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The new controller gets the player and both current states at once, so it matches a
            // view that is already playing or in full screen.
            controller.setPlayer(this);
            controller.setPlayerState(mPlayerState);
            controller.setPlayState(mPlayState);
        }
    }

    /** SCREEN_SCALE_DEFAULT (0) or SCREEN_SCALE_CENTER_CROP (5). */
    public void setScreenScale(int screenScale) {
        // requestLayout makes RenderView.onMeasure run again, and that is where mScreenScale is
        // read.
        mScreenScale = screenScale;
        mRenderView.requestLayout();
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        // Null and already-added listeners are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void clearOnVideoViewStateChangeListeners() {
        mListeners.clear();
    }

    //------------------------------------playback-----------------------------------------

    /** Plays the URL from idle (after the network check), or goes on when paused or ended. */
    public void start() {
        // There are three branches. With no player, or in idle or error, a fresh player is opened.
        // While preparing, only a pending pause is cancelled. In any prepared state, the existing
        // player starts again.
        if (mMediaPlayer == null || mPlayState == STATE_IDLE || mPlayState == STATE_ERROR) {
            if (TextUtils.isEmpty(mUrl)) return;
            // Without permission on a non-Wi-Fi network, nothing opens and the state is unchanged.
            // The controller's Continue button sets the flag and calls start again.
            if (!isNetworkAllowed()) {
                if (mController != null) {
                    mController.showNetWarning();
                }
                return;
            }
            openPlayer();
        } else if (mPlayState == STATE_PREPARING) {
            mPauseWhenPrepared = false;
        } else if (isInPlaybackState()) {
            becomeCurrent();
            // A completed player is rewound to 0 first, so start plays the video from its
            // beginning.
            if (mPlayState == STATE_PLAYBACK_COMPLETED) {
                mMediaPlayer.seekTo(0);
            }
            mMediaPlayer.start();
            setKeepScreenOn(true);
            setPlayState(STATE_PLAYING);
        }
    }

    public void pause() {
        // While preparing there is nothing to pause yet, so the flag makes onPrepared stop in
        // PAUSED instead.
        if (mPlayState == STATE_PREPARING) {
            mPauseWhenPrepared = true;
        } else if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            // The position is stored each time the video pauses, when the config asks for it, so a
            // later open of the same URL can seek back to it.
            saveProgress();
            setKeepScreenOn(false);
            setPlayState(STATE_PAUSED);
        }
    }

    /** Goes on after pause(); does nothing in other states. */
    public void resume() {
        if (mPlayState == STATE_PREPARING) {
            mPauseWhenPrepared = false;
        } else if (mPlayState == STATE_PAUSED && mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            becomeCurrent();
            mMediaPlayer.start();
            setKeepScreenOn(true);
            setPlayState(STATE_PLAYING);
        }
    }

    /** Stops and frees the MediaPlayer, keeping the position if the config says savingProgress. */
    public void stopPlayback() {
        // Full screen is left first, so the container is back inside this view before the player
        // goes.
        if (mFullScreen) {
            stopFullScreen();
        }
        // Progress must be saved before releasePlayer. Afterwards the player is null and
        // isInPlaybackState is false.
        saveProgress();
        releasePlayer();
        setKeepScreenOn(false);
        // After IDLE, the next start opens a new MediaPlayer.
        setPlayState(STATE_IDLE);
    }

    /** stopPlayback, and the view is no longer VideoViewManager's current player. */
    public void release() {
        stopPlayback();
        VideoViewManager.instance().forget(this);
    }

    public boolean isPlaying() {
        // Returns false while idle, preparing or in error, without touching the MediaPlayer.
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getDuration() {
        // Returns 0 when there is no prepared player; otherwise it returns MediaPlayer's value in
        // milliseconds.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(position);
        }
    }

    //------------------------------------hand over-----------------------------------------

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Takes over a MediaPlayer another view plays (the current player of VideoViewManager), which
     * goes on playing here; that view is left idle. Call addDisplay() next to draw it here.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        // Nothing happens when there is nothing to take, or when the player is already this
        // view's.
        if (mediaPlayer == null || mediaPlayer == mMediaPlayer) return;
        // Frees this view's own previous player, not the one being taken over.
        releasePlayer();
        BaseIjkVideoView owner = VideoViewManager.instance().getCurrentVideoPlayer();
        // The old owner is told only if it is the manager's current player and still holds this
        // very MediaPlayer. handOver drops the player without releasing it, so the player is not
        // freed under the new owner.
        if (owner != null && owner != this && owner.mMediaPlayer == mediaPlayer) {
            owner.handOver();
        }
        mMediaPlayer = mediaPlayer;
        listen(mediaPlayer);
        // From here on, the taking view's looping config and the mute setting apply.
        mediaPlayer.setLooping(mConfig.looping);
        applyVolume();
        becomeCurrent();
        // No prepare happens on this path, so onPrepared will not set the size; it is read here
        // instead.
        mVideoWidth = mediaPlayer.getVideoWidth();
        mVideoHeight = mediaPlayer.getVideoHeight();
        mRenderView.requestLayout();
        // The state follows the player: a playing player becomes PLAYING, and anything else is
        // shown as PAUSED.
        boolean playing = mediaPlayer.isPlaying();
        setKeepScreenOn(playing);
        setPlayState(playing ? STATE_PLAYING : STATE_PAUSED);
    }

    /** Draws the MediaPlayer on this view's surface (now, or as soon as the surface exists). */
    public void addDisplay() {
        // If the surface does not exist yet, onSurfaceReady attaches the player when it arrives.
        if (mMediaPlayer != null && mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        mRenderView.requestLayout();
    }

    /** The MediaPlayer went to another view: stop drawing it and forget it without freeing it. */
    void handOver() {
        MediaPlayer mediaPlayer = mMediaPlayer;
        // The field is nulled before STATE_IDLE is announced, so listeners see this view already
        // without a player.
        mMediaPlayer = null;
        if (mediaPlayer != null) {
            // Only the surface is detached; the player keeps running for its new owner.
            mediaPlayer.setSurface(null);
        }
        setKeepScreenOn(false);
        VideoViewManager.instance().forget(this);
        setPlayState(STATE_IDLE);
    }

    //------------------------------------full screen-----------------------------------------

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Moves the video and its controller over the whole window, in landscape. */
    public void startFullScreen() {
        Activity activity = findActivity(getContext());
        // Does nothing when already in full screen, or when the context chain holds no Activity.
        if (mFullScreen || activity == null) return;
        // The container leaves this view, which stays in its layout but is now empty. It then
        // covers the whole window from the decor view.
        removeView(mContainer);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mContainer,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Remembered so that stopFullScreen can restore whatever orientation was requested before,
        // for example portrait.
        mOrientationBeforeFullScreen = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        if (!mFullScreen) return;
        // The flag is cleared first, so a second call returns at the guard above.
        mFullScreen = false;
        // The container is detached from wherever it is, if anywhere, because a view that has a
        // parent cannot be added again.
        if (mContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(mOrientationBeforeFullScreen);
        }
        setPlayerState(PLAYER_NORMAL);
    }

    //------------------------------------for subclasses-----------------------------------------

    /** A new play of the URL is being opened. */
    protected void onNewPlay() {
    }

    /** Tells the controller and the listeners; repeated values are not told again. */
    protected void setPlayState(int playState) {
        // Repeated values stop here. For example, start on a playing view, or stopPlayback on an
        // idle one, tells no one.
        if (playState == mPlayState) return;
        mPlayState = playState;
        if (mController != null) {
            mController.setPlayState(playState);
        }
        // A copy is iterated, so a listener can add or clear listeners inside its callback without
        // a ConcurrentModificationException.
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    /**
     * Unlike setPlayState, repeated values are passed on.
     */
    protected void setPlayerState(int playerState) {
        mPlayerState = playerState;
        if (mController != null) {
            mController.setPlayerState(playerState);
        }
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    /** Whether a position is kept when this play stops. */
    protected boolean shouldSaveProgress() {
        // This is overridable, and saveProgress, onPrepared and onCompletion all decide through
        // it.
        return mConfig.savingProgress;
    }

    //------------------------------------inside-----------------------------------------

    void applyVolume() {
        if (mMediaPlayer != null) {
            // Mute is read each time a player is opened or taken over, so every new player follows
            // the current setting.
            float volume = VideoViewManager.instance().isMute() ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    private void becomeCurrent() {
        // A view with addToPlayerManager off never becomes current. A view that takes its player
        // therefore does not call handOver on it.
        if (mConfig.addToPlayerManager) {
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
    }

    private void openPlayer() {
        // Any earlier player is freed first, so the view holds at most one MediaPlayer.
        releasePlayer();
        becomeCurrent();
        // The hook runs after the old player is freed and before the new one exists.
        onNewPlay();
        mPauseWhenPrepared = false;
        MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        listen(mediaPlayer);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(mConfig.looping);
        applyVolume();
        try {
            // If setDataSource or the surface call throws, the state becomes STATE_ERROR. The
            // unprepared player stays in mMediaPlayer until the next start, which sees STATE_ERROR
            // and frees it through openPlayer.
            mediaPlayer.setDataSource(mUrl);
            if (mSurface != null) {
                mediaPlayer.setSurface(mSurface);
            }
            setKeepScreenOn(true);
            // PREPARING is announced before prepareAsync, so it comes before any result the player
            // reports.
            setPlayState(STATE_PREPARING);
            // The result comes back later through PlayerListener, either as onPrepared or as
            // onError.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot play " + mUrl, e);
            setKeepScreenOn(false);
            setPlayState(STATE_ERROR);
        }
    }

    /**
     * One PlayerListener serves every player this view has had. Each callback compares its player
     * with mMediaPlayer, which drops late events from a freed or handed-over player.
     */
    private void listen(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnPreparedListener(mPlayerListener);
        mediaPlayer.setOnCompletionListener(mPlayerListener);
        mediaPlayer.setOnErrorListener(mPlayerListener);
        mediaPlayer.setOnInfoListener(mPlayerListener);
        mediaPlayer.setOnVideoSizeChangedListener(mPlayerListener);
    }

    /**
     * The field is nulled before release, so nothing else sees a released player. A failing
     * release is only logged.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            MediaPlayer mediaPlayer = mMediaPlayer;
            mMediaPlayer = null;
            try {
                mediaPlayer.release();
            } catch (RuntimeException e) {
                Log.w(TAG, "release", e);
            }
        }
        // Resetting the size makes RenderView fill its space until the next video reports its own
        // size.
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    private boolean isInPlaybackState() {
        // PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED, BUFFERING and BUFFERED count as having a
        // prepared player.
        return mMediaPlayer != null && mPlayState != STATE_ERROR && mPlayState != STATE_IDLE
                && mPlayState != STATE_PREPARING;
    }

    private void saveProgress() {
        // A completed play is skipped here, because onCompletion has already stored 0 for it.
        if (shouldSaveProgress() && isInPlaybackState() && mPlayState != STATE_PLAYBACK_COMPLETED) {
            VideoViewManager.instance().saveProgress(mUrl, mMediaPlayer.getCurrentPosition());
        }
    }

    /** Plays unless the URL goes over a network that is not Wi-Fi and that is not allowed. */
    private boolean isNetworkAllowed() {
        // URLs that are not http or https, such as local paths, skip the network check.
        if (IS_PLAY_ON_MOBILE_NETWORK || !(mUrl.startsWith("http://") || mUrl.startsWith("https://"))) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Without any network there is nothing to warn about; the player reports the error.
        return info == null || !info.isConnected() || info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_ETHERNET;
    }

    private static Activity findActivity(Context context) {
        // Walks base contexts until it finds an Activity, so a view built with a wrapped context
        // still finds its window. The application context has no Activity in its chain, so the
        // result is null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    void onPrepared(MediaPlayer mediaPlayer) {
        // Ignores a late callback from a player this view no longer holds.
        if (mediaPlayer != mMediaPlayer) return;
        mVideoWidth = mediaPlayer.getVideoWidth();
        mVideoHeight = mediaPlayer.getVideoHeight();
        mRenderView.requestLayout();
        // A saved position is used only if it lies inside the video. For example, 30000 of a
        // 120000 ms video seeks there, while 0 or a value at or past the end plays from the start.
        if (shouldSaveProgress()) {
            int position = VideoViewManager.instance().getSavedProgress(mUrl);
            if (position > 0 && position < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(position);
            }
        }
        // PREPARED is announced first. A listener may stop or replace the player here, and the
        // check below catches that.
        setPlayState(STATE_PREPARED);
        if (mMediaPlayer != mediaPlayer) return; // a listener stopped it
        // A pause asked for during prepare wins, and the keep-screen-on set in openPlayer is
        // undone.
        if (mPauseWhenPrepared) {
            setKeepScreenOn(false);
            setPlayState(STATE_PAUSED);
        } else {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer != mMediaPlayer) return;
        if (shouldSaveProgress()) {
            // Storing 0 makes the next onPrepared skip the seek, since only positive positions are
            // used.
            VideoViewManager.instance().saveProgress(mUrl, 0);
        }
        setKeepScreenOn(false);
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    void onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (mediaPlayer != mMediaPlayer) return;
        Log.w(TAG, "error " + what + "," + extra + " playing " + mUrl);
        // The player is kept. The next start sees STATE_ERROR and opens a fresh one.
        setKeepScreenOn(false);
        setPlayState(STATE_ERROR);
    }

    void onInfo(MediaPlayer mediaPlayer, int what) {
        if (mediaPlayer != mMediaPlayer) return;
        // Only the buffering codes change the state; every other info code is ignored.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // BUFFERED is a state of its own, not a return to PLAYING, and isInPlaybackState still
            // counts it.
            setPlayState(STATE_BUFFERED);
        }
    }

    void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        if (mediaPlayer != mMediaPlayer) return;
        mVideoWidth = width;
        mVideoHeight = height;
        mRenderView.requestLayout();
    }

    void onSurfaceReady(Surface surface) {
        // Stored even when there is no player, so that openPlayer can attach it later.
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    void onSurfaceGone() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        // This view made the Surface from the texture, so it releases it here.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /** MediaPlayer's callbacks, handed to the view that owns the player. */
    static class PlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {
        private final BaseIjkVideoView view;

        PlayerListener(BaseIjkVideoView view) {
            this.view = view;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            view.onPrepared(mp);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            view.onCompletion(mp);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            view.onError(mp, what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            view.onInfo(mp, what);
            return false;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            view.onVideoSizeChanged(mp, width, height);
        }
    }

    /** The TextureView the video is drawn on, sized by the video's shape and the screen scale. */
    static class RenderView extends TextureView implements TextureView.SurfaceTextureListener {
        private final BaseIjkVideoView view;

        RenderView(Context context, BaseIjkVideoView view) {
            super(context);
            this.view = view;
            setSurfaceTextureListener(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int videoWidth = view.mVideoWidth;
            int videoHeight = view.mVideoHeight;
            if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
                // Compares the two aspect ratios by cross-multiplying in long, which avoids both
                // division and int overflow.
                boolean videoWider = (long) videoWidth * height > (long) width * videoHeight;
                // Fit keeps the limiting side, and center crop keeps the other side so the video
                // covers the view; any other scale value acts like fit. Example: view 1080x1920
                // and video 1920x1080, so the video is wider. Fit gives height 1080*1080/1920 =
                // 607, and crop gives width 1920*1920/1080 = 3413.
                if (view.mScreenScale == SCREEN_SCALE_CENTER_CROP ? videoWider : !videoWider) {
                    width = (int) ((long) height * videoWidth / videoHeight);
                } else {
                    height = (int) ((long) width * videoHeight / videoWidth);
                }
            }
            // The container lays this view out with CENTER gravity, so a cropped size spills over
            // evenly on both sides.
            setMeasuredDimension(width, height);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // A new Surface is made for each texture, and onSurfaceGone releases it.
            view.onSurfaceReady(new Surface(surfaceTexture));
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            view.onSurfaceGone();
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
