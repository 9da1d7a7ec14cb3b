/*
 * Presents an untitled checklist of seven days for schedule slot 1 and writes the choice into
 * SilenceModel's shared static arrays. onCreate looks up the views and wires the listeners before
 * fun_in runs, because fun_in needs the boxes to exist; it copies row 1 of controlWeekBooleanArray
 * into them. The eighth box sets or clears every day at once. Only the save button calls fun_out;
 * the back button and the hardware back key close the screen and leave the model as it was.
 */
package com.beltatix.care.studentcare.misandroid.appmanage.silence;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.model.SilenceModel;

public class Week2 extends Activity implements OnClickListener {
	StringBuilder sb = new StringBuilder("");
	StringBuilder sb1 = new StringBuilder("");
	Button btn_back, btn_save;
	CheckBox cb1, cb2, cb3, cb4, cb5, cb6, cb7, cb8;
	TextView tv;
	/**
	 * Holds the boxes in day order, Monday at index 0 through Sunday at 6, with the select-all box
	 * at 7; iniVIews replaces this empty array, so nothing may index it before that.
	 */
	CheckBox[] arrayCheck = new CheckBox[8];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.week_dialog);
		iniVIews();
		setListener();
		fun_in();
	}

	void iniVIews() {

		cb1 = (CheckBox) findViewById(R.id.checkBox1wa);
		cb2 = (CheckBox) findViewById(R.id.checkBox2wa);
		cb3 = (CheckBox) findViewById(R.id.checkBox3wa);
		cb4 = (CheckBox) findViewById(R.id.checkBox4wa);
		cb5 = (CheckBox) findViewById(R.id.checkBox5wa);
		cb6 = (CheckBox) findViewById(R.id.checkBox6wa);
		cb7 = (CheckBox) findViewById(R.id.checkBox7wa);
		cb8 = (CheckBox) findViewById(R.id.checkBox8wa);
		arrayCheck = new CheckBox[] {
				cb1, cb2, cb3, cb4, cb5, cb6, cb7, cb8
    };

		btn_back = (Button) findViewById(R.id.back);
		btn_save = (Button) findViewById(R.id.save);
	}
	
	void fun_in(){
		for(int i =0;i<7;i++){
			// Row 1 is this screen's slot; only indices 0 to 6 are read, so the select-all box
			// keeps its layout default.
			if(SilenceModel.controlWeekBooleanArray[1][i]){
				arrayCheck[i].setChecked(true);
			}
			else{
				arrayCheck[i].setChecked(false);
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	void setListener() {
		// The day boxes get no listener; they toggle by themselves and are only read when saving.
		cb8.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkBox8wa:
			// When the click arrives, isChecked already reports the box's new state, so checking
			// the eighth box ticks all seven days and unchecking it clears them.
			if(cb8.isChecked()){
				for(int i =0;i<7;i++){
					
						arrayCheck[i].setChecked(true);
				}
			}
			else{
				for(int i=0;i<7;i++){
					arrayCheck[i].setChecked(false);
				}
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.save:
			fun_out();
			finish();
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		// Finishing on key-down and returning false keeps the event from the superclass, so the
		// default back handling does not run.
		if (action == KeyEvent.ACTION_DOWN // 一个按下的事件
				&& keyCode == KeyEvent.KEYCODE_BACK) { // 返回键的编码是：KeyEvent.KEYCODE_BACK
			finish();
			ret = false;
		} else
			ret = super.dispatchKeyEvent(event);
		return ret;
	}

	void fun_out() {
		// Example: with only Monday and Wednesday checked, sb ends as "周一 周三 ", sb1 as "1010000",
		// and row 1 holds true only at indices 0 and 2.
		if (cb1.isChecked()) {
			sb.append("周一 ");
			sb1.append("1");
			SilenceModel.controlWeekBooleanArray[1][0] = true;
		} else {
			sb1.append("0");
			SilenceModel.controlWeekBooleanArray[1][0] = false;
		}
		if (cb2.isChecked()) {
			sb.append("周二 ");
			sb1.append("1");
			SilenceModel.controlWeekBooleanArray[1][1] = true;
		} else {
			sb1.append("0");
			SilenceModel.controlWeekBooleanArray[1][1] = false;
		}
		if (cb3.isChecked()) {
			sb.append("周三 ");
			sb1.append("1");
			SilenceModel.controlWeekBooleanArray[1][2] = true;
		} else {
			sb1.append("0");
			SilenceModel.controlWeekBooleanArray[1][2] = false;
		}
		if (cb4.isChecked()) {
			sb.append("周四 ");
			sb1.append("1");
			SilenceModel.controlWeekBooleanArray[1][3] = true;
		} else {
			sb1.append("0");
			SilenceModel.controlWeekBooleanArray[1][3] = false;
		}
		if (cb5.isChecked()) {
			sb.append("周五 ");
			sb1.append("1");
			SilenceModel.controlWeekBooleanArray[1][4] = true;
		} else {
			sb1.append("0");
			SilenceModel.controlWeekBooleanArray[1][4] = false;
		}
		if (cb6.isChecked()) {
			sb.append("周六 ");
			sb1.append("1");
			SilenceModel.controlWeekBooleanArray[1][5] = true;
		} else {
			sb1.append("0");
			SilenceModel.controlWeekBooleanArray[1][5] = false;
		}
		if (cb7.isChecked()) {
			sb.append("周日 ");
			sb1.append("1");
			SilenceModel.controlWeekBooleanArray[1][6] = true;
		} else {
			sb1.append("0");
			SilenceModel.controlWeekBooleanArray[1][6] = false;
		}

		// trim removes the space after the last label; with no day checked the text is empty while
		// week[1] becomes "0000000".
		SilenceModel.weekTextArray[1] = sb.toString().trim();

		SilenceModel.week[1] = sb1.toString().trim();
	}
}
