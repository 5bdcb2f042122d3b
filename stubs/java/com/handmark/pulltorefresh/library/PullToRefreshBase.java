/*
 * Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase (not served by
 * Maven Central). A vertical LinearLayout: a label line on top, the refreshable view (made in code by the
 * subclass, given the same XML attributes), a label line at the bottom. Pulling down while the view is at its
 * top (Mode.PULL_FROM_START or BOTH) or up while it is at its bottom (BOTH) past 48dp and letting go refreshes:
 * the label shows the refreshing text and the listener is called, until onRefreshComplete().
 * Views written inside it in the layout XML go into the refreshable view (a ScrollView's content).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container as this stub imitates it; unlike the library, which slides its header
 * and footer loading layouts into view while pulling and scrolls them back afterwards, here the
 * label lines just appear and disappear.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/**
		 * Only two modes here; the library's Mode also has DISABLED, PULL_FROM_END and
		 * MANUAL_REFRESH_ONLY.
		 */
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The labels of the top and bottom lines, as getLoadingLayoutProxy() sets them. */
	public class LoadingLayoutProxy {
		public void setPullLabel(CharSequence label) {
			pullLabel = label;
		}

		public void setRefreshingLabel(CharSequence label) {
			refreshingLabel = label;
		}

		public void setReleaseLabel(CharSequence label) {
			releaseLabel = label;
		}

		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
		}
	}

	private static final int NONE = 0, START = 1, END = 2;

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	private final float mPullDistance;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private CharSequence pullLabel = "下拉刷新";
	private CharSequence releaseLabel = "松开刷新";
	private CharSequence refreshingLabel = "正在加载...";
	private CharSequence lastUpdatedLabel;
	private float mDownY;
	private int mPulling = NONE;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = 48 * getResources().getDisplayMetrics().density;
		mHeader = newLabel(context);
		mFooter = newLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Makes the view that scrolls and refreshes, from the same XML attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return new LoadingLayoutProxy();
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Setting one listener here leaves the other in place, and refresh() prefers this one; in the
	 * library each setter clears the other listener, so only the last one set is called.
	 */
	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = NONE;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			mPulling = pullDirection(ev.getY() - mDownY);
		}
		return mPulling != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPulling == NONE) {
				mPulling = pullDirection(dy);
			}
			if (mPulling != NONE) {
				showLabel(mPulling == START ? mHeader : mFooter,
						Math.abs(dy) >= mPullDistance ? releaseLabel : pullLabel);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int pulled = mPulling;
			mPulling = NONE;
			if (pulled != NONE && Math.abs(dy) >= mPullDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				refresh(pulled);
			} else if (!mRefreshing) {
				onRefreshComplete();
			}
			return true;
		}
		return false;
	}

	private int pullDirection(float dy) {
		if (mRefreshing) {
			return NONE;
		}
		if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
			return START;
		}
		if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
			return END;
		}
		return NONE;
	}

	private void refresh(int pulled) {
		mRefreshing = true;
		showLabel(pulled == START ? mHeader : mFooter, refreshingLabel);
		if (mOnRefreshListener2 != null) {
			if (pulled == START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		} else if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	private void showLabel(TextView line, CharSequence label) {
		line.setText(lastUpdatedLabel != null && line == mHeader ? label + "\n" + lastUpdatedLabel : label);
		line.setVisibility(VISIBLE);
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		label.setPadding(0, padding, 0, padding);
		label.setVisibility(GONE);
		return label;
	}
}
