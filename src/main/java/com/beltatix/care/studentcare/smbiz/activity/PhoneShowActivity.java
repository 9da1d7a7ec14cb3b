/*
 * Lists numbers that can be called from the lock: those from DataHelper.GetQQHMList(true),
 * followed by four fixed emergency numbers. Tapping an entry asks for confirmation, then calls the
 * number directly with ACTION_CALL and closes the list. Like LockScreen, it sets
 * StudentInfo.lockStatus to "1" on create and restart and to "0" on stop and destroy.
 */
package com.beltatix.care.studentcare.smbiz.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.beltatix.care.studentcare.model.StudentInfo;
import com.beltatix.care.studentcare.smbiz.silent.timeset.db.DataBaseContext;
import com.beltatix.care.studentcare.smbiz.silent.timeset.db.DataHelper;
import com.beltatix.care.studentcare.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 列表显示常用通话号码及紧急号码 
 *
 */
public class PhoneShowActivity extends Activity {

	private ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    StudentInfo.lockStatus = "1";
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		// The adapter gets the list from getData once, so entries added to the database later
		// appear only when the activity is created again.
		listView.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1,getData()));
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The tapped row's text is the number itself and is passed unchanged to the
				// confirmation dialog.
				showDialog(listView.getItemAtPosition(arg2).toString());
				System.out.println(listView.getItemAtPosition(arg2));
				System.out.println("点击*****");
			}
			
		}); 
	} 

	private List<String> getData(){
		List<String> result = new ArrayList<String>();
		DataHelper dataHelper = DataBaseContext.getInstance(getBaseContext().getApplicationContext());
		List<String> phones = dataHelper.GetQQHMList(true);
		// 添加标准的紧急号码在后面
		phones.add("110");
		phones.add("120");
		phones.add("119");
		phones.add("122");
		return phones;
	}
	
	public void dial(String mobile) {
		// An empty number shows a toast instead of dialing.
		if (!Util.isEmpty(mobile)) {
			// ACTION_CALL places the call without opening the dialer first and needs the
			// CALL_PHONE permission. The finish after it returns the user to the lock once the
			// call ends.
			Intent dialIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + mobile));
	    	startActivity(dialIntent);
	    	finish();
		} else {
			Toast.makeText(getBaseContext(), "号码为空    ", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
    protected void onStop() {
		StudentInfo.lockStatus = "0";
        super.onStop();
    }
	
    @Override
    protected void onRestart() {
		StudentInfo.lockStatus = "1";
    	super.onRestart();
    }
    
    @Override
    protected void onDestroy() {
    	StudentInfo.lockStatus = "0";
    	super.onDestroy();
    }
    
	public void showDialog(final String mobile) {
		System.out.println("----------Dialogue!----------------");
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("您确定拨打 "+mobile+" 吗？")
	           	.setTitle("提示")
	           	.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	               	public void onClick(DialogInterface arg0, int arg1) {
	               		// Cancel only closes the dialog; nothing is dialed and the list stays
	               		// open.
	               		arg0.cancel();
	               }
	           })
	           .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   dial(mobile);
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
}
