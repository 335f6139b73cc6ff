/*
 * Builds and drives a bottom popup that lists a video's comments and has a field for writing a new
 * one. The constructor inflates the layout, hands the shared comments list to the adapter and
 * attaches the scroll, close, text and publish listeners; each listener receives this popup so it
 * can reach the package-private state. refreshComments resets paging and requests page 0, and
 * loadComments requests pages of 30 at the current pageIndex. showComments merges a response into
 * the list, updates the count title and empty state, and posts the new count on the default
 * EventBus.
 */
package com.pelvivel.lw.comment.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.popup.CommonPopupWindow;
import com.pelvivel.lw.logic.video.CommentManager;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.ScreenUtils;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.smallvideo.model.CommentCountChangedEvent;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoCommentData;
import com.pelvivel.lw.module.widget.InputCommentDialog;
import com.pelvivel.lw.smallvideo.adapter.SmallVideoCommentAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CommentPopup {
    static final String TAG = "f";
    /**
     * Given to the adapter once at construction. It is then mutated in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private ArrayList<SmallVideoCommentData.CommentData> comments;
    private RecyclerView commentRecycler;
    private View contentView;
    Context context;
    /**
     * When true, count events carry position 0 instead of CommentManager's current position.
     */
    private boolean fixedPosition;
    InputCommentDialog.onInputDoneListener inputDoneListener;
    /**
     * Set when an empty page arrives and cleared only by refreshComments. Package-private so the
     * listener classes in this package can reach the paging state.
     */
    boolean noMoreData = false;
    /**
     * Zero-based page sent by loadComments. It is reset to 0 on refresh and when an empty page
     * arrives, and this class never increments it.
     */
    int pageIndex = 0;
    String videoId;
    CommonPopupWindow popupWindow;

    public CommentPopup(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Must complete before show or showComments, because it creates the window and the recycler
     * they use; the constructor calls it first.
     */
    private void initView() {
        this.comments = new ArrayList<>();
        // Inflated with a null parent because it becomes the popup window's content rather than a
        // child of an existing view.
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_video_comment_info, null);
        this.commentRecycler = this.contentView.findViewById(R.id.small_pop_comment_recycler);
        this.commentRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        this.commentRecycler.setAdapter(new SmallVideoCommentAdapter(this.context, this.comments));
        FrameLayout titleLayout = this.contentView.findViewById(R.id.pop_comment_title_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        // title bar takes 7% of the screen height
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(this.context) * 0.07d);
        // Reassigning the params applies the new height. For example, a 2000 px screen gives 2000
        // × 0.07 = 140 px after the int cast truncates.
        titleLayout.setLayoutParams(layoutParams);
        this.commentRecycler.addOnScrollListener(new CommentScrollListener(this));
        ImageView closeButton = this.contentView.findViewById(R.id.small_pop_comment_close);
        EditText commentInput = this.contentView.findViewById(R.id.small_pop_input_comment_edit);
        TextView publishButton = this.contentView.findViewById(R.id.small_pop_publish);
        // Starts disabled because the field starts empty; CommentInputWatcher enables it once text
        // is typed.
        publishButton.setEnabled(false);
        closeButton.setOnClickListener(new CommentCloseListener(this));
        commentInput.addTextChangedListener(new CommentInputWatcher(this, publishButton));
        publishButton.setOnClickListener(new CommentPublishListener(this, commentInput));
        CommonPopupWindow.Builder builder = new CommonPopupWindow.Builder(this.context);
        builder.setContentView(this.contentView);
        // full width, 47% of the screen height
        builder.setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight(this.context) * 0.47d));
        builder.setAnimationStyle(R.style.AnimUp);
        // On a 2000 px screen the window created here is 2000 × 0.47 = 940 px tall, so the 140 px
        // title bar takes about a seventh of it.
        this.popupWindow = builder.create();
        // Adjust-resize (with the keyboard state unchanged), so the layout shrinks above the
        // keyboard.
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        LogUtils.logDebug(TAG, "small init comment pop view");
    }

    public boolean isFixedPosition() {
        return this.fixedPosition;
    }

    public void setFixedPosition(boolean fixedPosition) {
        this.fixedPosition = fixedPosition;
    }

    public void show(View rootView) {
        // Does nothing while the popup is already showing, so repeated calls do not stack windows.
        if (this.popupWindow != null && !this.popupWindow.isShowing()) {
            // Anchored to the bottom of rootView's window with no offset, and animated with the
            // AnimUp style set on the builder.
            this.popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setInputDoneListener(InputCommentDialog.onInputDoneListener inputDoneListener) {
        this.inputDoneListener = inputDoneListener;
    }

    public void refreshComments(String videoId) {
        // A refresh always restarts at page 0 and clears the end-of-data flag before loading; the
        // id is kept for the next pages.
        this.videoId = videoId;
        this.noMoreData = false;
        this.pageIndex = 0;
        loadComments(videoId, false);
    }

    /**
     * The page size is fixed at 30. isNextPage only goes to the callback, so moving to another
     * page depends on pageIndex having been changed before this call.
     */
    public void loadComments(String videoId, boolean isNextPage) {
        LogUtils.logDebug(TAG, "small refresh comment list pageIndex:" + this.pageIndex);
        BusinessRequest.requestVideoComment(videoId, 30, this.pageIndex, new CommentResponseCallback(this, isNextPage));
    }

    public void showComments(SmallVideoCommentData videoCommentData) {
        // A null window or response is logged and ignored, which leaves the list, title and paging
        // state as they were.
        if (this.popupWindow == null || videoCommentData == null) {
            LogUtils.logError(TAG, "---small videoCommentWindow or smallVideoCommentData is null ");
            return;
        }
        View popContentView = this.popupWindow.getContentView();
        TextView commentCountTitle = popContentView.findViewById(R.id.small_pop_count_title_text);
        LinearLayout noCommentLayout = popContentView.findViewById(R.id.small_pop_video_item_no_comment);
        LogUtils.logDebug(TAG, "----small page comment list ------" + videoCommentData.getData().size() + " is nextPage:" + videoCommentData.isNextPage());
        // A first-page response replaces the list and a next-page response appends to it. For
        // example, 30 shown plus a next page of 12 gives 42, while a refresh returning 5 gives 5.
        if (!videoCommentData.isNextPage()) {
            this.comments.clear();
        }
        // An empty page marks the end of data and rewinds pageIndex to 0, but comments already
        // shown are kept.
        if (videoCommentData.getData().size() == 0) {
            this.noMoreData = true;
            this.pageIndex = 0;
        }
        this.comments.addAll(videoCommentData.getData());
        this.commentRecycler.getAdapter().notifyDataSetChanged();
        // The empty-state layout shows only when the combined list is empty, not merely the latest
        // page.
        noCommentLayout.setVisibility(this.comments.size() == 0 ? View.VISIBLE : View.GONE);
        // The title shows the response's total count, not the list size, so it can be larger than
        // the number of comments loaded.
        commentCountTitle.setText(videoCommentData.getCount() + "条评论");
        LogUtils.logDebug(TAG, "----small comment list size------" + this.comments.size());
        CommentCountChangedEvent commentCountChangedEvent = new CommentCountChangedEvent();
        commentCountChangedEvent.setCommentCount(videoCommentData.getCount());
        // The event carries the response's total together with either position 0 or
        // CommentManager's current position, chosen by fixedPosition.
        commentCountChangedEvent.setPosition(isFixedPosition() ? 0 : CommentManager.INSTANCE.getCurrentPosition());
        EventBus.getDefault().post(commentCountChangedEvent);
    }
}
