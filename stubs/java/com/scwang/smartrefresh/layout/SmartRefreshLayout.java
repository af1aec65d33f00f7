// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by any registry: only the members this app calls; pure Java, no resources or XML attributes.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * Wraps one content view (its XML child). Pulling the content down while it cannot scroll up
 * shows the header; released past the header height it refreshes. Pulling up (or, with auto load
 * more, scrolling) at the end of the content loads more. The header comes from the default
 * creator when the layout is attached.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int HEADER_HEIGHT_DP = 60;
    private static final long ANIMATION_MS = 250;
    /** A refresh nobody listens to ends by itself after this long. */
    private static final long UNHEARD_REFRESH_MS = 3000;

    private static DefaultRefreshInitializer sRefreshInitializer;
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int headerHeight;

    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableAutoLoadMore = true;
    /** Stored only: without a fling there is nothing to over-scroll. */
    private boolean enableOverScrollDrag = true;
    /** Stored only, as above. */
    private boolean enableOverScrollBounce = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean enableScrollContentWhenRefreshed = true;
    private boolean noMoreData;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private RefreshHeader header;
    private View content;
    private View scrollTarget;
    private View scrollHooked;

    private int spinner;
    private ValueAnimator animator;
    private Runnable pendingAutoRefresh;
    private final Runnable unheardRefreshEnd = this::finishRefresh;

    private float downX;
    private float downY;
    private float dragStartY;
    private int dragStartSpinner;
    /** 1 while the header is pulled down, -1 while the content is pulled up, 0 otherwise. */
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        if (sRefreshInitializer != null) {
            sRefreshInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sRefreshInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public RefreshState getState() {
        return state;
    }

    // ---- settings ----

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        enableScrollContentWhenRefreshed = enabled;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        primaryColors = colors;
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    // ---- refresh and load more ----

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        setState(RefreshState.Refreshing);
        final Runnable start = new Runnable() {
            @Override
            public void run() {
                if (pendingAutoRefresh != this) {
                    return;
                }
                pendingAutoRefresh = null;
                if (state == RefreshState.Refreshing) {
                    ensureHeader();
                    animateSpinner(headerHeight);
                    notifyRefresh();
                }
            }
        };
        pendingAutoRefresh = start;
        handler.post(start);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        handler.removeCallbacks(unheardRefreshEnd);
        pendingAutoRefresh = null;
        if (state == RefreshState.Refreshing) {
            // RefreshFinish lasts no time here: the header gets it and then None in one step, and
            // the header starts sliding away at once. The library keeps the finished header shown
            // for a short delay before it closes.
            setState(RefreshState.RefreshFinish);
            setState(RefreshState.None);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
            if (dragDirection == 0) {
                animateSpinner(0);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight);
        notifyRefresh();
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            handler.postDelayed(unheardRefreshEnd, UNHEARD_REFRESH_MS);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private boolean canStartRefresh() {
        return enableRefresh && state == RefreshState.None && !targetCanScroll(-1);
    }

    private boolean canStartLoadMore() {
        return enableLoadMore && loadMoreListener != null && !noMoreData && state == RefreshState.None
                && !targetCanScroll(1) && (enableLoadMoreWhenContentNotFull || targetCanScroll(-1));
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeader();
        hookScrollListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    private void ensureHeader() {
        if (content == null) {
            View headerView = header != null ? header.getView() : null;
            for (int i = 0; i < getChildCount() && content == null; i++) {
                if (getChildAt(i) != headerView) {
                    content = getChildAt(i);
                }
            }
        }
        if (header != null) {
            return;
        }
        RefreshHeader created = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : null;
        header = created != null ? created : new ClassicsHeader(getContext());
        View view = header.getView();
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
        }
        if (state != RefreshState.None) {
            header.onStateChanged(this, RefreshState.None, state);
        }
        moveSpinner(spinner);
    }

    /** The view whose scroll position decides whether a pull is a refresh / load or a scroll. */
    private View findScrollTarget() {
        if (content == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getVisibility() != VISIBLE) {
                continue;
            }
            if (isScrollingView(view)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    private boolean targetCanScroll(int direction) {
        View target = scrollTarget != null ? scrollTarget : findScrollTarget();
        return target != null && target.canScrollVertically(direction);
    }

    /** With auto load more, reaching the end of the content by scrolling loads more. */
    private void hookScrollListener() {
        View target = findScrollTarget();
        if (target == null || target == scrollHooked) {
            return;
        }
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    onContentScrolled(dy);
                }
            });
            scrollHooked = target;
        } else if (isScrollingView(target) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            target.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onContentScrolled(y - oldY));
            scrollHooked = target;
        }
    }

    private static boolean isScrollingView(View view) {
        return view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView;
    }

    private void onContentScrolled(int dy) {
        if (dy > 0 && enableAutoLoadMore && dragDirection == 0) {
            scrollTarget = null;
            if (canStartLoadMore()) {
                startLoadMore();
            }
        }
    }

    // ---- touch ----

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // The content may scroll, but the pull at its edges stays ours: pass the wish upwards only.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Pulls are found only by intercepting touch events here. The library also takes part in
     * nested scrolling, so over-scroll of a nested-scrolling child can pull it as well.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == RefreshState.Refreshing && !enableScrollContentWhenRefreshed) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beginGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragDirection != 0 || tryStartDrag(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                return false;
            default:
                return dragDirection != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beginGesture(ev);
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection != 0 || tryStartDrag(ev)) {
                    dragTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release();
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private void beginGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragDirection = 0;
        ensureHeader();
        scrollTarget = findScrollTarget();
        hookScrollListener();
    }

    private boolean tryStartDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && canStartRefresh()) {
            dragDirection = 1;
        } else if (dy < 0 && canStartLoadMore()) {
            if (enableAutoLoadMore) {
                // Reaching the end is enough: load now and leave the gesture to the content.
                startLoadMore();
                return false;
            }
            dragDirection = -1;
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        dragStartY = ev.getY();
        dragStartSpinner = spinner;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void dragTo(float y) {
        float pulled = (y - dragStartY) * DRAG_RATE;
        if (dragDirection > 0) {
            // The pull is linear, with a hard stop at three header heights. The library adds
            // growing resistance once the header is pulled past its height.
            int next = Math.max(0, Math.min(dragStartSpinner + (int) pulled, headerHeight * 3));
            moveSpinner(next);
            setState(next >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            // Pulling up only moves the content, and no footer view is ever added. The library
            // puts a default footer in that gap and shows it while loading.
            int next = Math.min(0, Math.max(dragStartSpinner + (int) pulled, -headerHeight * 2));
            moveSpinner(next);
            setState(-next >= headerHeight / 2 ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        if (dragDirection > 0) {
            if (state == RefreshState.ReleaseToRefresh) {
                startRefresh();
                return;
            }
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
            animateSpinner(0);
            return;
        }
        setState(RefreshState.None);
        animateSpinner(0);
    }

    // ---- offset ----

    private void moveSpinner(int value) {
        spinner = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            View view = header.getView();
            view.setTranslationY(value - headerHeight);
            view.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (spinner == target) {
            return;
        }
        ValueAnimator next = ValueAnimator.ofInt(spinner, target);
        next.setDuration(ANIMATION_MS);
        next.setInterpolator(new DecelerateInterpolator());
        next.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue()));
        animator = next;
        next.start();
    }
}
