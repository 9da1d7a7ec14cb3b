package com.beltatix.care.babycare.position.map.mapabc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.view.FlowRadioGroup;
import com.beltatix.care.babycare.view.SelectTimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UpdateElectronicRailTime extends BaseActivity{
	private TextView tv_starttime,tv_endtime;
	private FlowRadioGroup radiogroup;
	private CheckBox week1,week2,week3,week4,week5,week6,week7;
	private final int resultCode=1705;
	private int id[]={R.id.rb1,R.id.rb2,R.id.rb3,R.id.rb4,R.id.rb5,R.id.rb6,R.id.rb7,R.id.rb8,R.id.rb9
			,R.id.rb10,R.id.rb11,R.id.rb12,R.id.rb13,R.id.rb14,R.id.rb15,R.id.rb16,R.id.rb17,R.id.rb18
			,R.id.rb19,R.id.rb20,R.id.rb21,R.id.rb22,R.id.rb23,R.id.rb24};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateelectronicrailtime);
		initView();
		initListener();
	}

	private void initView() {
		initTitle();
		tv_Title.setText("修改围栏时间段");
		btn_right.setText("存储");
		radiogroup = (FlowRadioGroup) findViewById(R.id.radiogroup);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		week1 = (CheckBox) findViewById(R.id.week1);
		week2 = (CheckBox) findViewById(R.id.week2);
		week3 = (CheckBox) findViewById(R.id.week3);
		week4 = (CheckBox) findViewById(R.id.week4);
		week5 = (CheckBox) findViewById(R.id.week5);
		week6 = (CheckBox) findViewById(R.id.week6);
		week7 = (CheckBox) findViewById(R.id.week7);
		if(!TextUtils.isEmpty(getIntent().getStringExtra("match_week")) && !TextUtils.isEmpty(getIntent().getStringExtra("time_interval"))
				&& !TextUtils.isEmpty(getIntent().getStringExtra("starttime")) && !TextUtils.isEmpty(getIntent().getStringExtra("endtime"))){
			tv_starttime.setText(getIntent().getStringExtra("starttime"));
			tv_endtime.setText(getIntent().getStringExtra("endtime"));
			setWeek(getIntent().getStringExtra("match_week"));
			setInterval(getIntent().getStringExtra("time_interval"));
		}
	}
	
	private void setInterval(String intervalstr){
		int interval=Integer.parseInt(intervalstr);
		for (int i = 0; i < id.length; i++) {
			if(interval==((i+1)*5)){
				radiogroup.check(id[i]);
				break;
			}
		}
	}
	
	private void setWeek(String weekstr){
		for (int i = 0; i < weekstr.length(); i++) {
			String week=weekstr.charAt(i)+"";
			if(week.equals("1")){
				week1.setChecked(true);
			}else if(week.equals("2")){
				week2.setChecked(true);
			}else if(week.equals("3")){
				week3.setChecked(true);
			}else if(week.equals("4")){
				week4.setChecked(true);
			}else if(week.equals("5")){
				week5.setChecked(true);
			}else if(week.equals("6")){
				week6.setChecked(true);
			}else if(week.equals("7")){
				week7.setChecked(true);
			}
		}
	}

	private void initListener() {
		btn_right.setOnClickListener(this);
		tv_starttime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
		radiogroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
			}
		});
	}

	public boolean checkTime(String startTime, String endTime) {
		boolean flag = true;
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
		Calendar c1=Calendar.getInstance();
		Calendar c2=Calendar.getInstance();
		try {
			c1.setTime(sdf.parse(startTime));
			c2.setTime(sdf.parse(endTime));
			Date date1 = sdf.parse(startTime);
			Date date2 = sdf.parse(endTime);
			if (date1.getTime() >= date2.getTime()) {
				flag = false;
			} else
				flag = true;
		} catch (ParseException e) {
			Log.e("tag", "时间格式错误");
			e.printStackTrace();
		}
		
		return flag;
	}

	private void showDialog(final TextView tv) {
		SelectTimeDialog selectTimeDialog=new SelectTimeDialog(this);
		Window dialogWindow = selectTimeDialog.getWindow();	
	      
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);  
  
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        lp.x = 0; // 新位置X坐标  
        lp.y = 0; // 新位置Y坐标  
  
        dialogWindow.setAttributes(lp);  
		selectTimeDialog.show();
		selectTimeDialog.setTimeListener(new SelectTimeDialog.OnTimeListener() {
			
			@Override
			public void onClick(String month, String day) {
				tv.setText(month+":"+day);
			}
		});
	}
	
	private String getWeekStr(){
		String weekstr="";
		if(week1.isChecked()){
			weekstr = weekstr+"一"+",";
		}
		if(week2.isChecked()){
			weekstr = weekstr+"二"+",";
		}
		if(week3.isChecked()){
			weekstr = weekstr+"三"+",";
		}
		if(week4.isChecked()){
			weekstr = weekstr+"四"+",";
		}
		if(week5.isChecked()){
			weekstr = weekstr+"五"+",";
		}
		if(week6.isChecked()){
			weekstr = weekstr+"六"+",";
		}
		if(week7.isChecked()){
			weekstr = weekstr+"日";
		}
		
		return weekstr;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_starttime:
			showDialog(tv_starttime);
			break;
		case R.id.tv_endtime:
			showDialog(tv_endtime);
			break;
		case R.id.save:
			if(tv_starttime.getText().toString().equals("起始时间")){
				showToast("请选择起始时间");
			}else if(tv_endtime.getText().toString().equals("终止时间")){
				showToast("请选择终止时间");
			}else if(!checkTime(tv_starttime.getText().toString(), tv_endtime.getText().toString())){
				showToast("终止时间需大于起始时间！");
			}else{
				String weekstr=getWeekStr();
				if(TextUtils.isEmpty(weekstr)){
					showToast("请选择星期");
				}else{
					RadioButton rb=(RadioButton) findViewById(radiogroup.getCheckedRadioButtonId());
					Intent intent=new Intent();
					intent.putExtra("week", weekstr);
					intent.putExtra("starttime", tv_starttime.getText().toString());
					intent.putExtra("endtime", tv_endtime.getText().toString());
					intent.putExtra("interval", rb.getText().toString());
					setResult(resultCode,intent);
					finish();
				}
			}
			break;

		default:
			break;
		}
	}
}
