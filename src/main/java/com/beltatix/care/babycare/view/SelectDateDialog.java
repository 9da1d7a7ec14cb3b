package com.beltatix.care.babycare.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.beltatix.care.R;
import com.beltatix.care.babycare.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.beltatix.care.babycare.view.wheel.widget.views.OnWheelChangedListener;
import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;

import java.util.Calendar;

/**
 * 日期选择框：年（近20年）、月、日三个滚轮，初始为今天，点确定后把年和两位的月、日交给 OnDateListener
 */
public class SelectDateDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private String[] years;
	private String[] months = numbers(1, 12);
	private OnDateListener dateListener;

	public SelectDateDialog(Context context) {
		super(context, R.style.ActionSheetDialogStyle);
		setContentView(R.layout.dialog_selectdate);
		Calendar c = Calendar.getInstance();
		years = numbers(c.get(Calendar.YEAR) - 19, c.get(Calendar.YEAR));
		wv_year = (WheelView) findViewById(R.id.wv_year);
		wv_month = (WheelView) findViewById(R.id.wv_month);
		wv_day = (WheelView) findViewById(R.id.wv_day);
		wv_year.setViewAdapter(new ArrayWheelAdapter<String>(context, years));
		wv_month.setViewAdapter(new ArrayWheelAdapter<String>(context, months));
		wv_year.setCurrentItem(years.length - 1);
		wv_month.setCurrentItem(c.get(Calendar.MONTH));
		updateDays();
		wv_day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		wv_year.addChangingListener(this);
		wv_month.addChangingListener(this);
		wv_year.setUint("年");
		wv_month.setUint("月");
		wv_day.setUint("日");
		findViewById(R.id.btn_date_ok).setOnClickListener(this);
		findViewById(R.id.btn_date_cancel).setOnClickListener(this);
	}

	private static String[] numbers(int from, int to) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.format("%02d", from + i);
		}
		return items;
	}

	/** 日滚轮的天数随所选年月变化 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.set(Integer.parseInt(years[wv_year.getCurrentItem()]), wv_month.getCurrentItem(), 1);
		wv_day.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateDays();
	}

	public void setDateListener(OnDateListener dateListener) {
		this.dateListener = dateListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_date_ok && dateListener != null) {
			dateListener.onClick(years[wv_year.getCurrentItem()], months[wv_month.getCurrentItem()],
					String.format("%02d", wv_day.getCurrentItem() + 1));
		}
		dismiss();
	}

	public interface OnDateListener {
		void onClick(String year, String month, String day);
	}
}
