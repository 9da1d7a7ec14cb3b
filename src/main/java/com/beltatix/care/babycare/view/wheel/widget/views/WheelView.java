package com.beltatix.care.babycare.view.wheel.widget.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.beltatix.care.babycare.view.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动选择一项，当前项显示在中间，右边可显示单位（如 上午/下午）。
 * 当前项改变、开始/结束滚动、点击某一项时通知对应的监听器。
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int DEF_ITEM_HEIGHT_DP = 36;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private String unit = "";

	private View[] itemViews = new View[0];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;

	private boolean isScrollingPerformed;
	private float downY, lastY;
	/** 拖动时当前项偏离中间的像素 */
	private float scrollingOffset;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetItems();
		}

		@Override
		public void onInvalidated() {
			resetItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paint.setColor(Color.BLACK);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		resetItems();
	}

	private void resetItems() {
		int count = getItemsCount();
		itemViews = new View[count];
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 跳到 index 项，超出范围时不变 */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/** 当前项右边显示的单位 */
	public String getUnit() {
		return unit;
	}

	public void setUint(String unit) {
		this.unit = unit != null ? unit : "";
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int getItemHeight() {
		if (getHeight() > 0) {
			return getHeight() / visibleItems;
		}
		return (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemHeight = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		int width = resolveSize(itemHeight * 3, widthMeasureSpec);
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private View getItemView(int index) {
		View view = viewAdapter.getItem(index, itemViews[index], null);
		if (view != null && view.getLayoutParams() == null) {
			// 项不在任何父 View 中，重用时（setText 等）要用到它的 LayoutParams
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		itemViews[index] = view;
		return view;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		int width = getWidth();
		float centerTop = (getHeight() - itemHeight) / 2f + scrollingOffset;
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			View item = getItemView(i);
			if (item == null) {
				continue;
			}
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, width, itemHeight);
			canvas.save();
			canvas.translate(0, centerTop + (i - currentItem) * itemHeight);
			item.draw(canvas);
			canvas.restore();
		}
		// 中间选中区的上下线和单位
		float top = (getHeight() - itemHeight) / 2f;
		paint.setStrokeWidth(2);
		canvas.drawLine(0, top, width, top, paint);
		canvas.drawLine(0, top + itemHeight, width, top + itemHeight, paint);
		if (unit.length() > 0) {
			paint.setTextSize(itemHeight / 3f);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(unit, width - itemHeight / 6f, top + itemHeight * 2 / 3f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = y;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed && Math.abs(y - downY) > touchSlop) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			if (isScrollingPerformed) {
				scrollBy(y - lastY);
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				scrollingOffset = 0;
				invalidate();
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				int clicked = currentItem + Math.round((y - getHeight() / 2f) / getItemHeight());
				if (clicked >= 0 && clicked < getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, clicked);
					}
				}
			}
			break;
		}
		return true;
	}

	/** 向下拖动 dy 像素：越过半项时当前项移到上一项，向上拖动则到下一项 */
	private void scrollBy(float dy) {
		int itemHeight = getItemHeight();
		scrollingOffset += dy;
		while (scrollingOffset > itemHeight / 2f && currentItem > 0) {
			scrollingOffset -= itemHeight;
			setCurrentItem(currentItem - 1);
		}
		while (scrollingOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
			scrollingOffset += itemHeight;
			setCurrentItem(currentItem + 1);
		}
		float limit = itemHeight / 2f;
		scrollingOffset = Math.max(-limit, Math.min(limit, scrollingOffset));
		invalidate();
	}
}
