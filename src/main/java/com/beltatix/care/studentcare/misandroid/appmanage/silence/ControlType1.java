/*
 * Lets the user pick which of three control types apply to the first group, keeping row 0 of the
 * static arrays in SilenceModel. onCreate inflates the dialog, then iniView binds the widgets,
 * setListener wires clicks and fun_in loads the stored state into the boxes. Save calls fun_out to
 * write the boxes back and then finishes; the back button and the Back key finish without writing.
 */
package com.beltatix.care.studentcare.misandroid.appmanage.silence;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.model.SilenceModel;

//弹出控制类型布局
public class ControlType1 extends Activity implements android.view.View.OnClickListener{
	CheckBox cb1,cb2,cb3,cb4;
	Button btn_back,btn_save;
	TextView tv;
	StringBuilder sb=new StringBuilder("");
	StringBuilder sb1=new StringBuilder("");
	CheckBox[] arrayCheck=new CheckBox[4];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.control_type_dialog);
		// iniView must run first, because setListener and fun_in both use the fields it fills.
		iniView();
		setListener();
		fun_in();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.save:
			fun_out();
			this.finish();
			break;
		// The fourth box works as select-all: its new state is copied onto the first three, and it
		// is never stored itself.
		case R.id.checkBox4ta:
			if(cb4.isChecked()){
				for(int i=0;i<3;i++){
					arrayCheck[i].setChecked(true);
				}
			}
			else{
				for(int i=0;i<3;i++){
					arrayCheck[i].setChecked(false);
				}
			}
			break;
		default:
			break;
		}
	}
	void iniView(){
		cb1=(CheckBox)findViewById(R.id.checkBox1ta);
		cb2=(CheckBox)findViewById(R.id.checkBox2ta);
		cb3=(CheckBox)findViewById(R.id.checkBox3ta);
		cb4=(CheckBox)findViewById(R.id.checkBox4ta);
		// Only the three stored boxes go in the array, so index i matches column i of
		// controlTypeBooleanArray.
		arrayCheck=new CheckBox[]{cb1,cb2,cb3};
		btn_back=(Button)findViewById(R.id.back);
		btn_save=(Button)findViewById(R.id.save);
		
	}
	void setListener(){
		cb4.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}
	void fun_in(){
		for(int loop=0;loop<3;loop++)
			if(SilenceModel.controlTypeBooleanArray[0][loop]){
				arrayCheck[loop].setChecked(true);
			}
			else arrayCheck[loop].setChecked(false);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		 /*点击返回键的时候*/
	  if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
		  // The Back key-down closes the dialog without calling fun_out, and returning false keeps
		  // the default handling from seeing the event.
		  this.finish();
		  return false;
	 }
	 return super.dispatchKeyEvent(event);
	}
	void fun_out()
	{
		// Each box appends its label and a space to sb, appends 1 or 0 to sb1 and sets its column;
		// with boxes 1 and 3 checked, the results are "短信 上网" and "101".
		if(cb1.isChecked()){
			sb.append("短信 ");
			sb1.append("1");
			SilenceModel.controlTypeBooleanArray[0][0]=true;
		}
		else {
			sb1.append("0");
			SilenceModel.controlTypeBooleanArray[0][0]=false;
		}
		if(cb2.isChecked()){
			sb.append("通话 ");
			sb1.append("1");
			SilenceModel.controlTypeBooleanArray[0][1]=true;
		}
		else {
			sb1.append("0");
			SilenceModel.controlTypeBooleanArray[0][1]=false;
		}
		if(cb3.isChecked()){
			sb.append("上网 ");
			sb1.append("1");
			SilenceModel.controlTypeBooleanArray[0][2]=true;
		}
		else {
			sb1.append("0");
			SilenceModel.controlTypeBooleanArray[0][2]=false;
		}
		// trim removes the space after the last label, so no checked box gives an empty string
		// while validType[0] is "000".
		SilenceModel.controlTypeTextArray[0]=sb.toString().trim();
		SilenceModel.validType[0]=sb1.toString().trim();
	}
}
