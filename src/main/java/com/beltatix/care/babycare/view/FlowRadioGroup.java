package com.beltatix.care.babycare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 可换行的单选组：子 RadioButton 依次排成行，一行放不下时换行；同时只有一个选中（布局里 checked 的为初始选中项）
 */
public class FlowRadioGroup extends ViewGroup {
	private int checkedId = View.NO_ID;
	private boolean protect;
	private OnCheckedChangeListener listener;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (isChecked && !protect) {
				setCheckedId(button.getId());
			}
		}
	};

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		if (child instanceof RadioButton) {
			if (child.getId() == View.NO_ID) {
				child.setId(View.generateViewId());
			}
			((RadioButton) child).setOnCheckedChangeListener(childListener);
			if (((RadioButton) child).isChecked()) {
				setCheckedId(child.getId());
			}
		}
		super.addView(child, index, params);
	}

	private void setCheckedId(int id) {
		protect = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof RadioButton && child.getId() != id) {
				((RadioButton) child).setChecked(false);
			}
		}
		protect = false;
		checkedId = id;
		if (listener != null) {
			listener.onCheckedChanged(this, id);
		}
	}

	public void check(int id) {
		View child = findViewById(id);
		if (child instanceof RadioButton) {
			((RadioButton) child).setChecked(true);
		}
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	/** 按行排列子控件，layout 为 false 时只计算，返回总高度 */
	private int place(int maxWidth, boolean layout) {
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
		return y + rowHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = place(width - getPaddingLeft() - getPaddingRight(), false) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(FlowRadioGroup group, int checkedId);
	}
}
