/*
 * Shows a four-cell grid menu, and tapping a cell opens the matching activity. The cell's position
 * selects both its icon and label, from the parallel images and texts arrays, and its target in
 * the click switch, so all three must stay in the same order. Each time the screen resumes, it
 * checks the stored phone number and sends the user to login when none is set.
 */
package com.beltatix.care.studentcare.misandroid.appmanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.misandroid.other.StPhoneLog;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.util.ApplicationUtil;

public class Search extends Activity
{

	SharedPreferences sp_account;
	/**
	 * Icons in grid order; index i pairs with texts[i] and with case i of the click switch.
	 */
	private Integer[] images =
	{ R.drawable.care_app_installed, R.drawable.care_apprunning, R.drawable.care_runlog_search, R.drawable.care_supervisor_search, };

	private String[] texts =
	{ " 应用管理", " 正在运行", "学生机记录", "查询管理机" };

	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.psearch);
			ApplicationUtil.getInstance().addActivity(this);
			GridView gridview = (GridView) findViewById(R.id.gridview);
			gridview.setAdapter(new ImageAdapter(this));

			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View v, int position, long id)
				{
					// Position 0 opens AppInstalled, 1 AppRunning, 2 StPhoneLog and 3 the
					// pending-manager list.
					switch (position)
					{
						case 0:
						{
							Intent intent = new Intent(Search.this, AppInstalled.class);
							startActivity(intent);
						}
							break;
						case 1:
						{
							Intent intent = new Intent(Search.this, AppRunning.class);
							startActivity(intent);
						}
							break;
						case 2:
						{
							Intent intent = new Intent(Search.this, StPhoneLog.class);
							startActivity(intent);
						}
							break;

						case 3:
						{
							Intent intent = new Intent(Search.this, ManagerInfoUnDealtActivity.class);
							startActivity(intent);
						}
							break;
					}
				}
			});
		}
		catch (Exception e)
		{
			// A failure during setup is printed and swallowed, so the activity stays open with
			// whatever was set up.
			e.printStackTrace();
		}
	}

	public class ImageAdapter extends BaseAdapter
	{
		/**
		 * The context argument is not stored; getView inflates through the enclosing activity.
		 */
		public ImageAdapter(Context c)
		{
		}

		public int getCount()
		{
			// Cell count follows the icon array, so texts needs at least as many entries.
			return images.length;
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{

			// A new cell is inflated on every call, with the icon and label taken from the arrays
			// at the same index.
			View view = getLayoutInflater().inflate(R.layout.pmain_textview, null);
			ImageView image = (ImageView) view.findViewById(R.id.main_images);
			image.setPadding(8, 12, 12, 2);
			image.setAdjustViewBounds(true);
			image.setImageResource(images[position]);
			image.layout(5, 5, 5, 5);
			TextView music_title = (TextView) view.findViewById(R.id.main_text);
			music_title.layout(5, 5, 4, 5);
			music_title.setText(texts[position]);
			return view;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);

		// No stored phone number means the user is not logged in
		if (sp_account.getString("phone_s0", "0").equalsIgnoreCase("0"))
		{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// Closes every activity registered with ApplicationUtil, this one included, after
			// starting login, so only the login screen remains.
			ApplicationUtil.getInstance().exit();
		}
	}

	/**
	 * Exit confirmation; only the positive button calls ApplicationUtil.exit, and the negative one
	 * just dismisses the dialog.
	 */
	public void showDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要退出程序吗？").setTitle("提示").setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				ApplicationUtil.getInstance().exit();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
