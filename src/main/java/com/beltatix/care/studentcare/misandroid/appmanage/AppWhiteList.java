/*
 * Shows the apps from AppList as a checkbox list, pre-checks those already in WhiteList, and sends
 * the checked app ids to the server as the allowed set. onResume checks for a stored phone number,
 * builds the row data and a new adapter, and can start refresh requests (actType 101). Network
 * calls run on background threads and post their results to MyHandler, which reads a "flag" key to
 * pick how to handle them. The activity fields data and isSelected, plus the static AppList and
 * WhiteList lists, are shared between the UI, the adapter and these threads.
 */
package com.beltatix.care.studentcare.misandroid.appmanage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.model.AppList;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.model.WhiteList;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class AppWhiteList extends Activity implements View.OnClickListener{
	SharedPreferences.Editor editor_sp_account;
	SharedPreferences sp_account;
	ArrayList<HashMap> data;
	HashMap map;
	MyAdapter adapter;
	/**
	 * Maps list position to checked state; every MyAdapter constructor replaces it with one entry
	 * per row, so keys run from 0 to data.size()-1.
	 */
	HashMap<Integer,Boolean> isSelected;
	String reqContent;
	ListView mListView;
	/**
	 * A single field that every getView call overwrites with the holder of the row it is binding.
	 */
	ViewHolder holder;
	Button btn_all,btn_back,btn_save,btn_search;

	CheckBox cb;
	int all =0;
	/**
	 * Starting value for MyAdapter.count, which is capped to the row count, so with 4 apps it
	 * becomes 4.
	 */
	int scroll_num=10;
	MyHandler myHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only widgets, listeners and the handler are set up here; rows and the adapter are built
		// in onResume, so they are rebuilt on every resume.
		try { 
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.papp_white_list);
			// Registers the activity with ApplicationUtil, whose exit() onResume calls when no
			// phone number is stored.
			ApplicationUtil.getInstance().addActivity(this);
			TextView tv_name = (TextView) findViewById(R.id.NavigateTitle);
			tv_name.setText("上网许可证");
			mListView = (ListView)findViewById(R.id.main_listview);
			iniWidget();
			registerListener();
			// Created on the main thread, so handleMessage runs there and can show toasts and
			// start activities for the worker threads.
			myHandler = new MyHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//初始化数据
		public void init_data(){
			try { 
				// Row i is built from index i of the parallel lists AppList.appName and
				// AppList.appId. The adapter and fun_out_a depend on this to map a position back
				// to AppList.appId.get(i).
				data = new ArrayList<HashMap>(); 
				for(int i=0;i<AppList.appId.size();i++){
					map = new HashMap();
					map.put("appName", AppList.appName.get(i));
					map.put("appId", AppList.appId.get(i));
					data.add(map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	//初始化listview
		public void init_listview(){
			try { 
				// Each new adapter rebuilds isSelected from WhiteList, so checks that were never
				// saved are dropped.
				adapter = new MyAdapter(AppWhiteList.this,data);
				mListView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		protected void onResume() {
			super.onResume();
			sp_account = this.getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
			// The default "0" stands for "no phone stored", which sends the user to LoginActivity
			// and closes the app's activities.
			if(sp_account.getString("phone_s0", "0").equalsIgnoreCase("0"))
			{
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				ApplicationUtil.getInstance().exit();
			}
			// One receiver is registered for two actions and restarts this activity for either of
			// them; onPause unregisters it, so the two calls stay paired.
			IntentFilter ifr = new IntentFilter("title.no.2031");
			registerReceiver(brr, ifr);
			IntentFilter ifr1 = new IntentFilter("title.dataChange.2099");
			registerReceiver(brr, ifr1);
			//如果appNum为-10表示需要刷新数据
			if(WhiteList.appNum.equalsIgnoreCase("-10"))
			{
				// Both requests run on their own threads, so the synchronous init_data and
				// init_listview below first show the current AppList. search() then rebuilds the
				// list once its response arrives.
				btn_search.setVisibility(View.VISIBLE);
				search();
				search_a();
			}
			init_data();//初始化数据
			init_listview();//初始化listview
		}
		
		void iniWidget(){
			btn_back = (Button)findViewById(R.id.back);
			btn_save = (Button)findViewById(R.id.save);
			btn_search = (Button)findViewById(R.id.search);
			cb = (CheckBox)findViewById(R.id.checkBox_all);
		}
		
		void registerListener(){
			btn_back.setOnClickListener(this);
			btn_save.setOnClickListener(this);
			btn_search.setOnClickListener(this);
			cb.setOnClickListener(this);
		}

		public void onClick(View v) {
			try { 
				switch(v.getId()){
				case R.id.back:
					finish();
					break;
				case R.id.save:
					fun_out_a();
					break;
				case R.id.checkBox_all:
					fun_all();
					break;
				case R.id.search:
					search1();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
			/**
			 * Starts a fresh instance and finishes this one, so onResume runs again and reloads
			 * the rows.
			 */
			void search1(){
				Intent intent0 = new Intent(this,AppWhiteList.class);
	            startActivity(intent0);
	            this.finish();
			}
		void search_a(){
			new Thread(new Runnable(){
				@Override
				public void run() {
					sp_account = getBaseContext().getSharedPreferences("sp_njzx_care",MODE_PRIVATE);
					// Server address comes from preferences, with a built-in default when none is
					// stored.
					String newUri= sp_account.getString("NEW_URI", "203.0.113.10:8082");
					//手机号
					String mob1 = sp_account.getString("phone_s0", "0");
					// A stored number that starts with 9 has that first digit replaced by 1, e.g.
					// "912345" becomes "112345".
					if (!Util.isEmpty(mob1)&& mob1.startsWith("9")) {
						mob1 = mob1.replaceFirst("9", "1");
					}
					String reqContent = mob1;
					String actType="101";
					String result;
					synchronized (AppWhiteList.class) {//与 search 的请求依次读写应用列表
						result = PHttpUtil.httGetMethod1(actType, reqContent,newUri);
					}
					// The "search" flag makes MyHandler only show the outcome; this request does
					// not rebuild the list.
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "search");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}).start();
		}

		void search(){
			new Thread(new Runnable(){
				@Override
				public void run() {
					sp_account = getBaseContext().getSharedPreferences("sp_njzx_care",MODE_PRIVATE);
					String newUri=sp_account.getString("NEW_URI", "203.0.113.10:8082");
					//手机号
					String mob1 = sp_account.getString("phone_s0", "0");
					if (!Util.isEmpty(mob1)&& mob1.startsWith("9")) {
						mob1 = mob1.replaceFirst("9", "1");
					}
					String reqContent = mob1;
					String actType="101";
					final String result1;
					synchronized (AppWhiteList.class) {//与 search_a 的请求依次读写应用列表
						result1 = PHttpUtil.httGetMethod1(actType, reqContent,newUri);
						init_data();//按刷新后的数据重新初始化
					}
					// The response check and the new adapter run on the UI thread because the
					// ListView adapter must be set there.
					runOnUiThread(new Runnable(){
						public void run() {
							// PHttpUtil.getResult must report "success", then foretest1 filters
							// known error codes; a raw "0" only shows a refreshing toast.
							if(PHttpUtil.getResult(result1).equalsIgnoreCase("success")){
								if(foretest1(result1)){
									if(result1.equalsIgnoreCase("0")){
										Toast.makeText(getBaseContext(), "data refreshing", Toast.LENGTH_LONG).show();
									}else if(result1.equalsIgnoreCase("1")){
										
									}
								}
							}
							// Runs whatever the result, so the list always picks up the data
							// init_data rebuilt inside the lock.
							init_listview();
						}
					});
				}
			}).start();
		}
		/**
		 * Copies the header checkbox state to every row position, then redraws. It needs an
		 * adapter built first, because isSelected is created in the adapter constructor.
		 */
		void fun_all(){
			try { 
				if(cb.isChecked()){
						for(int i=0;i<data.size();i++){
							isSelected.put(i, true);
						}
				}else if(!cb.isChecked()){
						for(int i=0;i<data.size();i++){
							isSelected.put(i, false);
						}
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Collects the checked app ids on a worker thread and sends them with actType 1031. The
		 * result and count go to MyHandler under flag "fun_o", which updates WhiteList on success.
		 */
		public void fun_out_a(){		
			new Thread(new Runnable(){
				@Override
				public void run() {
					int count = 0;
					StringBuilder sb = new StringBuilder("");
					for(int i=0;i<data.size();i++){
						// Unboxing get(i) relies on isSelected holding a key for every row index.
						if(isSelected!=null&&isSelected.get(i)){
								sb.append(AppList.appId.get(i)).append(";");
								count++;
						}
					}
					
					sp_account = getBaseContext().getSharedPreferences("sp_njzx_care",MODE_PRIVATE);
					//手机号
					String mob1 = sp_account.getString("phone_s0", "0");
					String newUri= sp_account.getString("NEW_URI", "203.0.113.10:8082");
					String actType="1031"; 
					// Fields are phone, device id, "1", count and the ids joined by ";". For
					// checked "a" and "b", sb is "a;b;", count is 2 and the trailing ";" is cut to
					// give "a;b". With nothing checked, count is 0 and the last field is "0".
					if(sb.toString().trim().length() != 0){
						reqContent = sp_account.getString("phone_s0", "0") +PConstant.SEPERATOR+ 
			    				Util.getDeviceId(getBaseContext())+ PConstant.SEPERATOR + 
			    				"1"+ PConstant.SEPERATOR + 
			    				Integer.toString(count)+ PConstant.SEPERATOR + 
			    				sb.toString().trim().substring(0, sb.toString().trim().length()-1).trim();
					}else{
						reqContent = sp_account.getString("phone_s0", "0") +PConstant.SEPERATOR+ 
			    				Util.getDeviceId(getBaseContext())+ PConstant.SEPERATOR + 
			    				"1"+ PConstant.SEPERATOR + 
			    				Integer.toString(count)+ PConstant.SEPERATOR + 
			    				"0";
					}
					String result = PHttpUtil.httGetMethod(actType,reqContent,newUri);
		        	Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "fun_o");
					b.putInt("count", count);
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}).start();
		}
		/**
		 * Builds the same 1031 request as fun_out_a, but makes the HTTP call and handles its
		 * result on the calling thread, not through MyHandler.
		 */
		public void fun_out(){			
			try {
				int count = 0;
				StringBuilder sb = new StringBuilder("");
				for(int i=0;i<data.size();i++){
					if(isSelected!=null&&isSelected.get(i)){
							sb.append(AppList.appId.get(i)).append(";");
							count++;
					}
				}
				
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care",MODE_PRIVATE);
				//手机号
				String mob1 = sp_account.getString("phone_s0", "0");
				String newUri= sp_account.getString("NEW_URI", "203.0.113.10:8082");
				String actType="1031"; 
				if(sb.toString().trim().length() != 0){
					reqContent = sp_account.getString("phone_s0", "0") +PConstant.SEPERATOR+ 
		    				Util.getDeviceId(getBaseContext())+ PConstant.SEPERATOR + 
		    				"1"+ PConstant.SEPERATOR + 
		    				Integer.toString(count)+ PConstant.SEPERATOR + 
		    				sb.toString().trim().substring(0, sb.toString().trim().length()-1).trim();
				}else{
					reqContent = sp_account.getString("phone_s0", "0") +PConstant.SEPERATOR+ 
		    				Util.getDeviceId(getBaseContext())+ PConstant.SEPERATOR + 
		    				"1"+ PConstant.SEPERATOR + 
		    				Integer.toString(count)+ PConstant.SEPERATOR + 
		    				"0";
				}
				String result = PHttpUtil.httGetMethod(actType,reqContent,newUri);
	    		String show = PHttpUtil.getResult(result);
	    		if(!show.equalsIgnoreCase("success")){
	    			Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT).show();
	    			return;
	    		}
				// foretest1 returns false after showing its own toast for a known error code; "0"
				// saves and "1" shows OrderModel.toast_msg.
				if(foretest1(result)){
	            	if(result.equalsIgnoreCase("0")){
	            			// WhiteList.appId is replaced by the checked ids and appNum by their
	            			// count. The activity then restarts so a new adapter pre-checks
	            			// exactly these ids.
	            			WhiteList.appId.clear();
	            			WhiteList.appNum = Integer.toString(count);
	            			for(int i=0;i<data.size();i++){
	            				if(isSelected!=null&&isSelected.get(i)){
	        						WhiteList.appId.add(AppList.appId.get(i));
	        					}
	            			}
	            			Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
	            			Intent intent = new Intent(this,AppWhiteList.class);
	            			startActivity(intent);
	            			this.finish();
	            	}else if(result.equalsIgnoreCase("1")){
	    				Toast.makeText(this, OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
	            	}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPause() {
			super.onPause();
			// Pairs with the two registerReceiver calls in onResume.
			unregisterReceiver(brr);
		}

		/**
		 * For either registered action, the activity restarts itself so the list is rebuilt from
		 * the current static lists.
		 */
		BroadcastReceiver brr = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent intent0 = new Intent(context,AppWhiteList.class);
	             startActivity(intent0);
	             finish();
			}
		};

		/**
		 * Shows a message and returns false for each listed code (902, 903, 990, 997, 998, 999).
		 * Any other string returns true, including "0" and "1", so callers then compare against
		 * those.
		 */
		public boolean foretest1(String str){
	        boolean result = false;
			if(str.equalsIgnoreCase("902")){
	               	Toast.makeText(this.getBaseContext(), "密码错误", Toast.LENGTH_SHORT).show();
	        }else if(str.equalsIgnoreCase("903")){
	               	Toast.makeText(this.getBaseContext(), "修改配置信息失败，请重试", Toast.LENGTH_SHORT).show();
	        }else if(str.equalsIgnoreCase("990")){
	        		Toast.makeText(this.getBaseContext(), "服务器正忙，请稍后", Toast.LENGTH_SHORT).show();
	        }else if(str.equalsIgnoreCase("997")){
	        		Toast.makeText(this.getBaseContext(), "请求动作类型（actType）或参数（reqContent）不能为空或空格", Toast.LENGTH_SHORT).show();
	        }else if(str.equalsIgnoreCase("998")){
    			Toast.makeText(this.getBaseContext(), "动作类型错误请修改", Toast.LENGTH_SHORT).show();
    		}else if(str.equalsIgnoreCase("999")){
	        		Toast.makeText(this.getBaseContext(), "该号码未注册", Toast.LENGTH_SHORT).show();
	        }else{
	        	result = true;
	        }
	        return result;
		}
		
		/*
		 * Listview 带 checkbox 数据适配器
		 */
		class MyAdapter extends BaseAdapter {
			private LayoutInflater mInflater;  
			Context mContext;
			ArrayList<HashMap> mData;
			int count = scroll_num;

			public MyAdapter(Context context,ArrayList<HashMap> data) {
				this.mContext = context;
				this.mData = data;
				mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				
				// Keeps count within the number of rows.
				if(count > mData.size()){
					count = mData.size();
				}
				
				System.out.println("1111111111");
				// When appNum is "0", no row is checked. Otherwise row i is checked only if
				// AppList.appId.get(i) is in WhiteList.appId, e.g. WhiteList [x] with AppList [w,
				// x] gives {0:false, 1:true}.
				isSelected = new HashMap();
				if(WhiteList.appNum.equalsIgnoreCase("0")){
					for(int i=0;i<data.size();i++){
						isSelected.put(i, false);	
					}
				}else{
					for(int i=0;i<data.size();i++){
						if(!WhiteList.appId.isEmpty() && WhiteList.appId.contains(AppList.appId.get(i))){
							isSelected.put(i, true);
						}else{
							isSelected.put(i, false);	
						}
					}
				}
			}
			
			@Override
			public int getCount() {
				return mData.size();
			}
			@Override
			public Object getItem(int position) {
				// Returns the position itself, not the row map.
				return position;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				if (convertView == null) { 
					convertView = mInflater.inflate(R.layout.papp_white_list_item, null);
					holder = new ViewHolder();
					holder.title = (TextView) convertView.findViewById(R.id.item_listview_title);  
					holder.content = (TextView) convertView.findViewById(R.id.item_listview_content);  
					holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_listview_checkbox);
					convertView.setTag(holder); 
				} else { 
					holder = (ViewHolder) convertView.getTag(); 
				} 
				
				// Reads the activity's data field rather than mData; both refer to the same list
				// as long as init_data has not replaced it after this adapter was made.
				holder.title.setText(data.get(position).get("appName").toString()); 
		        holder.content.setText(data.get(position).get("appId").toString()); 

		        // Recycled views keep the last row's state, so the checkbox is set from isSelected
		        // on each bind. The listener is replaced so it toggles this position.
		        holder.checkBox.setChecked(isSelected.get(position));  
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isSelected.get(position)){
						       isSelected.put(position, false);  
						}else{
							       isSelected.put(position, true); 
						}
						// Redraws the rows so the checkbox and the map stay in agreement.
						MyAdapter.this.notifyDataSetChanged();  
				}  
			}); 
		        return convertView; 
		    } 
		} 
		
		class ViewHolder {  
		    TextView title;  
		    TextView content;  
		    CheckBox checkBox;  
		} 
		
		/**
		 * Runs on the main thread. Any response whose getResult text is not "success" is shown as
		 * a toast as is; otherwise the flag picks the save path or the refresh path.
		 */
		class MyHandler extends Handler{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle b = msg.getData();
        		String result = b.getString("result");
        		String flag = b.getString("flag");
        		// Only "fun_o" messages carry count; for "search" getInt returns 0.
        		int count = b.getInt("count");
        		String show = PHttpUtil.getResult(result);
        		if(!show.equalsIgnoreCase("success")){
        			Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT).show();
        		}else{
        			if(flag.equalsIgnoreCase("fun_o")){
        				if(foretest1(result)){
 	                		if(result.equalsIgnoreCase("0")){
 	                			// Same WhiteList update as in fun_out, using the selection that
 	                			// was current when the response arrived.
 	                			WhiteList.appId.clear();
 	                			WhiteList.appNum = Integer.toString(count);
 	                			for(int i=0;i<AppWhiteList.this.data.size();i++){
 	            				if(AppWhiteList.this.isSelected!=null&&AppWhiteList.this.isSelected.get(i)){
 	            						WhiteList.appId.add(AppList.appId.get(i));
 	            				}
 	            			}
 	                			Toast.makeText(getBaseContext(), "设置成功", Toast.LENGTH_SHORT).show();
 	                			Intent intent = new Intent(getBaseContext(),AppWhiteList.class);
 	                			startActivity(intent);
 	                			finish();
 	            		}else if(result.equalsIgnoreCase("1")){
	            					Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
	            		}		
 	                }
        			}
 				// A refresh result only shows a toast when the server returns "0"; "1" does
 				// nothing.
 				if(flag.equalsIgnoreCase("search")){
 	            	if(foretest1(result)){
 						if(result.equalsIgnoreCase("0")){
 	            				Toast.makeText(getBaseContext(), "data refreshing", Toast.LENGTH_LONG).show();
 	                		}else if(result.equalsIgnoreCase("1")){
 	                		}
 	            		}
 				}
        		}
			}
		}

				
}
