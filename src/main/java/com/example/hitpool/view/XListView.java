/*
 * Adds two extras to ListView: a pull-down header that triggers refresh, and a footer that
 * triggers load-more on pull-up or tap. onTouchEvent turns vertical finger movement into header
 * height or footer bottom margin. On release it decides whether to start refreshing or loading,
 * then springs them back. One shared Scroller animates the spring-back, and mScrollBackHeader
 * tells computeScroll which of the two to resize. The host receives onRefresh and onLoadMore
 * through IXListViewListener and must call stopRefresh or stopLoadMore when the work is done.
 */
package com.example.hitpool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.hitpool.R;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView。
 * 第0行是刷新头部，所以OnItemClickListener收到的position比数据下标大1。
 */
public class XListView extends ListView {
    /**
     * These are the display states for header and footer. The header records its state to skip
     * repeated updates; the footer simply repaints each time.
     */
    private final static int STATE_NORMAL = 0;
    private final static int STATE_READY = 1;
    private final static int STATE_LOADING = 2;

    private final static int SCROLL_DURATION = 400;
    private final static int PULL_LOAD_MORE_DELTA = 50; // 上拉超过50px松开即加载更多
    /**
     * Dividing finger movement by 1.8 makes stretching feel resistant: a 90px drag grows the
     * header by 50px.
     */
    private final static float OFFSET_RADIO = 1.8f; // 手指移动距离与头部/底部拉伸距离之比

    /**
     * -1 means no gesture is in progress; the first event of the next gesture then seeds it.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Chooses what the running Scroller animation drives: true means header height, false means
     * the footer's bottom margin.
     */
    private boolean mScrollBackHeader;
    private IXListViewListener mListViewListener;

    // 头部
    private LinearLayout mHeaderContainer;
    /**
     * Full header height, read from the header content's layout params, so that layout needs an
     * explicit height. Pulling beyond this height arms a refresh, and while refreshing the header
     * parks at it.
     */
    private int mHeaderViewHeight;
    private ProgressBar mHeaderProgressBar;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mHeaderState = STATE_NORMAL;
    /**
     * True from a release past the threshold until stopRefresh.
     */
    private boolean mPullRefreshing = false;

    // 底部
    private View mFooterContent;
    private ProgressBar mFooterProgressBar;
    private TextView mFooterHint;
    private boolean mEnablePullLoad;
    /**
     * Stops load-more from starting again until stopLoadMore clears it.
     */
    private boolean mPullLoading;
    /**
     * Ensures the footer view is added only on the first setAdapter call.
     */
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);

        mHeaderContainer = (LinearLayout) View.inflate(context, R.layout.xlistview_header, null);
        View headerContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
        mHeaderViewHeight = headerContent.getLayoutParams().height;
        mHeaderProgressBar = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
        LinearLayout header = new LinearLayout(context);
        // The inner container starts at height 0 inside a wrapper, so the header stays hidden
        // until pulled; dragging then changes that height directly.
        header.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header row, which shifts adapter positions by one.
        addHeaderView(header, null, false);

        mFooterContent = View.inflate(context, R.layout.xlistview_footer, null);
        mFooterProgressBar = (ProgressBar) mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
        // The footer stays hidden until setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且要在setAdapter之前加
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // The wrapper lets mFooterContent's bottom margin grow during a pull-up.
            LinearLayout footer = new LinearLayout(getContext());
            footer.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 打开或关闭加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterContent.setVisibility(View.GONE);
            mFooterContent.setOnClickListener(null);
        } else {
            // Clears any leftover loading flag so the next pull or tap can start a load.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            // A tap on the footer starts a load just as a pull would; startLoadMore ignores it
            // while a load is running.
            mFooterContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 刷新结束，收起头部
     */
    public void stopRefresh() {
        // Acts only while refreshing. With the flag cleared, resetHeaderHeight collapses the
        // header to 0 instead of parking it at full height.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 加载更多结束
     */
    public void stopLoadMore() {
        // The footer is not animated here; it only goes back to its normal text.
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 上次更新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private int getHeaderHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        // Negative heights clamp to 0, so moving back up past the top just leaves the header
        // hidden.
        lp.height = height < 0 ? 0 : height;
        mHeaderContainer.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        // Skips repeated work during a drag, since this runs on every move.
        if (state == mHeaderState) {
            return;
        }
        mHeaderProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        if (state == STATE_READY) {
            mHeaderHint.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_LOADING) {
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
        mHeaderState = state;
    }

    private int getFooterMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = margin < 0 ? 0 : margin;
        mFooterContent.setLayoutParams(lp);
    }

    private void setFooterState(int state) {
        mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        // In LOADING state the hint is hidden, so its text matters only for READY and NORMAL.
        mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
        mFooterHint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
    }

    private void updateHeaderHeight(float delta) {
        // delta is negative when the finger moves back up; setHeaderHeight clamps the result at 0.
        setHeaderHeight((int) delta + getHeaderHeight());
        if (!mPullRefreshing) {
            // While refreshing, the hint stays on loading; otherwise it switches to ready once the
            // header is taller than full height.
            setHeaderState(getHeaderHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0); // 拉动时保持在顶部
    }

    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        // Nothing to animate when the header is already hidden, or when refreshing and not pulled
        // beyond full height, in which case it stays where it is.
        if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
            return;
        }
        // 正在刷新时停在头部完整高度，否则收起
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        // The Scroller runs from the current height to finalHeight. For example, a release at 150
        // with full height 100 goes by -50 to 100 while refreshing, or by -150 to 0 when not
        // refreshing.
        mScrollBackHeader = true;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // A positive delta grows the margin; at release, a margin above 50 starts loading.
        int margin = getFooterMargin() + (int) delta;
        // The hint changes only when load-more is enabled and idle.
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(margin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterMargin(margin);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterMargin();
        if (bottomMargin > 0) {
            mScrollBackHeader = false;
            // The footer always springs back to 0, even while a load is running.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN may not reach this view, so whichever event arrives first seeds the
        // position.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the move when the first visible row is the header and it is
                // either already open or the finger moves down. The footer branch mirrors this for
                // the last row and upward moves. For example, a 36px downward move at the top adds
                // 20px of header.
                if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1 && (getFooterMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture's first event seeds mLastY.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release with the header taller than full height starts a refresh once;
                    // mPullRefreshing keeps later releases from calling onRefresh again.
                    if (!mPullRefreshing && getHeaderHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Runs after mPullRefreshing is set, so a new refresh parks the header at full
                    // height instead of collapsing it.
                    resetHeaderHeight();
                }
                // getCount includes the header and footer rows, so this last position is the
                // footer.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (mEnablePullLoad && getFooterMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always passes the event on, so normal list scrolling still happens.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current value to the header or the footer, then asks
        // for another frame until the animation finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBackHeader) {
                setHeaderHeight(mScroller.getCurrY());
            } else {
                setFooterMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
