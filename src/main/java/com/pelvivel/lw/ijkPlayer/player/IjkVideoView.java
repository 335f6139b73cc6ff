package com.pelvivel.lw.ijkPlayer.player;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.database.data.HistoricalRecordBean;
import com.pelvivel.lw.module.home.model.BaseVideoBean;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;

import java.util.UUID;

/**
 * The app's player view (R.id.video_player in the feed rows, built in code on the detail and
 * small-video screens): BaseIjkVideoView plus what the screens tell it about the video.
 */
public class IjkVideoView extends BaseIjkVideoView {

    /** The video's score from the feed, sent along with play tracking. */
    public String score;
    /** A new id for each play of the URL, made when start() opens it. */
    public String oncePlayId;

    private boolean mIsHome;
    private boolean mNeedReset;
    private boolean mPlayRecorded;
    private BaseVideoBean mBaseVideoBean;
    private String mRecRequestId;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A feed row: when its video ends the player is freed and the row shows its cover again. */
    public void setIsHome(boolean isHome) {
        mIsHome = isHome;
    }

    /** The played video, for the watch history. */
    public void setBaseVideoBean(BaseVideoBean baseVideoBean) {
        mBaseVideoBean = baseVideoBean;
    }

    public void setRecRequestId(String recRequestId) {
        mRecRequestId = recRequestId;
    }

    /** true: the next stopPlayback() forgets the saved position; false: it keeps it. */
    public void setNeedReset(boolean needReset) {
        mNeedReset = needReset;
    }

    /** Drops the controller's in-player ad. */
    public void clearAdInfo() {
        if (mController != null) {
            mController.clearAdInfo();
        }
    }

    public void setTitle(String title) {
        if (mController != null) {
            mController.setTitle(title);
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        if (mNeedReset) {
            // Runs after super.stopPlayback(), so it replaces any position stopping just saved. A
            // 0 removes the URL's entry, so the next start of this URL begins at the beginning.
            // The flag then clears, so it applies to one stop only.
            VideoViewManager.instance().saveProgress(mUrl, 0);
            mNeedReset = false;
        }
    }

    @Override
    protected void onNewPlay() {
        // A new id for every play of the URL: a random UUID with its hyphens removed, 32 hex
        // characters.
        oncePlayId = UUID.randomUUID().toString().replace("-", "");
        // Cleared so the first STATE_PLAYING of this play records it once.
        mPlayRecorded = false;
    }

    @Override
    protected void setPlayState(int playState) {
        super.setPlayState(playState);
        // The flag is set before the call, so later PLAYING states in the same play (after a pause
        // or buffering) record nothing.
        if (playState == STATE_PLAYING && !mPlayRecorded) {
            mPlayRecorded = true;
            onVideoPlayed(mBaseVideoBean, mRecRequestId);
        } else if (playState == STATE_PLAYBACK_COMPLETED && mIsHome) {
            // Feed rows free the player when the video completes. This runs after
            // super.setPlayState(), so the completed state has been passed on first.
            stopPlayback();
        }
    }

    /**
     * The one hook for a played video: called once per play when it first plays, with the bean
     * and recommendation id the screen set (video is null when the screen set none, e.g. on a
     * player taken over from a feed row, which recorded it already). The video goes to the watch
     * history: the local one (its row moved to the newest) and the server's.
     */
    private void onVideoPlayed(BaseVideoBean video, String recRequestId) {
        // A player without a bean records nothing.
        if (video == null) {
            return;
        }
        HistoricalRecordBean record = new HistoricalRecordBean();
        record.setUserId(UserManager.getUserIdString());
        record.setVideoId(video.getId());
        record.setContent(JsonUtils.toJson(video));
        // The old entry is deleted before the new one is added, so the video appears once and as
        // the newest.
        DataBaseManager.INSTANCE.delete(record);
        DataBaseManager.INSTANCE.add(record);
        // The server call's result is ignored. The local history is written whether or not the
        // call succeeds.
        BusinessRequest.addPlayHistory(video.getId(), new HttpCallback() {
            @Override
            public void onResult(String body, String url) {
            }
        });
    }
}
