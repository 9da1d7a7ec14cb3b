/*
 * Lets the user write a text post, send it to Sina Weibo and/or Tencent Weibo, and see a history
 * of earlier shares. onCreate wires the click targets, restores the chosen targets from shared
 * preferences into shareSource, builds the history stream sorted by time, reads each platform's
 * authorization state and prefills the input. The share button posts to every enabled target
 * through ShareUtil, starts a GroupPointCustomeShareThread for each post, appends a row to the
 * stream and scrolls to the bottom. If no target is enabled, a dialog lets the user pick one. An
 * unauthorized pick starts ShareSDK authorization, and shareAuthListener then either toggles the
 * target or hands the share to MyHandler, using auth_mode to tell the two cases apart.
 */
package com.beltatix.care.groupcare.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.beltatix.care.R;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.GroupPointCustomeShareThread;
import com.beltatix.care.groupcare.util.ShareUtil;
import com.beltatix.care.groupcare.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CustomizedShareActivity extends Activity implements View.OnClickListener {
	/**
	 * Created in setInit on the UI thread, so messages sent to it from shareAuthListener are
	 * handled on the main looper, where views may be touched.
	 */
	MyHandler hd;
	ScrollView sc;
	String lastShareContent;
	EditText share_content_input;
	/**
	 * Gates ScrollRunnable; when false, the history stream is not auto-scrolled to its end.
	 */
	boolean refreshState = true;
	ImageView share_need_sina;
	ImageView share_need_tencent;
	LinearLayout share_stream;
	private final Handler mHandler = new Handler();
	/**
	 * Raw history records loaded from preferences, each a String of the form
	 * time-|-source-|-content.
	 */
	List list = new ArrayList();
	/**
	 * Whether a valid ShareSDK authorization exists for Sina Weibo; setAuth refreshes it, and the
	 * dialog checks it before sharing or authorizing.
	 */
	boolean auth_sina = false;
	boolean auth_tencent=false;
	/**
	 * Window of the most recent source-select dialog; shareAuthListener reaches the tick icons
	 * through it after the dialog has been dismissed.
	 */
	Window recommandationWindow = null;
	/**
	 * Share targets indexed by slot: 1 is Sina Weibo, 2 is Tencent Weibo, and the other slots are
	 * stored but never shown. Each value is a View visibility constant, so View.VISIBLE (0) means
	 * enabled, View.GONE (8) means disabled, and -1 means never set.
	 */
	int[] shareSource = new int[10];
	/**
	 * Remembers which dialog mode (1 for single share, 2 for multi-select) started an
	 * authorization, so the listener knows whether to toggle a target or share. It stays -1 until
	 * the first authorization.
	 */
	int auth_mode = -1;
	private AlertDialog alertDialog_quit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or requesting the window feature fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customized_share);
		setClick();
		// setInit must run before setAuth and getRecommandText, because it assigns
		// share_content_input and the other view fields they use.
		setInit();
		setAuth();
		getRecommandText("我刚刚成功安装了守护宝客户端。有了“守护宝”，能随时随地查询所关爱的孩子和老人的实时位置、历史位置，设置SOS告警等等。“守护宝”关爱随行，让您不用再为孩子老人外出时的安全问题而担忧！快来体验“守护宝”强大的关爱功能，下载地址：http://download.example/d.html");
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println(share_stream.getMeasuredHeight()+":"+sc.getHeight());
		// Posted rather than run directly, so the heights it reads are measured after the pending
		// layout pass.
		sc.post(ScrollRunnable);
	}

	// 滚动到分享记录的底部
	private Runnable ScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Scrolls by however much the stream is taller than the viewport. For example, a
			// 1200px stream in an 800px scroll view scrolls by 400; a stream no taller than the
			// view has off at or below 0 and does not move.
			int off = share_stream.getMeasuredHeight() - sc.getMeasuredHeight();
			if (off > 0 && refreshState) {
				sc.scrollBy(0, off);
			}
		}
	};

	/**
	 * Receives the results of authorize() started from configShareSource. Each path ends with
	 * ShareSDK.stopSDK, either here or later in MyHandler after the share.
	 */
	PlatformActionListener shareAuthListener = new PlatformActionListener() {

		public void onError(Platform platform, int action, Throwable t) {
			// 操作失败的处理代码
			ShareSDK.stopSDK(CustomizedShareActivity.this);
		}

		public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
			// 操作成功的处理代码
			setAuth();
			// Multi-select mode: after a successful authorization, the tick the user tapped is
			// toggled as if they were already authorized, and the choice is persisted.
			if(auth_mode==2){
				if(SinaWeibo.NAME.equals(platform.getName())){
					ImageView iv = (ImageView) recommandationWindow.findViewById(R.id.sina_tick);
					int vis = iv.getVisibility();
					if(vis==View.GONE){
						iv.setVisibility(View.VISIBLE);
						setSinaShare(View.VISIBLE); 
					}else{
						iv.setVisibility(View.GONE);
						setSinaShare(View.GONE);
					}
				}
				if(TencentWeibo.NAME.equals(platform.getName())){
					ImageView iv = (ImageView) recommandationWindow.findViewById(R.id.tencent_tick);
					int vis = iv.getVisibility();
					if(vis==View.GONE){
						iv.setVisibility(View.VISIBLE);
						setTencentShare(View.VISIBLE); 
					}else{
						iv.setVisibility(View.GONE);
						setTencentShare(View.GONE);
					}
				}
				ShareSDK.stopSDK(CustomizedShareActivity.this);
			}else{
			// Single mode: the share is not run here but sent to hd, which shares to the named
			// platform with the current input text.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("type", "SHARE_COMPLETE");
			b.putString("result", "OK");
			b.putString("platName", platform.getName());
			msg.setData(b);
			hd.sendMessage(msg);
			}
		}

		public void onCancel(Platform platform, int action) {
			// 用户取消操作的处理代码
			ShareSDK.stopSDK(CustomizedShareActivity.this);
		}
	};
	private void setAuth(){
		// Starts the SDK only long enough to read the isValid state of both platforms, then stops
		// it again.
		ShareSDK.initSDK(this);
		Platform weibo_sina = ShareSDK.getPlatform(this,SinaWeibo.NAME);
		Platform weibo_tencent = ShareSDK.getPlatform(this,TencentWeibo.NAME);
		auth_tencent = weibo_tencent.isValid();
		auth_sina = weibo_sina.isValid();
		ShareSDK.stopSDK(this);
	}
	private void setClick(){
		Button btn = (Button) findViewById(R.id.share);
		btn.setOnClickListener(this);
		Button btn1 = (Button) findViewById(R.id.back);
		btn1.setOnClickListener(this);
		EditText et = (EditText) findViewById(R.id.share_content_input);
		et.setOnClickListener(this);
		
		ImageView iv = (ImageView) findViewById(R.id.menu_select);
		iv.setOnClickListener(this);
		ImageView iv1 = (ImageView) findViewById(R.id.share_need_sina);
		iv1.setOnClickListener(this);
		ImageView iv2 = (ImageView) findViewById(R.id.share_need_tencent);
		iv2.setOnClickListener(this);
		ImageView iv3 = (ImageView) findViewById(R.id.share_need_add);
		iv3.setOnClickListener(this);
		ImageView iv4 = (ImageView) findViewById(R.id.share_zan);
		iv4.setOnClickListener(this);
	}
	/**
	 * Keeps slot 1, the tick icon on the main screen and the saved preference in step. Each call
	 * rewrites the whole array.
	 */
	private void setSinaShare(int visibility){ 
		shareSource[1] = visibility;
		share_need_sina.setVisibility(visibility);
		saveShareHabit();
	}
	private void setTencentShare(int visibility){
		shareSource[2] = visibility;
		share_need_tencent.setVisibility(visibility);
		saveShareHabit();
	}
	/**
	 * Serializes all ten slots as comma-terminated values. For example,
	 * {-1,0,8,-1,-1,-1,-1,-1,-1,-1} becomes "-1,0,8,-1,-1,-1,-1,-1,-1,-1," with a trailing comma.
	 */
	private void saveShareHabit(){
		String str = "";
		if(shareSource==null)shareSource = new int[10];
		for(int i=0; i<shareSource.length; i++){
			str += shareSource[i] + ",";
		}
		SharedPreferencesUtil.setShareHabit(CustomizedShareActivity.this, str);
	}
	private void setInit(){
		lastShareContent = "";
		hd = new MyHandler();
		// May return null when nothing was saved; the else branch below then fills every slot with
		// -1 so that no target counts as enabled.
		shareSource = SharedPreferencesUtil.getShareHabit(CustomizedShareActivity.this); 
		share_need_sina = (ImageView) findViewById(R.id.share_need_sina);
		share_need_tencent = (ImageView) findViewById(R.id.share_need_tencent);
		if(shareSource!=null){
			// Slot 0 is skipped, and only slots 1 and 2 have icons, so only VISIBLE values there
			// show a tick; all other icons keep their layout visibility.
			for(int i=1; i<shareSource.length; i++){
				if(shareSource[i]==View.VISIBLE){
					switch(i){
					case 1:
						share_need_sina.setVisibility(View.VISIBLE);
						break;
					case 2:
						share_need_tencent.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}else{
			shareSource = new int[10];
			for(int i=0; i<shareSource.length; i++){
				shareSource[i] = -1;
			}
		}
		
		list = SharedPreferencesUtil.getShareHistory(this);
		
		share_content_input = (EditText) findViewById(R.id.share_content_input);
		TextView tv = (TextView) findViewById(R.id.NavigateTitle);
		tv.setText("微博分享记录");
		Button btn = (Button) findViewById(R.id.save);
		btn.setVisibility(View.INVISIBLE);
		EditText et = (EditText) findViewById(R.id.share_content_input);
		et.setHint("请输入分享内容");

		sc = (ScrollView) findViewById(R.id.scrollView1);
		LayoutInflater lif = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		share_stream = (LinearLayout) findViewById(R.id.share_stream);
		// Rebuilt from scratch: first a fixed hint row, then one row per history record in
		// ascending time order.
		share_stream.removeAllViews();
		
		View v = lif.inflate(R.layout.share_stream_get_point_hint_item, null);
		share_stream.addView(v);
		
		   Collections.sort(list,new ComparatorShareTime());
		   for (Iterator   it = list.iterator(); it.hasNext();) {
			   
		   String str = (String) it.next();
		   if(!"".equals(str)){
		   // 记录格式：时间-|-来源-|-内容
		   String[] str_item = str.split("\\-\\|\\-");
		   System.out.println(str_item.toString());
		 

			LayoutInflater    lif1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
			View v1 = lif1.inflate(R.layout.share_stream_item, null);
			TextView tv1 = (TextView) v1.findViewById(R.id.share_content);
			tv1.setText(str_item[2]);
			TextView tv2 = (TextView) v1.findViewById(R.id.share_time);
			tv2.setText(new SimpleDateFormat(
					"yyyy-MM-dd HH:mm").format(Long.valueOf(str_item[0])).toString());
			ImageView iv = (ImageView) v1.findViewById(R.id.share_source);
			TextView tv3 = (TextView) v1.findViewById(R.id.share_source_tv);
			// Source "1" is Sina Weibo; any other value is shown as Tencent Weibo.
			if("1".equals(str_item[1])){
				iv.setImageResource(R.drawable.group_sina);
				tv3.setText("新浪微博");
			}else{
				iv.setImageResource(R.drawable.group_tencent);
				tv3.setText("腾讯微博");
			}
			share_stream.addView(v1);
		
		   }}}
	
	/**
	 * Orders history records by the millisecond value before the first -|-; a record with no
	 * separator sorts as 0. For example, "5-|-2-|-a" vs "3-|-1-|-b" compares 5 to 3 and returns
	 * positive, so "b" comes first.
	 */
	private class ComparatorShareTime implements Comparator {
		public int compare(Object o1, Object o2) {

			Long n1 = 0L;
			Long n2 = 0L;
			String str1 = (String) o1;
			int index = str1.indexOf("-|-");
			if (index > -1) {
				n1 = Long.valueOf(str1.substring(0, index));
			}

			String str2 = (String) o2;
			if (str2.indexOf("-|-") > -1) {
				n2 = Long.valueOf(str2.substring(0, str2.indexOf("-|-")));
			}
			return n1.compareTo(n2);// 升序
		}
	}

	private class MyHandler extends Handler {
		String result;
		String type;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			type = b.getString("type");
			result = b.getString("result");
			if ("SHARE_COMPLETE".equals(type)) {
				if ("OK".equals(result)) {
					// 分享微博
					ShareSDK.initSDK(CustomizedShareActivity.this);
					Platform weibo = ShareSDK.getPlatform(CustomizedShareActivity.this,b.getString("platName"));
					singleShare(weibo,share_content_input.getText().toString());
					ShareSDK.stopSDK(CustomizedShareActivity.this);
				}
			}
		}
	}
	/**
	 * Posts the same text once for each enabled slot, adding one stream row and starting one
	 * GroupPointCustomeShareThread per post. Empty text does nothing, not even a scroll or
	 * clearing the input.
	 */
	private void share(String shareContent) {
		LayoutInflater    lif = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout    l = (LinearLayout) findViewById(R.id.share_stream);
		if(!"".equals(shareContent)){
			for(int i=1; i<shareSource.length; i++){
			if(shareSource[i]==View.VISIBLE){
			    		View v = lif.inflate(R.layout.share_stream_item, null);
			    		TextView tv = (TextView) v.findViewById(R.id.share_content);
			    		tv.setText(shareContent);
			    		TextView tv1 = (TextView) v.findViewById(R.id.share_time);
			    		tv1.setText(new SimpleDateFormat(
			    		"yyyy-MM-dd HH:mm").format(Long.valueOf(System.currentTimeMillis())).toString());
			    		l.addView(v);
			    		TextView tv2 = (TextView) v.findViewById(R.id.share_source_tv);
			    		ImageView iv = (ImageView) v.findViewById(R.id.share_source);
			    		switch(i){
			    		case 1:
			    			// 分享到新浪微博
			    			(new Thread(new GroupPointCustomeShareThread(GroupMasterInfo.loginId))).start(); 
			    			ShareUtil.shareSinaWeiboText(this,shareContent);
			    			tv2.setText("新浪微博");
			    			iv.setImageResource(R.drawable.group_sina);
			    			break;
						case 2:
							// 分享到腾讯微博
							(new Thread(new GroupPointCustomeShareThread(GroupMasterInfo.loginId))).start(); 
							ShareUtil.shareTencentWeiboText(this,shareContent);
							tv2.setText("腾讯微博");
							iv.setImageResource(R.drawable.group_tencent);
							break;
					  }   
				   		    }   
			}
				// Scrolls to the new rows and clears the input once, after all targets have been
				// posted.
				sc.post(ScrollRunnable);
				share_content_input.setText("");
				
			}
	}
	/**
	 * Maps a platform name to slot 1 or 2; any other platform name shares nothing.
	 */
	private void singleShare(Platform plat,String shareContent) {
		 String name = plat.getName();  
		  if(name.equals(SinaWeibo.NAME)) {  
			  singleShare(1,shareContent);
		  }else if(name.equals(TencentWeibo.NAME)) {  
			  singleShare(2,shareContent);
		  } 
		
	}
	/**
	 * Posts to a single slot regardless of the shareSource array, which this parameter shadows. It
	 * does not scroll; the dialog callers post ScrollRunnable themselves.
	 */
	private void singleShare(int shareSource, String shareContent) {
		if(!"".equals(shareContent)){
		LayoutInflater    lif = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout    l = (LinearLayout) findViewById(R.id.share_stream);
			  		View v = lif.inflate(R.layout.share_stream_item, null);
			  		TextView tv = (TextView) v.findViewById(R.id.share_content);
			  		tv.setText(shareContent);
			  		TextView tv1 = (TextView) v.findViewById(R.id.share_time);
			  		tv1.setText(new SimpleDateFormat(
			  		"yyyy-MM-dd HH:mm").format(Long.valueOf(System.currentTimeMillis())).toString());
			  		l.addView(v);
			  		TextView tv2 = (TextView) v.findViewById(R.id.share_source_tv);
			  		ImageView iv = (ImageView) v.findViewById(R.id.share_source);
			  		switch(shareSource){
			  		case 1:
			  			// 分享到新浪微博
			  			(new Thread(new GroupPointCustomeShareThread(GroupMasterInfo.loginId))).start(); 
			  			ShareUtil.shareSinaWeiboText(this,shareContent);
			  			tv2.setText("新浪微博");
			  			iv.setImageResource(R.drawable.group_sina);
			  			break;
					case 2:
						// 分享到腾讯微博
						(new Thread(new GroupPointCustomeShareThread(GroupMasterInfo.loginId))).start(); 
						ShareUtil.shareTencentWeiboText(this,shareContent);
						tv2.setText("腾讯微博");
						iv.setImageResource(R.drawable.group_tencent);
						break;
				  }   
	
			  			share_content_input.setText("");
				
			}
	}
	/**
	 * Builds the target picker. Mode 1 shares immediately to the tapped platform and closes the
	 * dialog; mode 2 lets the user tick several targets and saves each toggle.
	 */
	private void configShareSource(int shareMode){
		alertDialog_quit = new AlertDialog.Builder(this).create();
		alertDialog_quit.setCanceledOnTouchOutside(false);
		// show() comes before setContentView on its window so the custom layout replaces the
		// dialog's default content.
		alertDialog_quit.show(); 
		recommandationWindow = alertDialog_quit.getWindow();
		// 设置窗口的内容页面
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.group_share_source_select_pop_window,null);
		recommandationWindow.setGravity(Gravity.CENTER);
		recommandationWindow.setWindowAnimations(R.style.windowStyle);
		recommandationWindow.setContentView(v);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
		// shows.
		ColorDrawable dw = new ColorDrawable(0);
		recommandationWindow.setBackgroundDrawable(dw);
		
		TextView tv = (TextView) recommandationWindow.findViewById(R.id.share_title);
		if(shareMode==2){tv.setText("分享到哪里/多选");}
		View.OnClickListener recommand = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sina_select:
					
					// 点击新浪微博
					if(auth_sina){
						if(shareMode==2){
							ImageView iv = (ImageView) recommandationWindow.findViewById(R.id.sina_tick);
							int vis = iv.getVisibility();
							if(vis==View.GONE){
								iv.setVisibility(View.VISIBLE);
								setSinaShare(View.VISIBLE); 
							}else{
								iv.setVisibility(View.GONE);
								setSinaShare(View.GONE);
							}
						}else{
							singleShare(1,share_content_input.getText().toString());
							alertDialog_quit.dismiss();
							sc.post(ScrollRunnable);
						}
						}else{
						// Not authorized: the mode is recorded first, because the listener reads
						// auth_mode when authorization completes to decide between toggling and
						// sharing.
						auth_mode = shareMode;
						alertDialog_quit.dismiss();
						ShareSDK.initSDK(CustomizedShareActivity.this);
						Platform weibo_sina = ShareSDK.getPlatform(CustomizedShareActivity.this,SinaWeibo.NAME);
						weibo_sina.setPlatformActionListener(shareAuthListener);
						weibo_sina.authorize();
					}
					break;
				case R.id.tencent_select:
					// 点击腾讯微博
					if(auth_tencent){
						if(shareMode==2){
							ImageView iv = (ImageView) recommandationWindow.findViewById(R.id.tencent_tick);
							int vis = iv.getVisibility();
							if(vis==View.GONE){
								iv.setVisibility(View.VISIBLE);
								setTencentShare(View.VISIBLE);
							}else{
								iv.setVisibility(View.GONE);
								setTencentShare(View.GONE);
							}
						}else{
							singleShare(2,share_content_input.getText().toString());
							alertDialog_quit.dismiss();
							sc.post(ScrollRunnable);
						}
					}else{
						auth_mode = shareMode;
						alertDialog_quit.dismiss();
						ShareSDK.initSDK(CustomizedShareActivity.this);
						Platform weibo_tencent = ShareSDK.getPlatform(CustomizedShareActivity.this,TencentWeibo.NAME);
						weibo_tencent.setPlatformActionListener(shareAuthListener);
						weibo_tencent.authorize();
					}
					break;
				case R.id.close:
				case R.id.cancle:
					alertDialog_quit.dismiss();
					break;
				case R.id.confirm:
					alertDialog_quit.dismiss();
					break;
				default:
					alertDialog_quit.dismiss();
					break;
				}
			}
		};
		
		ImageView iv = (ImageView) recommandationWindow.findViewById(R.id.sina_select);
		iv.setOnClickListener(recommand);
		ImageView iv2 = (ImageView) recommandationWindow.findViewById(R.id.tencent_select);
		iv2.setOnClickListener(recommand);
		ImageView iv1 = (ImageView) recommandationWindow.findViewById(R.id.close);
		iv1.setOnClickListener(recommand);
		Button btn = (Button) recommandationWindow.findViewById(R.id.cancle);
		btn.setOnClickListener(recommand);
		Button btn1 = (Button) recommandationWindow.findViewById(R.id.confirm);
		btn1.setOnClickListener(recommand);
	
	}
	private void getRecommandText(){
		// Fills the input with the built-in recommendation text; the share button also calls this
		// when the input is empty.
		share_content_input.setText("守护宝真好使，自从用了守护宝，再也不担心我家孩子走丢了！下载地址：http://download.example/d.html");
	}
	private void getRecommandText(String str){
		share_content_input.setText(str);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share_need_sina:
			// Tapping a target icon on the main screen only disables that target; enabling goes
			// through the share_need_add dialog.
			setSinaShare(View.GONE);
			break; 
		case R.id.share_need_tencent:
			setTencentShare(View.GONE);
			break;
		case R.id.share_need_add:
			configShareSource(2);
			break;
		case R.id.share_zan:
			getRecommandText();
			break;
		case R.id.menu_select:
			// Toggles the share menu panel and swaps the arrow image to match the new state.
			LinearLayout l = (LinearLayout) findViewById(R.id.share_menu);
			ImageView iv = (ImageView) findViewById(R.id.menu_select);
	    	int n = l.getVisibility();
	    	if(n==View.VISIBLE){
	        	l.setVisibility(View.GONE);
	        	iv.setImageResource(R.drawable.share_config_up_button);
	    	}else{
	        	l.setVisibility(View.VISIBLE);
	        	iv.setImageResource(R.drawable.share_config_down_button);
	    	}
			break;
		case R.id.share_content_input:
			// Re-scrolls to the newest history row when the user taps into the input.
			sc.post(ScrollRunnable);
			break;
		case R.id.share:
			share_content_input.getText().toString();
			if (share_content_input.getText()!=null&&!"".equals(share_content_input.getText().toString())) {
				// Slots 1 onward are scanned; any VISIBLE one counts, and otherwise the user picks
				// one target from a single-share dialog.
				if(shareSource!=null){
					boolean hasVisible = false;
					for(int i=1; i<shareSource.length; i++){
						if(shareSource[i]==View.VISIBLE){
							hasVisible = true;
						}
					}
					if(hasVisible){
						share(share_content_input.getText().toString());
					}else{
						configShareSource(1);
					}
				}
			}else{
				// Empty input is not shared; it is replaced with the recommendation text instead.
				getRecommandText();
			}
			break;
		}
	}
	
}
