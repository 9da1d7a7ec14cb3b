/*
 * Shows an account picker when launched with REQUEST_FROM equal to "YXT", and at once starts a
 * login with the REQUEST_ID passed in the Intent. putAccounts builds the accounts list in a fixed
 * order: the request-id entry, the last saved login, authorised Sina and Tencent Weibo accounts,
 * then accounts from the local SQLite userinfo table. StuAdapter renders that list, and tapping a
 * row starts a ThirdApplicationLoginThread with that row's type, id and password. Each login runs
 * on a background thread and reports to a LoginGroupCareHandler bound to this activity.
 */
package com.beltatix.care.groupcare.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.beltatix.care.R;
import com.beltatix.care.groupcare.handler.LoginGroupCareHandler;
import com.beltatix.care.groupcare.thread.ThirdApplicationLoginThread;
import com.beltatix.care.groupcare.util.ProgressDialogTool;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.ParentInfo;
import com.beltatix.care.studentcare.util.SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YXTResponseActivity extends Activity{

	private String userId;
	private String password;
	private String groupUserType = "0";
	/**
	 * Each entry maps LOGIN_ID, PASSWORD, NICK and LOGIN_TYPE, and the adapter reads this list
	 * directly.
	 */
	List<Map<String,String>> accounts;
	StuAdapter adapter;
	View.OnClickListener thirdAccountListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both back buttons close the screen; registration opens GroupRegisterActivity and
			// closes this one.
			switch(v.getId()) {
			case R.id.back://返回
				finish();	
				break;
			case R.id.account_back:
				finish();
				break;
			case R.id.account_reg:
				startActivity(new Intent(YXTResponseActivity.this, GroupRegisterActivity.class));
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	
	private void initLoginInfo(){
		// Missing keys give null; a null group type means no previous login is listed.
		groupUserType = getSharedPreferences("login_data", MODE_PRIVATE).getString("LAST_LOGIN_GTOUP_TYPE", null);
		userId =  getSharedPreferences("login_data", MODE_PRIVATE).getString("LAST_LOGIN_USER_ID", null);
		password =  getSharedPreferences("login_data", MODE_PRIVATE).getString("LAST_LOGIN_PASSWORD", null);
	}
	
	
	private void setThirdAccountLoginView(View v){
		Button btn = (Button)v.findViewById(R.id.account_back);
		btn.setOnClickListener(thirdAccountListener);
		
		btn = (Button)v.findViewById(R.id.account_reg);
		btn.setOnClickListener(thirdAccountListener);
		
		// 隐藏保存按钮
		btn = (Button)v.findViewById(R.id.save);
		btn.setVisibility(View.INVISIBLE);
		
		btn = (Button)v.findViewById(R.id.back);
		btn.setOnClickListener(thirdAccountListener);
		
		TextView textView= (TextView)v.findViewById(R.id.third_account_msg);
		textView.setText("\n\n请选择登录方式：\n\n   ");
		textView = (TextView)v.findViewById(R.id.NavigateTitle);
		textView.setText("登录");
		
		ListView lv = (ListView)v.findViewById(R.id.shouhubao_accounts_list);

		// The adapter must already exist and accounts be filled before this call.
		lv.setAdapter(adapter);	
	
	}
	
	/**
	 * Uses login type "3" with the REQUEST_ID extra, showing a progress dialog before the thread
	 * starts.
	 */
	private void LoginYXT(){
		String requestId = getIntent().getStringExtra("REQUEST_ID");
		ProgressDialogTool.startProgressDialog(this, "守护宝登录中...");
		LoginGroupCareHandler hd = new LoginGroupCareHandler(this);
		ThirdApplicationLoginThread th = new ThirdApplicationLoginThread(hd,"3",requestId);
		new Thread(th).start();	
	}
	private void initRegAccounts(){
		// The shared list and password map are cleared so only this table's rows remain. Removing
		// each mobile before adding it keeps one copy per number, placed where its last row is:
		// rows A, B, A give B, A. The map keeps the last row's password.
		ParentInfo.getUserMobileList().clear();
		ParentInfo.getUserpwdMap().clear();
		SQLiteHelper dbHelper = new SQLiteHelper(this,"db.njzx.care");
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		List<HashMap<String, String>> usersDatas = dbHelper.readTableToList(db, "userinfo");
		db.close();
		Iterator<HashMap<String, String>> iterator = usersDatas.iterator();
		while(iterator.hasNext()){
			HashMap<String, String> map=iterator.next();
			ParentInfo.getUserMobileList().remove(map.get("mobile"));
			ParentInfo.addToUserMobileList(map.get("mobile"));
			ParentInfo.putInUserpwdMap(map.get("mobile"), map.get("password"));
		}
	}
	private void putAccounts(){
		Map<String,String> map = new HashMap<String,String>();
		boolean hasLoginRecord = false;
		map = new HashMap<String,String>();
		// Always entry 0; a password of "-1" marks entries with no stored password.
		map.put("LOGIN_ID", getIntent().getStringExtra("REQUEST_ID"));
		map.put("PASSWORD", "-1");
		map.put("NICK", "翼校通用户");
		map.put("LOGIN_TYPE", "3");
		
		accounts.add(map);
		// 首先添加上次登录的账号 ，作为第二个账号记录
		initLoginInfo();
		// When present, the last login becomes entry 1, which the Weibo branches below reach
		// through hasLoginRecord.
		if(groupUserType != null){
			hasLoginRecord = true;
			map = new HashMap<String,String>();
			map.put("LOGIN_ID", userId);
			map.put("PASSWORD", password);
			map.put("NICK", userId);
			map.put("LOGIN_TYPE", groupUserType);
			
			accounts.add(map);
		}
		
		Platform weibo;
		ShareSDK.initSDK(getApplicationContext());
		weibo = ShareSDK.getPlatform(getApplicationContext(), SinaWeibo.NAME);
		// An authorised account whose id matches the last login is not added again; its Weibo user
		// name replaces the nickname of entry 1 instead. With a null userId the test is false and
		// the account is added.
		if(weibo.isValid()){
			if(!weibo.getDb().getUserId().equals(userId)){
				map = new HashMap<String,String>();
				map.put("LOGIN_ID", weibo.getDb().getUserId());
				map.put("PASSWORD", "-1");
				map.put("NICK", weibo.getDb().getUserName());
				map.put("LOGIN_TYPE", "1");
				accounts.add(map);
			}
			else{
				if(hasLoginRecord){
					accounts.get(1).put("NICK", weibo.getDb().getUserName());
				}
			}
		}
		// Same rule for Tencent Weibo; if both match, the Tencent name is written last and stays.
		ShareSDK.initSDK(getApplicationContext());
		weibo = ShareSDK.getPlatform(getApplicationContext(), TencentWeibo.NAME);
		if(weibo.isValid()){
			if(!weibo.getDb().getUserId().equals(userId)){
				map = new HashMap<String,String>();
				map.put("LOGIN_ID", weibo.getDb().getUserId());
				map.put("PASSWORD", "-1");
				map.put("NICK", weibo.getDb().getUserName());
				map.put("LOGIN_TYPE", "2");
				accounts.add(map);
			}
			else{
				if(hasLoginRecord){
					accounts.get(1).put("NICK", weibo.getDb().getUserName());
				}
			}
		}
		ShareSDK.stopSDK(getApplicationContext());
		initRegAccounts();
		Iterator<String> it = ParentInfo.getUserMobileList().iterator();
		while(it.hasNext()){
			map = new HashMap<String,String>();
			String id = it.next();
			String pwd = (String) ParentInfo.getUserpwdMap().get(id);
			//已经登录账号排除掉
			if(!id.equals(userId)){
				map.put("LOGIN_ID", id);
				map.put("PASSWORD", pwd);
				map.put("NICK", id);
				map.put("LOGIN_TYPE", "0");
				accounts.add(map);
			}
		}
		
	}
	public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);    	  
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	  	ApplicationUtil.getInstance().addActivity(this);
	  	
	  	// 通过判断从哪个应用来的流程
	  	String requestFrom = getIntent().getStringExtra("REQUEST_FROM"); 
	  	// Any other or missing REQUEST_FROM leaves the activity without a content view.
	  	if(requestFrom != null && "YXT".equals(requestFrom)){
	  		
	  		View v = LayoutInflater.from(this).inflate(R.layout.third_application_login, null);
	  		getIntent().getStringExtra("REQUEST_ID"); 
	  		// 进行初始化
	  		accounts = new ArrayList<Map<String,String>>();
	  		// Order matters: accounts exists before putAccounts fills it, and the adapter before
	  		// setThirdAccountLoginView attaches it.
	  		putAccounts();
	  		adapter = new StuAdapter(this);
	  		
	  		setThirdAccountLoginView(v);
	  		adapter.notifyDataSetChanged();

	  	 	// The request-id login starts right after the view is set, without waiting for a tap.
	  	 	setContentView(v);
	  	// 登录守护宝
	  		LoginYXT();
	  	}
	}
    class StuAdapter extends BaseAdapter {
		private Context context;
		
		public StuAdapter(){
			
		}
		
		public StuAdapter(Context context){
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return accounts.size();
		}
		public Object getItem(int position) {
			return accounts.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String login_id = accounts.get(position).get("LOGIN_ID");
			final String password = accounts.get(position).get("PASSWORD");
			final String nick_name = accounts.get(position).get("NICK");
			final String login_type = accounts.get(position).get("LOGIN_TYPE");
			
			// A new row is inflated on every call and convertView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.third_account_login_item, null);

			Holder holder = new Holder();
			view.setTag(holder);
			holder.nick = (TextView) view.findViewById(R.id.nickname);
			holder.account = (TextView) view.findViewById(R.id.stumobile);
			holder.head = (ImageView)view.findViewById(R.id.heart);

			if (holder != null) {
				holder.account.setText(nick_name);
				// LOGIN_TYPE must be an integer string; values outside 0 to 3 keep the layout's
				// defaults, and type 3 sets only the text.
				int type = Integer.valueOf(login_type);
				switch(type){
				case 0:
					holder.head.setImageResource(R.drawable.head_default);
					holder.nick.setText("来自守护宝");
					break;
				case 1:
					holder.head.setImageResource(R.drawable.login_sina);
					holder.nick.setText("来自新浪微博");
					break;
				case 2:
					holder.head.setImageResource(R.drawable.login_tencent);
					holder.nick.setText("来自腾讯微博");
					break;
				case 3:
					holder.nick.setText("来自翼校通");
					break;
				default:
				}
				// The row matching the last login id is labelled most recently used, replacing its
				// source label.
				if(login_id.equals(userId)){
					holder.nick.setText("最近使用");
				}
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// 执行登录流程
					ProgressDialogTool.startProgressDialog(YXTResponseActivity.this, "守护宝登录中...");
					LoginGroupCareHandler hd = new LoginGroupCareHandler(YXTResponseActivity.this);
					// The row's values were captured as final locals, so each tap logs in with
					// that row's own type, id and password.
					ThirdApplicationLoginThread th = new ThirdApplicationLoginThread(hd,login_type,login_id,password);
					new Thread(th).start();	
					
				}
			});
			return view;
		}
		class Holder {
			TextView account;
			ImageView head;
			TextView nick;
			String password;
		}
	}
}
