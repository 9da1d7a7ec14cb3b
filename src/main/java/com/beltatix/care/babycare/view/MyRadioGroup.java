package com.beltatix.care.babycare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 可嵌套的单选组：子布局里的 RadioButton 也互斥，选中时通知 mOnCheckedChangeListener
 */
public class MyRadioGroup extends LinearLayout {
	public static OnCheckedChangeListener mOnCheckedChangeListener;
	private final List<RadioButton> buttons = new ArrayList<RadioButton>();

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (!isChecked) {
				return;
			}
			for (RadioButton rb : buttons) {
				if (rb != button) {
					rb.setChecked(false);
				}
			}
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, button.getId());
			}
		}
	};

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		collect(this);
	}

	private void collect(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				buttons.add((RadioButton) child);
				((RadioButton) child).setOnCheckedChangeListener(childListener);
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child);
			}
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}
}
