/*
 * Shows up to four related users held in the shared `MobileInfo.usersRelateList`, which is keyed 1
 * to 4, and lets each user's three time-period flags be edited, then submits all four to the
 * server. `onCreate` fills the rows from that shared state and stores the four summary views in
 * fields. The per-user dialog writes the checked flags back into the same shared `UserRelateInfo`
 * objects and refreshes every summary. The save button later reads those objects to build one
 * request. Period labels come from `MobileInfo.continueTimeMap` (keys 1 to 3), and
 * `MobileInfo.conFlags` can disable a period in the dialog.
 */
package com.beltatix.care.babycare.position.zj.conpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.model.UserRelateInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.studentcare.util.ApplicationUtil;

public class UserRelate extends Activity implements View.OnClickListener
{
	TextView time1;
	TextView time2;
	TextView time3;
	TextView time4;
	int i;
	
	/**
	 * The request runs on a worker thread; `Looper.prepare` gives that thread a looper so `Toast`
	 * can be shown from it, and `Looper.loop` at the end keeps it running so the toast is
	 * displayed.
	 */
	View.OnClickListener save3Listener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Looper.prepare();
					String actType = Constant.CONTINUE_USER_ACTTYPE;
					String reqContent = MobileInfo.SUBMOBILE;
					// Builds `SUBMOBILE`, then for users 1 to 4 the number and three flags, each
					// preceded by `SEPERATOR`; with `<sep>` as the separator that is
					// "SUBMOBILE<sep>u1<sep>1<sep>0<sep>1<sep>u2...".
					for(int i=1; i < 5; i++)
					{
						UserRelateInfo u = MobileInfo.usersRelateList.get(i);
						reqContent += Constant.SEPERATOR+u.getUser()+Constant.SEPERATOR+u.getTime1()+Constant.SEPERATOR+u.getTime2()+Constant.SEPERATOR+u.getTime3();
					}
					String result = HttpUtil.httGetMethod(actType, reqContent);
					// The raw result is kept in shared state; only "0" gives a success toast, and
					// any other value shows nothing here.
					MobileInfo.resultCode = result;
					if(result.equalsIgnoreCase("0"))
					{
						Toast.makeText(UserRelate.this.getBaseContext(), "保存成功",
							Toast.LENGTH_SHORT).show();
					}
			    	Looper.loop();
				}
			}).start();
		}
	};
	
	/**
	 * Each of the four listeners opens the period dialog for its user key, 1 to 4.
	 */
	View.OnClickListener timeListener1 = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			creatDialog(1);
		}
	};
	View.OnClickListener timeListener2 = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			creatDialog(2);
		}
	};
	View.OnClickListener timeListener3 = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			creatDialog(3);
		}
	};
	View.OnClickListener timeListener4 = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			creatDialog(4);
		}
	};
	View.OnClickListener backListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			UserRelate.this.finish();
		}
	};
	
	public void onClick(View v)
	{
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userrelate);
		ApplicationUtil.getInstance().addActivity(this);
		//渲染时间段实际名称
		TextView timep1 = (TextView)findViewById(R.id.timeper1);
		timep1.setText(MobileInfo.continueTimeMap.get(1));
		TextView timep2 = (TextView)findViewById(R.id.timeper2);
		timep2.setText(MobileInfo.continueTimeMap.get(2));
		TextView timep3 = (TextView)findViewById(R.id.timeper3);
		timep3.setText(MobileInfo.continueTimeMap.get(3));
		// Each entry is matched to its screen row by id string "1" to "4"; a user value of "-1"
		// means no number is set, and that row's edit button is disabled.
		for (UserRelateInfo u: MobileInfo.usersRelateList.values())
		{
			if(u.getId().equals("1"))
			{
				ImageView timeButton1 = (ImageView)findViewById(R.id.timedefine1);
				TextView user1 = (TextView)findViewById(R.id.username1);
				if(u.getUser().equalsIgnoreCase("-1"))
				{
					user1.setText("号码：未设置");
					timeButton1.setEnabled(false);
				}
				else
				{
					user1.setText("号码："+u.getUser());
				}
				// The summary views are kept in fields because the dialog's OK handler refreshes
				// all four of them, not just the edited one.
				time1 = (TextView)findViewById(R.id.timeshow1);
				time1.setText(getTime(u));
				timeButton1.setOnClickListener(timeListener1);
			}
			//分割线
			ImageView view = new ImageView(this);
			view.setBackgroundResource(android.R.drawable.divider_horizontal_dim_dark);  
			view.setMinimumHeight(3);   
			view.setMinimumWidth(600);
			if(u.getId().equals("2"))
			{
				ImageView timeButton2 = (ImageView)findViewById(R.id.timedefine2);
				TextView user2 = (TextView)findViewById(R.id.username2);
				if(u.getUser().equalsIgnoreCase("-1"))
				{
					user2.setText("号码：未设置");
					timeButton2.setEnabled(false);
				}
				else
				{
					user2.setText("号码："+u.getUser());
				}
				time2 = (TextView)findViewById(R.id.timeshow2);
				time2.setText(getTime(u));
				timeButton2.setOnClickListener(timeListener2);
			}
			if(u.getId().equals("3"))
			{
				ImageView timeButton3 = (ImageView)findViewById(R.id.timedefine3);
				TextView user3 = (TextView)findViewById(R.id.username3);
				if(u.getUser().equalsIgnoreCase("-1"))
				{
					user3.setText("号码：未设置");
					timeButton3.setEnabled(false);
				}
				else
				{
					user3.setText("号码："+u.getUser());
				}
				time3 = (TextView)findViewById(R.id.timeshow3);
				time3.setText(getTime(u));
				timeButton3.setOnClickListener(timeListener3);
			}
			if(u.getId().equals("4"))
			{
				ImageView timeButton4 = (ImageView)findViewById(R.id.timedefine4);
				TextView user4 = (TextView)findViewById(R.id.username4);
				if(u.getUser().equalsIgnoreCase("-1"))
				{
					user4.setText("号码：未设置");
					timeButton4.setEnabled(false);
				}
				else
				{
					user4.setText("号码："+u.getUser());
				}
				time4 = (TextView)findViewById(R.id.timeshow4);
				time4.setText(getTime(u));
				timeButton4.setOnClickListener(timeListener4);
			}
		}
		
		Button save3 = (Button) findViewById(R.id.save3);
		save3.setOnClickListener(save3Listener);
		Button back3 = (Button) findViewById(R.id.back3);
		back3.setOnClickListener(backListener);
	}
	
	/**
	 * Appends the label of each period whose flag equals "1" (case-insensitive), each followed by
	 * "、". For flags 1/0/1 it returns "时间段1、时间段3、"; with no flag set it returns an empty string.
	 */
	public String getTime(UserRelateInfo u)
	{
		String timeSh = "";
		if(u.getTime1().equalsIgnoreCase("1"))
		{
			timeSh = "时间段1、";
		}
		if(u.getTime2().equalsIgnoreCase("1"))
		{
			timeSh += "时间段2、";
		}
		if(u.getTime3().equalsIgnoreCase("1"))
		{
			timeSh += "时间段3、";
		}
		return timeSh;
	}
	
	/**
	 * `i` is the key of the user being edited. Checkbox k is disabled when `conFlags[k-1]` is "-1"
	 * and is pre-checked from the user's current flag.
	 */
	public void creatDialog(final int i)
	{
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.timeperiod, null);
		final CheckBox c1 = (CheckBox) textEntryView.findViewById(R.id.time1);
		c1.setText(MobileInfo.continueTimeMap.get(1));
		final CheckBox c2 = (CheckBox) textEntryView.findViewById(R.id.time2);
		c2.setText(MobileInfo.continueTimeMap.get(2));
		final CheckBox c3 = (CheckBox) textEntryView.findViewById(R.id.time3);
		c3.setText(MobileInfo.continueTimeMap.get(3));
		if(MobileInfo.conFlags[0].equalsIgnoreCase("-1"))
		{
			c1.setEnabled(false);
		}
		if(MobileInfo.conFlags[1].equalsIgnoreCase("-1"))
		{
			c2.setEnabled(false);
		}
		if(MobileInfo.conFlags[2].equalsIgnoreCase("-1"))
		{
			c3.setEnabled(false);
		}
		c1.setChecked(setTimeFlag(MobileInfo.usersRelateList.get(i).getTime1()));
		c2.setChecked(setTimeFlag(MobileInfo.usersRelateList.get(i).getTime2()));
		c3.setChecked(setTimeFlag(MobileInfo.usersRelateList.get(i).getTime3()));
		System.out.println("i = 1************************");
		final AlertDialog dlg = new AlertDialog.Builder(this)
		.setTitle("关联用户设置")
		.setView(textEntryView)
		.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
		{
			// Writes "1" or "0" into the shared object for user `i`; nothing is sent to the server
			// until the save button is pressed.
			public void onClick(DialogInterface dialog, int whichButton)
			{
				if(c1.isChecked())
				{
					MobileInfo.usersRelateList.get(i).setTime1("1");
				}
				else
				{
					MobileInfo.usersRelateList.get(i).setTime1("0");
				}
				if(c2.isChecked())
				{
					MobileInfo.usersRelateList.get(i).setTime2("1");
				}
				else
				{
					MobileInfo.usersRelateList.get(i).setTime2("0");
				}
				if(c3.isChecked())
				{
					MobileInfo.usersRelateList.get(i).setTime3("1");
				}
				else
				{
					MobileInfo.usersRelateList.get(i).setTime3("0");
				}
				// All four summaries are redrawn, which relies on `onCreate` having assigned every
				// `time` field.
				time1.setText(getTime(MobileInfo.usersRelateList.get(1)));
				time2.setText(getTime(MobileInfo.usersRelateList.get(2)));
				time3.setText(getTime(MobileInfo.usersRelateList.get(3)));
				time4.setText(getTime(MobileInfo.usersRelateList.get(4)));
			}
		})
		.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
		{
			// Cancel leaves the stored flags unchanged.
			public void onClick(DialogInterface dialog, int whichButton)
			{
				
			}
		}).create();

		dlg.show();
	}
	
	/**
	 * True only for "1", ignoring case; any other value, such as "0", gives false.
	 */
	public boolean setTimeFlag(String s)
	{
		return s.equalsIgnoreCase("1")? true:false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the screen the same way the back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UserRelate.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
