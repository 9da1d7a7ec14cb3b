package com.beltatix.care.babycare.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.beltatix.care.R;
import com.beltatix.care.babycare.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;

/**
 * 时间选择框：时、分两个滚轮，点确定后把两位数的时和分交给 OnTimeListener
 */
public class SelectTimeDialog extends Dialog implements View.OnClickListener {
	private WheelView wv_hour;
	private WheelView wv_minute;
	private String[] hours = numbers(24);
	private String[] minutes = numbers(60);
	private OnTimeListener timeListener;

	public SelectTimeDialog(Context context) {
		super(context, R.style.ActionSheetDialogStyle);
		setContentView(R.layout.dialog_selecttime);
		wv_hour = (WheelView) findViewById(R.id.wv_hour);
		wv_minute = (WheelView) findViewById(R.id.wv_minute);
		wv_hour.setViewAdapter(new ArrayWheelAdapter<String>(context, hours));
		wv_minute.setViewAdapter(new ArrayWheelAdapter<String>(context, minutes));
		wv_hour.setUint("时");
		wv_minute.setUint("分");
		findViewById(R.id.btn_time_ok).setOnClickListener(this);
		findViewById(R.id.btn_time_cancel).setOnClickListener(this);
	}

	private static String[] numbers(int count) {
		String[] items = new String[count];
		for (int i = 0; i < count; i++) {
			items[i] = String.format("%02d", i);
		}
		return items;
	}

	public void setTimeListener(OnTimeListener timeListener) {
		this.timeListener = timeListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_time_ok && timeListener != null) {
			timeListener.onClick(hours[wv_hour.getCurrentItem()], minutes[wv_minute.getCurrentItem()]);
		}
		dismiss();
	}

	public interface OnTimeListener {
		void onClick(String hour, String minute);
	}
}
