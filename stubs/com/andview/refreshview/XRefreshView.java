// Stand-in for XRefreshView (com.andview.refreshview), the app's fork, as a small working
// replacement: pull-to-refresh and load-more around the RecyclerView it holds.
// - The header (setCustomHeaderView, a RefreshHeaderView by default) sits above the content; its
//   height is the header's getHeaderHeight(), or its measured height when that is 0 or less. A pull
//   moves header and content down by half the finger's travel and calls the header's onHeaderMove
//   with the pull percent (offset / header height); releasing past the header height refreshes.
// - startRefresh() starts a refresh from code, also while setPullRefreshEnable(false) has turned the
//   gesture off, and returns false when it refuses: while a refresh or a load-more runs.
// - OnRefreshListener hears startRefresh() when the gesture starts a refresh (the caller of
//   startRefresh() reports its own start) and endRefresh() when stopRefresh() ends any refresh.
// - Load-more starts when the list is scrolled down to within setPreLoadCount items of its end;
//   the adapter's XRefreshViewFooter shows "loading" until stopLoadMore(). The footer is hidden
//   while setPullLoadEnable(false). enableReleaseToLoadMore, enableRecyclerViewPullUp and
//   enablePullUpWhenLoadCompleted have no effect in this stand-in.
package com.andview.refreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.headerview.RefreshHeaderView;
import com.andview.refreshview.listener.OnRefreshListener;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * True from the start of a refresh until stopRefresh().
     */
    public boolean mPullRefreshing;

    private View headerView;
    private IHeaderCallBack headerCallBack;
    private int headerHeight;
    private int offset;
    private int headerState = STATE_NORMAL;
    private ValueAnimator animator;

    private boolean enablePullRefresh = true;
    private boolean moveHeadWhenDisablePullRefresh = true;
    private boolean enablePullLoad;
    private int preLoadCount;
    private boolean pullLoading;

    private XRefreshViewListener xRefreshViewListener;
    private OnRefreshListener onRefreshListener;
    private RecyclerView recyclerView;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float dragStartY;
    private int dragStartOffset;
    private boolean dragging;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setCustomHeaderView(new RefreshHeaderView(context));
    }

    public void setCustomHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        headerView = header;
        headerCallBack = header instanceof IHeaderCallBack ? (IHeaderCallBack) header : null;
        int height = headerCallBack != null ? headerCallBack.getHeaderHeight() : 0;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height > 0 ? height : LayoutParams.WRAP_CONTENT));
        header.setTranslationY(offset);
        headerState = STATE_NORMAL;
        if (headerCallBack != null) {
            if (mPullRefreshing) {
                headerState = STATE_REFRESHING;
                headerCallBack.onStateRefreshing();
            } else {
                headerCallBack.onStateNormal();
            }
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
    }

    public void setMoveHeadWhenDisablePullRefresh(boolean move) {
        moveHeadWhenDisablePullRefresh = move;
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        syncFooter();
    }

    /**
     * The flag is ignored in this stub; in the XRefreshView library it decides whether load-more
     * waits for the finger to lift after pulling up past the footer.
     */
    public void enableReleaseToLoadMore(boolean enable) {
    }

    /**
     * Ignored here; in the XRefreshView library this lets the RecyclerView itself be pulled up
     * beyond its last item.
     */
    public void enableRecyclerViewPullUp(boolean enable) {
    }

    /**
     * Ignored here; in the XRefreshView library this allows that pull-up even after loading has
     * been marked complete.
     */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    /**
     * Load-more starts this many items before the last one comes into view.
     */
    public void setPreLoadCount(int count) {
        preLoadCount = Math.max(0, count);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        xRefreshViewListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean startRefresh() {
        if (mPullRefreshing || pullLoading) {
            return false;
        }
        beginRefresh(false);
        return true;
    }

    public void stopRefresh() {
        if (!mPullRefreshing) {
            return;
        }
        mPullRefreshing = false;
        if (headerCallBack != null) {
            headerCallBack.onStateFinish(true);
            headerCallBack.setRefreshTime(System.currentTimeMillis());
        }
        animateTo(0, () -> {
            if (!mPullRefreshing) {
                setHeaderState(STATE_NORMAL);
            }
        });
        if (onRefreshListener != null) {
            onRefreshListener.endRefresh();
        }
    }

    public void stopLoadMore() {
        pullLoading = false;
        View footer = footer();
        if (footer instanceof XRefreshViewFooter) {
            ((XRefreshViewFooter) footer).onStateNormal();
        }
    }

    public boolean isStopLoadMore() {
        return !pullLoading;
    }

    private void beginRefresh(boolean byGesture) {
        mPullRefreshing = true;
        setHeaderState(STATE_REFRESHING);
        if (headerHeight > 0) {
            animateTo(headerHeight, null);
        }
        if (byGesture && onRefreshListener != null) {
            onRefreshListener.startRefresh();
        }
        if (xRefreshViewListener != null) {
            xRefreshViewListener.onRefresh(byGesture);
        }
    }

    private void setHeaderState(int state) {
        if (state == headerState) {
            return;
        }
        headerState = state;
        if (headerCallBack == null) {
            return;
        }
        if (state == STATE_READY) {
            headerCallBack.onStateReady();
        } else if (state == STATE_REFRESHING) {
            headerCallBack.onStateRefreshing();
        } else {
            headerCallBack.onStateNormal();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            int measured = headerView.getMeasuredHeight();
            int height = headerCallBack != null ? headerCallBack.getHeaderHeight() : 0;
            headerHeight = height > 0 ? height : measured;
            headerView.layout(getPaddingLeft(), getPaddingTop() - measured,
                    getPaddingLeft() + headerView.getMeasuredWidth(), getPaddingTop());
        }
        if (recyclerView == null) {
            recyclerView = findRecyclerView(this);
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        if (dy > 0) {
                            checkLoadMore();
                        }
                    }
                });
            }
        }
        syncFooter();
        // A refresh started from code before the first layout shows its header now.
        if (mPullRefreshing && offset == 0 && headerHeight > 0 && (animator == null || !animator.isRunning())) {
            applyOffset(headerHeight);
        }
    }

    private RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child == headerView) {
                continue;
            }
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View footer() {
        if (recyclerView != null && recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            return ((BaseRecyclerAdapter<?>) recyclerView.getAdapter()).getCustomLoadMoreView();
        }
        return null;
    }

    private void syncFooter() {
        View footer = footer();
        int visibility = enablePullLoad ? VISIBLE : GONE;
        if (footer != null && footer.getVisibility() != visibility) {
            footer.setVisibility(visibility);
        }
    }

    private void checkLoadMore() {
        if (!enablePullLoad || pullLoading || mPullRefreshing || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (adapter == null || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        int count = adapter instanceof BaseRecyclerAdapter
                ? ((BaseRecyclerAdapter<?>) adapter).getAdapterItemCount() : adapter.getItemCount();
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (count > 0 && last >= count - 1 - preLoadCount) {
            pullLoading = true;
            View footer = footer();
            if (footer instanceof XRefreshViewFooter) {
                ((XRefreshViewFooter) footer).onStateLoading();
            }
            if (xRefreshViewListener != null) {
                xRefreshViewListener.onLoadMore(last < count - 1);
            }
        }
    }

    private boolean contentCanScrollUp() {
        if (recyclerView != null) {
            return recyclerView.canScrollVertically(-1);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private boolean startsPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        return headerView != null && !mPullRefreshing && !pullLoading
                && (enablePullRefresh || moveHeadWhenDisablePullRefresh)
                && dy > touchSlop && dy > Math.abs(dx) && !contentCanScrollUp();
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        dragStartY = ev.getY();
        dragStartOffset = offset;
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsPull(ev)) {
                    startDrag(ev);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsPull(ev)) {
                    startDrag(ev);
                }
                if (dragging) {
                    applyOffset(Math.max(0, dragStartOffset + Math.round((ev.getY() - dragStartY) / 2f)));
                    if (!mPullRefreshing) {
                        setHeaderState(enablePullRefresh && headerHeight > 0 && offset >= headerHeight
                                ? STATE_READY : STATE_NORMAL);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (headerState == STATE_READY && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        beginRefresh(true);
                    } else {
                        animateTo(0, null);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void animateTo(int target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> applyOffset((Integer) a.getAnimatedValue()));
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    private void applyOffset(int newOffset) {
        int delta = newOffset - offset;
        if (delta == 0) {
            return;
        }
        if (offset == 0 && headerCallBack != null) {
            headerCallBack.show();
        }
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (headerCallBack != null) {
            double percent = headerHeight > 0 ? (double) offset / headerHeight : 0;
            headerCallBack.onHeaderMove(percent, offset, delta);
            if (offset == 0) {
                headerCallBack.hide();
            }
        }
    }

    /**
     * Told of refreshes and load-mores.
     */
    public interface XRefreshViewListener {
        /**
         * isPullDown is true when the pull gesture started the refresh, false for startRefresh().
         */
        void onRefresh(boolean isPullDown);

        /**
         * isSilence is true when load-more started before the last item came into view.
         */
        void onLoadMore(boolean isSilence);
    }

    /**
     * An XRefreshViewListener that does nothing, to override in part.
     */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
