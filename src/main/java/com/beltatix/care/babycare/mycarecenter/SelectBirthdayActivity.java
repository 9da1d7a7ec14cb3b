package com.beltatix.care.babycare.mycarecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltatix.care.R;
import com.beltatix.care.babycare.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.beltatix.care.babycare.view.wheel.widget.views.OnWheelChangedListener;
import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;

import java.util.Calendar;

/**
 * 选择生日：年、月、日三个滚轮，确定后把 Year（4位）、Month、Day（2位）返回给调用者
 */
public class SelectBirthdayActivity extends Activity implements View.OnClickListener {
	private static final int FIRST_YEAR = 1990;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private String[] years;
	private String[] months = numbers(1, 12);
	private String[] days;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectbirthday);
		Calendar today = Calendar.getInstance();
		years = numbers(FIRST_YEAR, today.get(Calendar.YEAR));
		wv_year = (WheelView) findViewById(R.id.wv_year);
		wv_month = (WheelView) findViewById(R.id.wv_month);
		wv_day = (WheelView) findViewById(R.id.wv_day);
		wv_year.setViewAdapter(new ArrayWheelAdapter<String>(this, years));
		wv_month.setViewAdapter(new ArrayWheelAdapter<String>(this, months));
		wv_year.setUint("年");
		wv_month.setUint("月");
		wv_day.setUint("日");
		OnWheelChangedListener resetDays = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(resetDays);
		wv_month.addChangingListener(resetDays);
		wv_year.setCurrentItem(years.length - 1);
		wv_month.setCurrentItem(today.get(Calendar.MONTH));
		updateDays();
		wv_day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
		findViewById(R.id.btn_birthday_ok).setOnClickListener(this);
		findViewById(R.id.btn_birthday_cancel).setOnClickListener(this);
	}

	/** 日的滚轮按所选年月的天数重建 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(FIRST_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		days = numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		wv_day.setViewAdapter(new ArrayWheelAdapter<String>(this, days));
	}

	private static String[] numbers(int from, int to) {
		String[] items = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			items[i - from] = String.format("%02d", i);
		}
		return items;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_birthday_ok) {
			Intent data = new Intent();
			data.putExtra("Year", years[wv_year.getCurrentItem()]);
			data.putExtra("Month", months[wv_month.getCurrentItem()]);
			data.putExtra("Day", days[wv_day.getCurrentItem()]);
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
