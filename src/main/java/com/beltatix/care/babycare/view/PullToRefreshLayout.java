package com.beltatix.care.babycare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载的布局：内容在顶部（或底部）时拉动超过刷新距离后松手，调用 OnRefreshListener，
 * 刷新完由 refreshFinish 收回。内容实现 Pullable 时由它决定能否拉动，否则只在不能再向上滚动时可以下拉。
 */
public class PullToRefreshLayout extends FrameLayout {
	private OnRefreshListener mListener;
	private float downY;
	private float pullDistance;
	private boolean refreshing;
	private final float refreshDist;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshDist = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 刷新（或加载）结束，refreshResult 0 成功、1 失败；内容回到原位 */
	public void refreshFinish(int refreshResult) {
		refreshing = false;
		moveContent(0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing) {
				float dy = (ev.getY() - downY) / 2;
				moveContent(dy > 0 && canPull(true) || dy < 0 && canPull(false) ? dy : 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing && Math.abs(pullDistance) >= refreshDist && mListener != null) {
				refreshing = true;
				boolean down = pullDistance > 0;
				moveContent(down ? refreshDist : -refreshDist);
				if (down) {
					mListener.onRefresh(this);
				} else {
					mListener.onLoadMore(this);
				}
			} else if (!refreshing) {
				moveContent(0);
			}
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	private boolean canPull(boolean down) {
		View content = getChildAt(0);
		if (content instanceof Pullable) {
			return down ? ((Pullable) content).canPullDown() : ((Pullable) content).canPullUp();
		}
		return down && content != null && !content.canScrollVertically(-1);
	}

	private void moveContent(float distance) {
		pullDistance = distance;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(distance);
		}
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
