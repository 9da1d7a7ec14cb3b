/*
 * Shows the manager phones whose requests concerning this student phone are still pending, and
 * lets the user open a handling screen for one of them. onResume starts a background thread that
 * sends the student number to the server. The reply comes back through myHandler, which checks it
 * and rebinds the list to the static parallel mobile and nickname lists in PManagerInfo.
 * Long-pressing a row stores its index in pos, and the menu handler and the request methods read
 * it from there. The desupervise and permission requests take the same thread-to-handler path and,
 * on success, relaunch this activity so the list reloads.
 */
package com.beltatix.care.studentcare.misandroid.appmanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.groupadmin.AccountTemInfo;
import com.beltatix.care.studentcare.misandroid.activity.QuerySuperviseActivity;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.PManagerInfo;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerInfoUnDealtActivity extends Activity implements View.OnClickListener
{

	Button btnBack,btnSave;
	ListView lv;
	TextView tvTitle;
	MyAdapter myAdapter;
	SharedPreferences sp_account;
	SharedPreferences.Editor editor_sp_account;
	SimpleAdapter sAdapter;
	Map<String, String> map;
	/**
	 * Row maps built by iniData; the list view itself is bound straight to the PManagerInfo lists,
	 * not to this.
	 */
	List<Map<String, String>> managerList = new ArrayList<Map<String, String>>();
	/**
	 * Index into the two-item permission label array, set by the single-choice dialog; -1 until
	 * the user picks one.
	 */
	int positionPermission = -1;
	TextView tv_dealt, tv_undealt, tv_num;
	/**
	 * Index of the row whose context menu was opened last, shared by the menu handler and the
	 * request threads.
	 */
	int pos;

	/**
	 * Built on the main thread, so replies posted from the worker threads are handled on the UI
	 * thread, where views and toasts can be touched.
	 */
	Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("result");
			String flag = b.getString("flag");
			// PHttpUtil.getResult turns the raw reply into either "success" or a message, which is
			// shown as a toast when the check fails.
			String show = PHttpUtil.getResult(result);

			if (!show.equalsIgnoreCase("success"))
			{
				Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (flag.equalsIgnoreCase("getManagerInfo"))
				{
					// After the check passes, the raw result "0" means the server accepted the
					// request and "1" means it refused it; a refusal shows OrderModel.toast_msg.
					if (result.equalsIgnoreCase("0"))
					{

						iniListView();
					}
					else if (result.equalsIgnoreCase("1"))
					{
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}
				}
				if (flag.equalsIgnoreCase("desuperviseManager"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						Toast.makeText(getBaseContext(), "\u53d6\u6d88\u76d1\u62a4\u6210\u529f", Toast.LENGTH_SHORT).show();
						// Starting a new instance and finishing this one reloads the list, because
						// the new instance fetches again in onResume.
						Intent intent = new Intent(ManagerInfoUnDealtActivity.this, ManagerInfoUnDealtActivity.class);
						startActivity(intent);
						finish();
					}
					else if (result.equalsIgnoreCase("1"))
					{
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}
				}
				if (flag.equalsIgnoreCase("setPermission"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						Toast.makeText(getBaseContext(), "\u6743\u9650\u8bbe\u7f6e\u6210\u529f", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ManagerInfoUnDealtActivity.this, ManagerInfoUnDealtActivity.class);
						startActivity(intent);
						finish();
					}
					else if (result.equalsIgnoreCase("1"))
					{
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because the window features are fixed once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manageinfo_undealt);

		tvTitle = (TextView) findViewById(R.id.NavigateTitle);
		tvTitle.setText("\u67e5\u8be2\u7ba1\u7406\u673a");

		// Registers the activity with the app-wide tracker, so ApplicationUtil.exit can close it
		// with the others.
		ApplicationUtil.getInstance().addActivity(this);
		iniViews();
		registerListeners();
		// Lets long-pressed rows open a context menu; each row adds its own item and records its
		// index.
		registerForContextMenu(lv);
	}

	void iniViews()
	{
		lv = (ListView) findViewById(R.id.listView1);
		btnBack = (Button) findViewById(R.id.back);
		btnSave = (Button) findViewById(R.id.save);
		btnSave.setVisibility(android.view.View.INVISIBLE);

		tv_dealt = (TextView) findViewById(R.id.button1);
		tv_undealt = (TextView) findViewById(R.id.button2);
		tv_num = (TextView) findViewById(R.id.button3);
		// Shows the count left over from an earlier fetch; iniListView updates it when fresh data
		// arrives.
		tv_num.setText(String.valueOf(PManagerInfo.managerMobileUnDealtList.size()));

	}

	void registerListeners()
	{
		btnBack.setOnClickListener(this);
		tv_dealt.setOnClickListener(this);
		tv_undealt.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every return to the screen, so the list is fetched again after the handling
		// screen closes.
		getManagerInfo();
	}

	/**
	 * Pairs mobile and nickname by index into maps, so both static lists must have the same
	 * length.
	 */
	void iniData()
	{
		managerList.clear();
		for (int i = 0; i < PManagerInfo.managerMobileUnDealtList.size(); i++)
		{
			map = new HashMap<String, String>();
			map.put("managerMobile", PManagerInfo.managerMobileUnDealtList.get(i));
			map.put("managerNick", PManagerInfo.managerNickNameUnDealtList.get(i));
			managerList.add(map);
		}
	}

	/**
	 * Called only from the handler, after a successful fetch has refilled the PManagerInfo lists.
	 */
	void iniListView()
	{
		myAdapter = new MyAdapter();
		lv.setAdapter(myAdapter);
		tv_num.setText(String.valueOf(PManagerInfo.managerMobileUnDealtList.size()));
	}

	class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// The row count comes from the mobile list, while getView also indexes the nickname
			// list, so the two must stay the same length.
			return PManagerInfo.managerMobileUnDealtList.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, android.view.ViewGroup parent)
		{
			// A fresh row is inflated on every call, and each one gets its own listener that
			// captures its position.
			View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.managerinfo_ones, null);

			TextView tvNick = (TextView) view.findViewById(R.id.textView1);
			TextView tvMobile = (TextView) view.findViewById(R.id.textView2);
			TextView tvExtra1 = (TextView) view.findViewById(R.id.textView3);
			TextView tvExtra2 = (TextView) view.findViewById(R.id.textView4);

			tvNick.setText(PManagerInfo.managerNickNameUnDealtList.get(position));
			tvMobile.setText(PManagerInfo.managerMobileUnDealtList.get(position));

			// Remember which row opened the context menu
			view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
			{
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
				{
					menu.add(0, 0, 0, "\u5904\u7406\u7533\u8bf7");
					// Records the row before the menu shows, so the later selection knows which
					// manager it applies to.
					pos = position;
				}
			});

			return view;
		}
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// Matches on the item order; the only item added has order 0, and the method returns true
		// whatever the item.
		switch (item.getOrder())
		{
			case 0:
				showDialogResponse();

				break;
		}
		return true;
	}

	private void showDialogResponse()
	{
		// Hands the selected manager over to QuerySuperviseActivity through AccountTemInfo's
		// static fields.
		AccountTemInfo.manageMobile = PManagerInfo.managerMobileUnDealtList.get(pos);
		AccountTemInfo.manageNick = PManagerInfo.managerNickNameUnDealtList.get(pos);
		// sp_account is assigned inside getManagerInfo's thread, so this relies on that fetch
		// having run first.
		String mob1 = sp_account.getString("phone_s0", "0");
		// Changes a leading 9 to 1, e.g. "91234" becomes "11234"; numbers that do not start with 9
		// pass through unchanged.
		if (!Util.isEmpty(mob1) && mob1.startsWith("9"))
		{
			mob1 = mob1.replaceFirst("9", "1");
		}
		AccountTemInfo.stuMobile = mob1;
		AccountTemInfo.groupId = "";
		Intent intent = new Intent(this, QuerySuperviseActivity.class);
		startActivity(intent);
	}

	/**
	 * Blocking network call kept off the UI thread; its result is sent to myHandler tagged
	 * "getManagerInfo".
	 */
	void getManagerInfo()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
				String phone_s0 = sp_account.getString("phone_s0", "0");
				// Server address used when no NEW_URI has been saved.
				String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");

				String actType = "1046";
				String reqContent;
				String mob1 = sp_account.getString("phone_s0", "0");
				if (!Util.isEmpty(mob1) && mob1.startsWith("9"))
				{
					mob1 = mob1.replaceFirst("9", "1");
				}
				reqContent = mob1;

				// actType picks the server operation, and reqContent carries the normalized
				// student number.
				String result = PHttpUtil.httGetMethod(actType, reqContent, newUri);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "getManagerInfo");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * Asks for confirmation first; desuperviseManager runs only when the user presses the positive
	 * button.
	 */
	void showDialogDesupervise()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"\u60a8\u786e\u5b9a\u53d6\u6d88\u7ba1\u7406\u673a" + PManagerInfo.managerMobileList.get(pos) + "\u5bf9\u672c\u5b66\u751f\u673a\u7684\u76d1\u62a4\u5417\uff1f").setTitle("\u53d6\u6d88\u76d1\u62a4")
				.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				}).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						desuperviseManager();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	void showDialogPermission()
	{

		// Labels sent as-is to the server, chosen by index positionPermission.
		final CharSequence[] items = { "\u6709\u6743\u9650", "\u65e0\u6743\u9650" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u76d1\u62a4\u6743\u9650\u8bbe\u7f6e").setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{

				switch (which)
				{
					case 0:
						positionPermission = 0;
						break;
					case 1:
						positionPermission = 1;
						break;
				}
			}
		}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		}).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// Sends whatever choice the single-choice list last stored in positionPermission.
				setPermission();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Sends the manager at pos, the normalized student number and the chosen permission label,
	 * tagged "setPermission".
	 */
	protected void setPermission()
	{
		new Thread(new Runnable()
		{
			public void run()
			{

				int position = lv.getSelectedItemPosition();
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
				final CharSequence[] items = { "\u6709\u6743\u9650", "\u65e0\u6743\u9650" };
				String phone_s0 = sp_account.getString("phone_s0", "0");
				String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");

				String actType = "1047";
				String reqContent;
				String mob1 = sp_account.getString("phone_s0", "0");
				if (!Util.isEmpty(mob1) && mob1.startsWith("9"))
				{
					mob1 = mob1.replaceFirst("9", "1");
				}
				// Request body format is managerMobile|studentMobile|permissionLabel;
				// positionPermission must be 0 or 1 to index items.
				reqContent = PManagerInfo.managerMobileList.get(pos) + "|" + mob1 + "|" + items[positionPermission];

				String result = PHttpUtil.httGetMethod(actType, reqContent, newUri);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "setPermission");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button1:
				// Switches to the handled-requests screen and closes this one; the zero transition
				// makes the swap look like a tab change.
				Intent intent = new Intent(this, ManagerInfoDealtActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.back:
				finish();
				break;
		}

	}

	/**
	 * Same thread-to-handler path as setPermission, with actType 1044 and the reply tagged
	 * "desuperviseManager".
	 */
	protected void desuperviseManager()
	{
		new Thread(new Runnable()
		{
			public void run()
			{

				int position = lv.getSelectedItemPosition();
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);

				String phone_s0 = sp_account.getString("phone_s0", "0");
				String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");

				String actType = "1044";
				String reqContent;
				String mob1 = sp_account.getString("phone_s0", "0");
				if (!Util.isEmpty(mob1) && mob1.startsWith("9"))
				{
					mob1 = mob1.replaceFirst("9", "1");
				}
				// Request body format is managerMobile|studentMobile, taking the manager from
				// managerMobileList at pos.
				reqContent = PManagerInfo.managerMobileList.get(pos) + "|" + mob1;

				String result = PHttpUtil.httGetMethod(actType, reqContent, newUri);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "desuperviseManager");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}).start();
	}
}
