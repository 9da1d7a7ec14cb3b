/*
 * Shows and manages the link between the current user and one weibo account, Sina or Tencent,
 * picked by the "thirdAccountType" intent extra. Linking runs ShareSDK authorization and stores
 * the returned token and ids. It then posts an "author" message to MyHandler, which (for Tencent,
 * after a user-info lookup) starts a thread that sends the profile to the server with request code
 * "202". Unlinking sets the id in GroupMasterInfo to "-1" and sends the same request on a
 * background thread; on a "0" reply it removes the local ShareSDK account and stored tokens. The
 * state field keeps the link and unlink flows from overlapping, and results come back to the UI
 * thread as MyHandler messages whose "type" key picks the branch.
 */
package com.beltatix.care.groupcare.activity.modify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.beltatix.care.R;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.util.ProgressDialogTool;
import com.beltatix.care.groupcare.util.SharedPreferencesUtil;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.util.AccessTokenKeeper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class ThirdAccountBindDetailActivity extends Activity implements OnClickListener {
	private PopupWindow loadingWindow = null;
	/**
	 * Flow state: 0 idle, 1 from opening the change dialog until a result arrives, 2 while the
	 * unlink request runs; cancel, error, back and handler results reset it to 0.
	 */
	int state = 0;
	String nicknameSinaWeibo = null;
	String nicknameTencentWeibo = null;
	Dialog dia2;
	MyHandler myHandler;
	/**
	 * Rebuilt from each authorization result; its session validity decides whether the new account
	 * is recorded.
	 */
	Oauth2AccessToken mAccessToken;
	/**
	 * Set by setFirstView; changeBind, cancleBind and onClick read the extra again into locals of
	 * the same name.
	 */
	String accountType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_bind_method_select); 
		myHandler = new MyHandler();
		setFirstView();
		System.gc();
		setView();
		setClick();
		// Slides in from the right, the reverse of the transition backMethod uses when leaving.
		this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	private void setFirstView(){
		TextView title = (TextView) this.findViewById(R.id.NavigateTitle);
		title.setText("关联账号管理");
		Button button = (Button) this.findViewById(R.id.save);
		button.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		accountType = intent.getStringExtra("thirdAccountType");
		// With no extra the label keeps its layout text.
		if(accountType !=null){
			TextView bindTv = (TextView) this.findViewById(R.id.bindTv);
			if(accountType.equals("sinaWeibo")){
				nicknameSinaWeibo = SharedPreferencesUtil.getSinaWeiboNick(getApplicationContext(), GroupMasterInfo.sinaId);

				// legalValue counts null, "" and "-1" as unlinked, and "-1" is what the unlink
				// paths write into GroupMasterInfo.
				if(legalValue(GroupMasterInfo.sinaId)){
					// A linked id with no cached nickname shows the raw id plus a marker, e.g.
					// sinaId "12345" with nothing stored gives "12345" followed by the bracketed
					// suffix.
					if(legalValue(nicknameSinaWeibo))
						bindTv.setText(nicknameSinaWeibo);
					else
						bindTv.setText(GroupMasterInfo.sinaId+"[未授权]");
				}else
					bindTv.setText("未关联");
			}else if(accountType.equals("tencentWeibo")){
				nicknameTencentWeibo = SharedPreferencesUtil.getTencentWeiboNick(getApplicationContext(), GroupMasterInfo.tencent);

				if(legalValue(GroupMasterInfo.tencent)){
					if(legalValue(nicknameTencentWeibo))
						bindTv.setText(nicknameTencentWeibo);
					else
						bindTv.setText(GroupMasterInfo.tencent+"[未授权]");
				}else
					bindTv.setText("未关联");
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the initSDK calls in changeBind, cancleBind and the handler, in case a flow
		// is still open when the screen closes.
		ShareSDK.stopSDK(getApplicationContext());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on each resume because the static ids in GroupMasterInfo may change while
		// this screen is paused.
		setFirstView();
	}
	private boolean legalValue(String value){
		if(value!=null && !value.equals("")&& !value.equals("-1"))
			return true;
		return false;
	}
	
	private void setView(){
		
	}
	
	private void setClick(){
		ImageView btn = (ImageView) this.findViewById(R.id.back);
		btn.setOnClickListener(this);
		LinearLayout l = (LinearLayout) this.findViewById(R.id.changeBindAccount);
		l.setOnClickListener(this);
		LinearLayout l1 = (LinearLayout) this.findViewById(R.id.cancleBind);
		l1.setOnClickListener(this);
		
	}
	
	private void backMethod(){
		ThirdAccountBindDetailActivity.this.finish();
		ThirdAccountBindDetailActivity.this.overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
	}
	
	/**
	 * Intercepts the back key at key-down so the screen closes with the same slide as the back
	 * arrow.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backMethod();
			// super is never reached for back key-down, so the default back handling does not run
			// as well as backMethod.
			return false;
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	private void changeBind(){
		
		Intent intent = getIntent();
		String accountType = intent.getExtras().getString("thirdAccountType");
		if(accountType!=null){
			if(accountType.equals("sinaWeibo")){
				// The SDK is started here and stopped at the end of every listener callback.
				ShareSDK.initSDK(getApplicationContext());
				Platform weibo = ShareSDK.getPlatform(getApplicationContext(), SinaWeibo.NAME);
				weibo.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform plat, int action, Throwable t) {
						state =0;
						ShareSDK.stopSDK(getApplicationContext());
					}
					// Token, user id and nickname come from the platform's stored db, not from the
					// res map passed in.
					public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
						Context ctx = getApplicationContext();		
						Platform weibo = ShareSDK.getPlatform(ctx, SinaWeibo.NAME);					
						String accessToken = weibo.getDb().getToken();
						String openId = weibo.getDb().getUserId();
						String nickname = weibo.getDb().get("nickname");
						String expires_in = String.valueOf(weibo.getDb().getExpiresIn());
						SharedPreferencesUtil.setSinaWeiboNick(getApplicationContext(), openId, nickname);
						SharedPreferencesUtil.setSinaWeiboShareState(getApplicationContext(), true);
						mAccessToken = new Oauth2AccessToken(accessToken, expires_in);
						// Only a valid session records the Sina id, keeps the token and sends the
						// "author" message; otherwise state keeps its value.
						if(mAccessToken.isSessionValid()){
							GroupMasterInfo.sinaId = openId;
							AccessTokenKeeper.keepAccessToken(ctx, mAccessToken);		

							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("type", "author");
							// The local accountType from the intent travels with the message so
							// the handler picks the right branch.
							bundle.putString("accountType", accountType);
							msg.setData(bundle);
							myHandler.sendMessage(msg);
						}
						ShareSDK.stopSDK(getApplicationContext());
					}
					
					public void onCancel(Platform plat, int action) {
						state=0;
						ShareSDK.stopSDK(getApplicationContext());
					}
				});
				weibo.authorize();  
			}
			// A separate if rather than else-if; the two type values cannot both match.
			if(accountType.equals("tencentWeibo")){
				ShareSDK.initSDK(getApplicationContext());
				Platform weibo = ShareSDK.getPlatform(getApplicationContext(), TencentWeibo.NAME);
				weibo.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform plat, int action, Throwable t) {
						state = 0;
						ShareSDK.stopSDK(getApplicationContext());
					}
					public void onComplete(Platform plat, int action, HashMap<String, Object> res) {		
						Message msg = new Message();
						Bundle bundle = new Bundle();
						Context ctx = getApplicationContext();		
						
						Platform weibo = ShareSDK.getPlatform(ctx, TencentWeibo.NAME);
						String accessToken = weibo.getDb().getToken();
						String openId = weibo.getDb().getUserId();
						String nickname = weibo.getDb().get("nickname");
						String expires_in = String.valueOf(weibo.getDb().getExpiresIn());
						// Unlike the Sina path, GroupMasterInfo.tencent is not set here; the
						// handler sets it when it receives "author".
						mAccessToken = new Oauth2AccessToken(accessToken, expires_in);
						if(mAccessToken.isSessionValid()){
							Context context = ctx;
							// Writes the token under the keys of the Tencent SDK's shared
							// persistent store, which cancleBind later clears as a whole.
							Util.saveSharePersistent(context, "ACCESS_TOKEN", accessToken);
							Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(expires_in));
							Util.saveSharePersistent(context, "OPEN_ID", openId);
							Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
							Util.saveSharePersistent(context, "CLIENT_ID",Util.getConfig().getProperty("APP_KEY"));
							// Authorization time is stored in seconds, the millisecond clock
							// divided by 1000.
							Util.saveSharePersistent(context, "AUTHORIZETIME",String.valueOf(System.currentTimeMillis() / 1000l));

							bundle.putString("type", "author");
							bundle.putString("accountType", accountType);
							msg.setData(bundle);
							myHandler.sendMessage(msg);
						}
						ShareSDK.stopSDK(getApplicationContext());
					}
					
					public void onCancel(Platform plat, int action) {
						state=0;
						ShareSDK.stopSDK(getApplicationContext());
					}
				});
				weibo.authorize();  
			}
		}
	}
	
	/**
	 * Local cleanup only: called after the server confirms an unlink, or after the server rejects
	 * a new link.
	 */
	private void cancleBind(){
		//取消关联
		Intent intent = getIntent();
		String accountType = intent.getStringExtra("thirdAccountType");
		if(accountType!=null){
			ShareSDK.initSDK(getApplicationContext());
			if(accountType.equals("sinaWeibo")){
				SharedPreferencesUtil.setSinaWeiboShareState(getApplicationContext(), false);
				// Set again here because the failed-link path reaches this method without going
				// through onClick's reset.
				GroupMasterInfo.sinaId = "-1";
				Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				// Drops ShareSDK's stored authorization so the next link asks the user again.
				weibo.removeAccount();
				AccessTokenKeeper.clear(getApplicationContext());
			}
			else if(accountType.equals("tencentWeibo")){
				SharedPreferencesUtil.setTencentWeiboShareState(getApplicationContext(), false);
				GroupMasterInfo.tencent = "-1";
				Platform weibo = ShareSDK.getPlatform(this, TencentWeibo.NAME);
				weibo.removeAccount();
				Util.clearSharePersistent(getApplicationContext());
			}
			ShareSDK.stopSDK(getApplicationContext());
		}
	}
	
	/**
	 * Builds a new dialog on each call, so dia2 always points at the newest one when its buttons
	 * are clicked.
	 */
	public void showDialog11(){
		dia2= new Dialog(this);
		dia2.setCanceledOnTouchOutside(true);
		Window win= dia2.getWindow();
		win.setContentView(R.layout.popu_alert_dialog);
		// A zero-colour drawable makes the window background transparent, so only the layout's own
		// shapes show.
		win.setBackgroundDrawable(new ColorDrawable(0));
		TextView c = (TextView) win.findViewById(R.id.dialog_content);
		String se="绑定微博后，使用微博登录等同于当前用户的登录";
		c.setText(se);
		dia2.show();
		// Both dialog buttons go through this activity's onClick and are told apart by view id.
		Button btn = (Button) win.findViewById(R.id.dialog_button_cancel);
		btn.setOnClickListener(this); 
		Button btn1 = (Button) win.findViewById(R.id.dialog_button_confirm);
		btn1.setOnClickListener(this); 
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.back:
				state = 0;
				backMethod();
				break;
			case R.id.changeBindAccount:
				// State 1 is set when the dialog opens, so unlink is refused from then until the
				// link flow ends.
				state = 1;
				showDialog11();
				break;
			case R.id.cancleBind:
				switch(state){
					case 0:
						ProgressDialogTool.startProgressDialog(this, "正在取消关联...");	
						Intent intent = getIntent();
						String accountType = intent.getStringExtra("thirdAccountType");
						boolean notLinkinThirdAccountFlag = false;
						if(accountType!=null){
							if(accountType.equals("sinaWeibo")){
								// An id already at "-1" means nothing is linked, so the screen
								// just closes.
								if("-1".equals(GroupMasterInfo.sinaId))
									notLinkinThirdAccountFlag = true;
								else
									GroupMasterInfo.sinaId = "-1";
							}
							if(accountType.equals("tencentWeibo")){
								if("-1".equals(GroupMasterInfo.tencent))
									notLinkinThirdAccountFlag = true;
								else
									GroupMasterInfo.tencent = "-1";
							}
						}
						if(notLinkinThirdAccountFlag){
							backMethod();
							return;
						}
						state = 2;
						// The network call runs off the UI thread; its reply returns through
						// myHandler as "removeBind".
						new Thread(new RemoveBindThread()).start();	
						break;
					case  1:
						ToastHintUtil.showHints(getApplicationContext(), "正在关联，请稍后。");
						break;
					case 2:
						ToastHintUtil.showHints(getApplicationContext(), "正在取消，请稍后。");
						break;
				}
				break;
			case R.id.dialog_button_cancel:
				dia2.cancel();
				state=0;
				break;
			case R.id.dialog_button_confirm:
				changeBind();
				dia2.cancel();
				break;
		}
	}
	
	/**
	 * Sends the full profile with the unlinked id already set to "-1" and reports the raw reply to
	 * the handler.
	 */
	private class RemoveBindThread implements Runnable{

		@Override
		public void run() {
			String nickname="";
			try {
				// The nickname is URL-encoded because it travels inside a GET parameter; if
				// encoding fails it is sent as "".
				nickname = URLEncoder.encode(GroupMasterInfo.nickName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Fields are joined with "|" in this fixed order: loginId, nickname, email, mobile,
			// sinaId, tencent, under request code "202".
			String xml=HttpUtil.httGetMethod("202", GroupMasterInfo.loginId+"|"+nickname+"|"+GroupMasterInfo.email+"|"+GroupMasterInfo.mobile+"|"+GroupMasterInfo.sinaId+"|"+GroupMasterInfo.tencent);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("type", "removeBind");
			b.putString("result", xml);
			msg.setData(b);
			myHandler.sendMessage(msg);
	}
	}
	
	/**
	 * Sends the same request as RemoveBindThread after a link, with the new id in place, and tags
	 * the reply "sinaWeiboModify".
	 */
	private class EmailModifyThread implements Runnable{

		@Override
		public void run() {
			String nickname="";
			try {
				nickname = URLEncoder.encode(GroupMasterInfo.nickName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String xml=HttpUtil.httGetMethod("202", GroupMasterInfo.loginId+"|"+nickname+"|"+GroupMasterInfo.email+"|"+GroupMasterInfo.mobile+"|"+GroupMasterInfo.sinaId+"|"+GroupMasterInfo.tencent);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("type", "sinaWeiboModify");
			b.putString("result", xml);
			msg.setData(b);
			myHandler.sendMessage(msg);
	}
	}
	
	/**
	 * Created in onCreate on the main thread, so messages from the worker threads and SDK
	 * callbacks are handled on the UI thread.
	 */
	private class MyHandler extends Handler{

		/**
		 * These fields are overwritten from each message's bundle before it is handled.
		 */
		private String type;
		private String result;
		private String accountType;
		public MyHandler(){
			super();
		}
		
		public MyHandler(Looper l){
			super();
		}
		
		@Override
		public void handleMessage(Message msg) {
			String showMessage="请求失败，请稍候重试";
			super.handleMessage(msg);
			Bundle b = msg.getData();
			type = b.getString("type");
			result = b.getString("result");
			accountType = b.getString("accountType");
			// A message with no type is treated as a failed request.
			if(com.beltatix.care.studentcare.util.Util.isEmpty(type)){
				ToastHintUtil.showHints(getApplicationContext() ,showMessage);
				return;
			}
			String mob1 = GroupMasterInfo.mobile;
			if(!com.beltatix.care.studentcare.util.Util.isEmpty(mob1))
				if (mob1.startsWith("9"))
					mob1.replaceFirst("9", "1");
			
				
			if(type.equals("sinaWeiboModify")){
				ProgressDialogTool.stopProgressDialog();
				state=0;
				// The server replies "0" on success; any other reply is shown as-is and the local
				// link is undone by cancleBind.
				if(result.equals("0")){
					ToastHintUtil.showHints(getApplicationContext(), "账号成功关联");
					Intent intent = getIntent();
					String accountType = intent.getStringExtra("thirdAccountType");
					finish();
				}else{
					ToastHintUtil.showHints(getApplicationContext(), result);
					cancleBind();
					ThirdAccountBindDetailActivity.this.finish();
				}
			}
			// For Tencent the id is first set to the openId from the ShareSDK db, and the nickname
			// from that db is kept for the fallback branches.
			if(type.equals("author")){
				if(accountType.equals("tencentWeibo")){
					ProgressDialogTool.startProgressDialog(ThirdAccountBindDetailActivity.this, "正在绑定...");
					Context ctx = getApplicationContext();	
					ShareSDK.initSDK(getApplicationContext());
					Platform weibo = ShareSDK.getPlatform(ctx, TencentWeibo.NAME);
					String accessToken = weibo.getDb().getToken();
					String openId = weibo.getDb().getUserId();
					final String nickname = weibo.getDb().get("nickname");
					String expires_in = String.valueOf(weibo.getDb().getExpiresIn());
					ShareSDK.stopSDK(getApplicationContext());
					GroupMasterInfo.tencent = openId;
					mAccessToken = new Oauth2AccessToken(accessToken, expires_in);
					AccountModel account = new AccountModel(accessToken);
					UserAPI userAPI = new UserAPI(account);
					// On reply the id becomes data.name and data.nick is stored as the nickname,
					// e.g. {"data":{"name":"abc","nick":"Abc"}} gives tencent "abc" and nickname
					// "Abc".
					userAPI.getUserInfo(ThirdAccountBindDetailActivity.this, "json", new HttpCallback() {
						 public void onResult(Object object) {
							ModelResult result = (ModelResult) object;
							if (loadingWindow != null && loadingWindow.isShowing()) {
								loadingWindow.dismiss();
							}
							String userInfo = null;
							if (result != null) {
								if (result.getObj() != null) {
									userInfo = result.getObj().toString();
								}	
								try {
									// A null userInfo makes this constructor throw, so a missing
									// body falls into the catch branch and keeps the openId and
									// SDK nickname.
									JSONObject js = new JSONObject(userInfo);
									GroupMasterInfo.tencent = js.getJSONObject("data").getString("name");
									String nickname = js.getJSONObject("data").getString("nick");	
									SharedPreferencesUtil.setTencentWeiboNick(getApplicationContext(), GroupMasterInfo.tencent, nickname);
									SharedPreferencesUtil.setTencentWeiboShareState(getApplicationContext(), true);
									// All three branches save the nickname, turn sharing on and
									// start the server update, so the link finishes even if the
									// lookup fails.
									new Thread(new EmailModifyThread()).start();	
								} catch (Exception e) {
									e.printStackTrace();
									SharedPreferencesUtil.setTencentWeiboNick(getApplicationContext(), GroupMasterInfo.tencent, nickname);
									SharedPreferencesUtil.setTencentWeiboShareState(getApplicationContext(), true);
									new Thread(new EmailModifyThread()).start();
								}
							} else {
								SharedPreferencesUtil.setTencentWeiboNick(getApplicationContext(), GroupMasterInfo.tencent, nickname);
								SharedPreferencesUtil.setTencentWeiboShareState(getApplicationContext(), true);
								new Thread(new EmailModifyThread()).start();	
							}
						 }
					}, null, 4);
				}
				// Sina needs no lookup here because onComplete has already stored its id and
				// nickname.
				if(accountType.equals("sinaWeibo")){
					ProgressDialogTool.startProgressDialog(ThirdAccountBindDetailActivity.this, "正在绑定...");
					new Thread(new EmailModifyThread()).start();	
				}
			}else if(type.equals("removeBind")){
				// On failure the screen stays open with state reset to 0 so the user can try
				// again.
				if(!"0".equals(result)){
					ProgressDialogTool.stopProgressDialog();
					ToastHintUtil.showHints(getApplicationContext(), showMessage);
					state = 0;
					return;
				}
				// Local tokens are cleared only after the server confirms the unlink.
				cancleBind();
				ToastHintUtil.showHints(getApplicationContext(), "已成功取消关联");
				ProgressDialogTool.stopProgressDialog();
				ThirdAccountBindDetailActivity.this.backMethod();
				state = 0;
			}
		}
	}
}
