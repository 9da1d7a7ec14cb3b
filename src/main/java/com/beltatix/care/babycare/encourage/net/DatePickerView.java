package com.beltatix.care.babycare.encourage.net;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.beltatix.care.R;
import com.beltatix.care.babycare.encourage.OnDatesSelectedListener;
import com.beltatix.care.babycare.util.Util;

import java.util.Calendar;

/**
 * 奖励、惩罚、换礼物界面的日期选择条：选中的日期（年、两位的月、两位的日）交给界面的 OnDatesSelectedListener
 */
public class DatePickerView extends Fragment implements DatePicker.OnDateChangedListener {

	private OnDatesSelectedListener listener;

	public void setContext(Context context) {
		listener = (OnDatesSelectedListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DatePicker datePicker = (DatePicker) inflater.inflate(R.layout.encourage_date_picker, container, false);
		Calendar c = Calendar.getInstance();
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this);
		return datePicker;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (listener != null) {
			listener.OnDatesSelected(String.valueOf(year), Util.modDate(monthOfYear + 1), Util.modDate(dayOfMonth));
		}
	}
}
