/*
 * Runs the login screen: a phone-and-password form with a dropdown of saved accounts, an
 * experience-account button, and third-party sign-in through Sina Weibo, Tencent Weibo, WeChat and
 * QQ. Every path that reaches the server starts a LoginThread3 on a background thread with a
 * source code ("0" phone, "1" Sina, "2" Tencent, "5" WeChat, "6" QQ). The thread posts the reply
 * to MyHandler. On success MyHandler connects RongIM, saves the last-login record and, for phone
 * logins, the local account row, then calls Login() to pick a bound number. Saved accounts live in
 * the static ParentInfo list and map, which onResume reloads from the "userinfo" SQLite table.
 * Login state is kept in GroupMasterInfo's static fields.
 */
package com.beltatix.care.studentcare.smres.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.AppUtils;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.wechat.RongCloudEvent;
import com.beltatix.care.groupcare.activity.AddCareNumberActivity;
import com.beltatix.care.groupcare.activity.GroupRegisterActivity;
import com.beltatix.care.groupcare.handler.ExpAccountHandler;
import com.beltatix.care.groupcare.handler.LoginGroupCareHandler;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.ExpAccountLoginThread;
import com.beltatix.care.groupcare.util.BindPhoneNumberUtil;
import com.beltatix.care.groupcare.util.ShareUtil;
import com.beltatix.care.groupcare.util.SharedPreferencesUtil;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.misandroid.handlers.DistributedThreadHandler;
import com.beltatix.care.studentcare.misandroid.threads.DistributedThread;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.GlobalSwitch;
import com.beltatix.care.studentcare.util.LogUtil;
import com.beltatix.care.studentcare.util.ParentInfo;
import com.beltatix.care.studentcare.util.SQLiteHelper;
import com.beltatix.care.studentcare.util.Util;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.AccessTokenKeeper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: <b>登录界面</b>
 * <p>
 * 提供授权登录、企业账号、正式账号、体验账号 登录操作
 * </p>
 * 
 *
 */
public class LoginActivity extends BaseActivity {

	private static final String LOGTAG = LogUtil.makeLogTag(LoginActivity.class);

	private Button button_register_account, button_login, button_retrievePassword;
	private ImageView button_tencentLogin, button_sinaLogin, button_wechatLogin, button_qqLogin;
	private EditText editText_mobile, editText_password;
	private LayoutInflater layoutInflater;
	private ImageView imageButton_dropDown;
	private PopupAdapter adapter;
	private PopupWindow pop = null;
	private ListView listView_mobileList;
	private boolean isShow = false;
	/**
	 * Static, so every instance shares them; computeWindowSize overwrites them with the display's
	 * pixel size on each onResume.
	 */
	private static int width, height;
	private SharedPreferences sharedPrefs;
	/**
	 * Popup wrapping progressBar, rebuilt on every initViews call; the Tencent user-info callback
	 * dismisses it if it is showing.
	 */
	private PopupWindow loadingWindow = null;
	private AlertDialog alertDialog_quit;
	Window recommandationWindow = null;
	private SQLiteHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * LoginThread3.run sends its result to whatever this field holds when it finishes, so each
	 * login path assigns a new MyHandler before or while starting the thread; if it were still
	 * null, run would throw.
	 */
	private MyHandler myHandler;

	private String accessToken;
	private UserAPI userAPI;
	private String userInfo;
	private HttpCallback mCallBack;
	/**
	 * Response format passed to every UserAPI.getUserInfo call.
	 */
	private String requestFormat = "json";
	private ProgressBar progressBar = null;
	/**
	 * Both flags come from the "weibo_share" preferences and default to true; after the first
	 * successful authorization posts the install message, the matching key is written false, so
	 * the message goes out only once per platform.
	 */
	private boolean firstUseTencentWeibo = false;
	private boolean firstUseSinaWeibo = false;

	// 是否是测试账号；测试账号登录成功后，账号密码不存入数据库
	private boolean isTestAccount = false;

	/**
	 * Sina token: read from AccessTokenKeeper when checking a cached login, or built from the
	 * ShareSDK token and expiry after a fresh authorization.
	 */
	Oauth2AccessToken mAccessToken;
	/** 新浪微博 */
	SsoHandler mSsoHandler;

	/**
	 * 首次使用微博分享的功能
	 */
	private void getFirstUseWeibo() {
		SharedPreferences sharedata;
		// A missing key reads as true, so a fresh install treats both platforms as first use.
		sharedata = getSharedPreferences("weibo_share", MODE_PRIVATE);
		firstUseSinaWeibo = sharedata.getBoolean("FIRST_USE_SINA_WEIBO", true);
		firstUseTencentWeibo = sharedata.getBoolean("FIRST_USE_TENCENT_WEIBO", true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView; Android rejects window features requested
		// after content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.all_login_2);
		// initView must run first, because initViews fills the EditText fields that initView looks
		// up.
		initView();
		initViews();

		getFirstUseWeibo();

	}

	private void initView() {
		button_tencentLogin = (ImageView) findViewById(R.id.tencent);
		button_sinaLogin = (ImageView) findViewById(R.id.sina);
		button_wechatLogin = (ImageView) findViewById(R.id.wechat);
		button_qqLogin = (ImageView) findViewById(R.id.tecent_qq);
		
		

		// Each registered view is routed to onClick, which dispatches on the view id.
		button_tencentLogin.setOnClickListener(this);
		button_sinaLogin.setOnClickListener(this);
		button_wechatLogin.setOnClickListener(this);
		button_qqLogin.setOnClickListener(this);
		

		button_register_account = (Button) findViewById(R.id.button_register_account);
		button_register_account.setOnClickListener(this);

		imageButton_dropDown = (ImageView) findViewById(R.id.imagebutton_dropdown);
		imageButton_dropDown.setOnClickListener(this);

		button_login = (Button) findViewById(R.id.button_login);
		button_login.setOnClickListener(this);

		editText_mobile = (EditText) findViewById(R.id.edittext_mobile_login);
		editText_password = (EditText) findViewById(R.id.edittext_password_login);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Written true on every call, so the dropdown's item click always copies the stored
		// password into the password field.
		SharedPreferences.Editor editor = getSharedPrefs().edit();
		// 默认记住密码状态
		editor.putBoolean("REMEMBER_LOGIN_INFO", true);
		editor.commit();

		button_retrievePassword = (Button) findViewById(R.id.button_retrievepassword);
		button_retrievePassword.setOnClickListener(this);

		// Prefills the form with the last entry of the saved-mobile list. The password is looked
		// up with the stored key before the leading-digit rewrite, e.g. a stored "9123" finds its
		// password under "9123" but is shown as "1123".
		if (editText_password != null && editText_mobile != null && ParentInfo.getUserMobileList().size() > 0) {
			String mob = (String) ParentInfo.getUserMobileList().get(ParentInfo.getUserMobileList().size() - 1);
			String pwd = (String) ParentInfo.getUserpwdMap().get(mob);
			editText_password.setText(pwd);
			if (!Util.isEmpty(mob) && mob.startsWith("9")) {
				// replaceFirst with a literal "9" only touches the first character here, because
				// the startsWith check guarantees the string begins with 9.
				mob = mob.replaceFirst("9", "1");
			}
			editText_mobile.setText(mob);
		}
		// 创建进度条
		progressBar = new ProgressBar(this);
		// 100 by 100 pixel window holding only the spinner.
		loadingWindow = new PopupWindow(progressBar, 100, 100);
	}

	/**
	 * Binds the experience-account button; it is called only from onResume, not from onCreate.
	 */
	private void setOnClickListeners() {
		Button btn = (Button) findViewById(R.id.button_exp_account);
		btn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		computeWindowSize();
		// Clears and reloads the static list and map on every resume, so deletions or additions
		// made elsewhere appear in the dropdown.
		ParentInfo.getUserMobileList().clear();
		ParentInfo.getUserpwdMap().clear();
		// 从本地数据库中读取用户信息，更新mobileList和userPwdMap，供选择登录账号
		dbHelper = new SQLiteHelper(LoginActivity.this, "db.njzx.care");
		// The database is opened, read once into a list and closed right away; later writes open
		// their own connections.
		db = dbHelper.getReadableDatabase();
		List<HashMap<String, String>> userInfoList = dbHelper.readTableToList(db, "userinfo");
		db.close();
		for (HashMap<String, String> map : userInfoList) {
			// Removing before adding keeps each mobile once and moves it to the end, e.g. rows A,
			// B, A leave the list as B, A with A's last password.
			ParentInfo.getUserMobileList().remove(map.get("mobile"));
			ParentInfo.addToUserMobileList(map.get("mobile"));
			ParentInfo.putInUserpwdMap(map.get("mobile"), map.get("password"));
		}
		// Runs initViews again after the reload so the form shows the last saved account from the
		// database rather than stale static data.
		initViews();
		setOnClickListeners();
	}

	@Override
	public void onDestroy() {
		// Stops ShareSDK before the activity is torn down; the popups are then dismissed so no
		// window stays attached to a destroyed activity.
		ShareSDK.stopSDK(this.getApplicationContext());
		super.onDestroy();

		if (pop != null) {
			pop.dismiss();
		}
		if (alertDialog_quit != null) {
			alertDialog_quit.dismiss();
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		/*
		 * 按下返回键时退出应用
		 */
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back-key presses exit the whole application through ApplicationUtil and clear
			// GlobalSwitch.hasCheckUpdate; the event is still passed on to super afterwards.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				GlobalSwitch.hasCheckUpdate = false;
				ApplicationUtil.getInstance().exit();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Shared toast helper used by verify and MyHandler.
	 */
	private void show(String str) {
		ToastHintUtil.showHints(getApplicationContext(), str);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 无账号 注册企业
		case R.id.button_register_account:
			startActivity(new Intent(this, GroupRegisterActivity.class));
			break;

		// 新浪微博
		case R.id.sina:
			// Clears the previous user's fields so nothing from an earlier login leaks into this
			// one.
			GroupMasterInfo.clearPersonalInfo();
			Weibo.getInstance("YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
							+ "follow_app_official_microblog," + "invitation_write");
			GroupMasterInfo.loginId = SharedPreferencesUtil.getAuthoredSinaUserId(getApplicationContext());

			mAccessToken = AccessTokenKeeper.readAccessToken(this);
			// Skips authorization only when the saved token is valid and a stored user id exists
			// that is neither empty nor "-1"; "-1" serves as the no-id marker in these checks.
			if (mAccessToken.isSessionValid() && GroupMasterInfo.loginId != null && (!("".equals(GroupMasterInfo.loginId))) && (!("-1".equals(GroupMasterInfo.loginId)))) {
				GroupMasterInfo.accessToken = mAccessToken.getToken();
				myHandler = new MyHandler();
				showLoadingDialog("新浪微博登录中");
				// Password "-1" is sent for every third-party login; see LoginThread3's
				// two-argument constructor.
				new Thread(new LoginThread3("1", GroupMasterInfo.loginId)).start();
			} else {
				ToastHintUtil.showHints(getApplicationContext(), "请先授权", Gravity.BOTTOM);
				final Handler hd = new LoginGroupCareHandler(this);
				// Created here on the UI thread so the later LoginThread3 started from onComplete
				// has a handler to post to.
				myHandler = new MyHandler();
				ShareSDK.initSDK(getApplicationContext());		
				Platform weibo = ShareSDK.getPlatform(getApplicationContext(), SinaWeibo.NAME);
				weibo.setPlatformActionListener(new PlatformActionListener(){
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						Context ctx = getApplicationContext();
						Platform weibo = ShareSDK.getPlatform(ctx, SinaWeibo.NAME);
						String accessToken = weibo.getDb().getToken();
						String openId = weibo.getDb().getUserId();
						String nickname = weibo.getDb().get("nickname");
						String expires_in = String.valueOf(weibo.getDb().getExpiresIn());
						// The ShareSDK token and expiry are wrapped in the Weibo SDK token type so
						// AccessTokenKeeper can store them, and the cached-login check above can
						// succeed next time.
						mAccessToken = new Oauth2AccessToken(accessToken, expires_in);
						if (mAccessToken.isSessionValid()) {
							AccessTokenKeeper.keepAccessToken(ctx, mAccessToken);
							SharedPreferencesUtil.setAuthoredSinaUserId(getApplicationContext(), openId);
							SharedPreferencesUtil.setSinaWeiboNick(getApplicationContext(), openId,nickname);
							GroupMasterInfo.loginId = openId;
						    Message msg = new Message();
	    	                Bundle bundle = new Bundle();
	    	                bundle.putString("type", "authorLogin");
	    	                msg.setData(bundle);
	    	                // The server login starts before the first-use share is posted, so the
	    	                // share does not delay it.
	    	                new Thread(new LoginThread3("1", openId)).start();
							if (firstUseSinaWeibo) {							 
								SharedPreferencesUtil.setSinaWeiboNick(getApplicationContext(), GroupMasterInfo.sinaId, nickname);
								SharedPreferencesUtil.setTencentWeiboShareState(getApplicationContext(), true);
								ShareUtil.shareSinaWeiboText(getApplicationContext(), "我刚刚成功安装了守护宝客户端。有了“守护宝”，能随时随地查询所关爱的孩子和老人的实时位置、历史位置，设置SOS告警等等。“守护宝”关爱随行，让您不用再为孩子老人外出时的安全问题而担忧！快来体验“守护宝”强大的关爱功能，下载地址：http://www.care-app.example/d.html @demo_care_weibo");
								SharedPreferences.Editor sharedata = getSharedPreferences("weibo_share", MODE_PRIVATE).edit();
								sharedata.putBoolean("FIRST_USE_SINA_WEIBO", false);
								sharedata.commit();
							}
						}
						// Every callback, success or not, stops ShareSDK, matching the initSDK
						// call made before authorize.
						ShareSDK.stopSDK(getApplicationContext());
					}
					
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						ShareSDK.stopSDK(getApplicationContext());
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
						ShareSDK.stopSDK(getApplicationContext());
					}		
				});
				weibo.authorize();
			}
			break;

		// 腾讯微博
		case R.id.tencent:
			GroupMasterInfo.clearPersonalInfo();
			// The token persisted by the Tencent SDK; an empty or missing value forces the
			// authorization branch below.
			accessToken = com.tencent.weibo.sdk.android.api.util.Util.getSharePersistent(getApplicationContext(), "ACCESS_TOKEN");
			AccountModel account = new AccountModel(accessToken);
			userAPI = new UserAPI(account);
			// Handles the user-info reply. A non-null result without data returns after hiding the
			// spinner, without logging in. A parsed reply takes name, nick and head from "data",
			// appending "/120" to the head value (e.g. "h" becomes "h/120"). A null result falls
			// back to the persisted OPEN_ID. Either login path starts LoginThread3 with source
			// "2".
			mCallBack = new HttpCallback() {
				@Override
				public void onResult(Object object) {
					ModelResult result = (ModelResult) object;
					if (loadingWindow != null && loadingWindow.isShowing()) {
						loadingWindow.dismiss();
					}
					if (result != null) {
						if (result.getObj() == null) {
							return;
						}
						userInfo = result.getObj().toString();
						try {
							JSONObject js = new JSONObject(userInfo);
							GroupMasterInfo.loginId = js.getJSONObject("data").getString("name");
							GroupMasterInfo.nickName = js.getJSONObject("data").getString("nick");
							GroupMasterInfo.headUrl = js.getJSONObject("data").getString("head") + "/120";
							GroupMasterInfo.loginType = "2";
							if (firstUseTencentWeibo) {
								SharedPreferencesUtil.setTencentWeiboNick(getApplicationContext(), GroupMasterInfo.loginId, GroupMasterInfo.nickName);
								SharedPreferencesUtil.setTencentWeiboShareState(getApplicationContext(), true);
								ShareUtil.shareTencentWeiboText(LoginActivity.this, "我刚刚成功安装了守护宝客户端。有了“守护宝”，能随时随地查询所关爱的孩子和老人的实时位置、历史位置，设置SOS告警等等。“守护宝”关爱随行，让您不用再为孩子老人外出时的安全问题而担忧！快来体验“守护宝”强大的关爱功能，下载地址：http://www.care-app.example/d.html @demo_care_tencent ");
								SharedPreferences.Editor sharedata = getSharedPreferences("weibo_share", MODE_PRIVATE).edit();
								sharedata.putBoolean("FIRST_USE_TENCENT_WEIBO", false);
								sharedata.commit();
							}
							myHandler = new MyHandler();
							new Thread(new LoginThread3("2", GroupMasterInfo.loginId)).start();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						GroupMasterInfo.loginId = com.tencent.weibo.sdk.android.api.util.Util.getSharePersistent(getApplicationContext(), "OPEN_ID");
						GroupMasterInfo.loginType = "2";
						if (firstUseTencentWeibo) {
							SharedPreferencesUtil.setTencentWeiboShareState(getApplicationContext(), true);
							ShareUtil.shareTencentWeiboText(LoginActivity.this, "我刚刚成功安装了守护宝客户端。有了“守护宝”，能随时随地查询所关爱的孩子和老人的实时位置、历史位置，设置SOS告警等等。“守护宝”关爱随行，让您不用再为孩子老人外出时的安全问题而担忧！快来体验“守护宝”强大的关爱功能，下载地址：http://www.care-app.example/d.html @demo_care_tencent ");
							SharedPreferences.Editor sharedata = getSharedPreferences("weibo_share", MODE_PRIVATE).edit();
							sharedata.putBoolean("FIRST_USE_TENCENT_WEIBO", false);
							sharedata.commit();
						}
						showLoadingDialog("腾讯微博登录中");
						myHandler = new MyHandler();
						new Thread(new LoginThread3("2", GroupMasterInfo.loginId)).start();
					}
				}
			};
			
			// The ShareSDK validity check is made in its own init/stop pair, so the SDK is not
			// left running when the cached token path is taken.
			ShareSDK.initSDK(getApplicationContext());		
			Platform weibo = ShareSDK.getPlatform(getApplicationContext(), TencentWeibo.NAME);
			boolean isAuth  = weibo.isValid();			
			ShareSDK.stopSDK(getApplicationContext());
			// Both the persisted token and ShareSDK's own authorization must be present; either
			// missing sends the user through authorization again.
			if (accessToken == null || "".equals(accessToken) || (!isAuth)) {
				ToastHintUtil.showHints(getApplicationContext(), "请先授权", Gravity.BOTTOM);
				final Handler hd = new LoginGroupCareHandler(this);
				ShareSDK.initSDK(getApplicationContext());		
				weibo = ShareSDK.getPlatform(getApplicationContext(), TencentWeibo.NAME);
				weibo.setPlatformActionListener(new PlatformActionListener(){
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						Context ctx = getApplicationContext();
						Platform weibo = ShareSDK.getPlatform(ctx, TencentWeibo.NAME);
						String accessToken = weibo.getDb().getToken();
						String openId = weibo.getDb().getUserId();
						String nickname = weibo.getDb().get("nickname");
						String expires_in = String.valueOf(weibo.getDb().getExpiresIn());
						mAccessToken = new Oauth2AccessToken(accessToken, expires_in);
						if (mAccessToken.isSessionValid()) {
							Context context = getApplicationContext();
							// Saves the new token and related values under the Tencent SDK's
							// persistence keys. The next tap can then build an AccountModel from
							// ACCESS_TOKEN and skip authorization.
							com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(context, "ACCESS_TOKEN", accessToken);
							com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(expires_in));
							com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(context, "OPEN_ID", openId);
							com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
							com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(context, "CLIENT_ID",
									com.tencent.weibo.sdk.android.api.util.Util.getConfig().getProperty("APP_KEY"));
							// Authorization time is stored in whole seconds, e.g. 1700000000123 ms
							// is stored as "1700000000".
							com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(context, "AUTHORIZETIME",String.valueOf(System.currentTimeMillis() / 1000l));
							accessToken = com.tencent.weibo.sdk.android.api.util.Util.getSharePersistent(context, "ACCESS_TOKEN");
							AccountModel account = new AccountModel(accessToken);
	
							userAPI = new UserAPI(account);
							// The login itself continues in mCallBack once user info arrives; the
							// message sent to hd below only reports the authorization.
							userAPI.getUserInfo(LoginActivity.this, requestFormat, mCallBack, null, 4);
		        			Message msg = new Message();
		                    Bundle bundle = new Bundle();
		                    bundle.putString("type", "authorLogin");
		                    bundle.putString("result", "TencentWeibo");
		                    msg.setData(bundle);
		                    hd.sendMessage(msg);
						}
						ShareSDK.stopSDK(getApplicationContext());
					}
					
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						ShareSDK.stopSDK(getApplicationContext());
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
						ShareSDK.stopSDK(getApplicationContext());
					}		
				});
				weibo.authorize();
			} else {
				// Cached path: userAPI was built above from the persisted token, and mCallBack
				// performs the login.
				userAPI.getUserInfo(this, requestFormat, mCallBack, null, 4);
			}
			break;
		// 图标：选择帐号
		case R.id.imagebutton_dropdown:
			// Assigned before the adapter is first created, because PopupAdapter.getView inflates
			// its rows with this field.
			layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			if (adapter == null || pop == null) {
				adapter = new PopupAdapter(LoginActivity.this);
				listView_mobileList = new ListView(LoginActivity.this);
				listView_mobileList.setBackgroundColor(Color.WHITE);
				// The list is as wide as the mobile field plus the dropdown icon, so it spans the
				// whole input row.
				pop = new PopupWindow(listView_mobileList, editText_mobile.getWidth() + imageButton_dropDown.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				listView_mobileList.setAdapter(adapter);
				pop.showAsDropDown(editText_mobile);
				pop.setFocusable(true);
				pop.setOutsideTouchable(true);
				// A non-null background is what lets PopupWindow close on outside touches on older
				// Android releases.
				pop.setBackgroundDrawable(new BitmapDrawable());
				pop.update();
				isShow = true;
			}

			// Traced through: the first tap builds and shows the list and sets isShow, this block
			// hides it, and the next block shows it again. Every tap therefore ends with the list
			// shown and isShow true.
			if (isShow) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				isShow = false;
			}
			if (isShow == false) {
				pop.showAsDropDown(editText_mobile);
				pop.setFocusable(true);
				pop.setOutsideTouchable(true);
				pop.setBackgroundDrawable(new BitmapDrawable());
				pop.update();
				isShow = true;
			}

			break;
		// 按钮：找回密码
		case R.id.button_retrievepassword:
			Intent intent = new Intent(this, RetrievePasswordActivity.class);
			startActivity(intent);
			break;
		// 按钮：登录验证
		case R.id.button_login:
			// Previous third-party state is cleared so MyHandler and Login() see no stale loginId
			// from another path.
			GroupMasterInfo.clearPersonalInfo();
			String mobile = editText_mobile.getText().toString();
			String password = editText_password.getText().toString();

			// 输入“智能机体验账号”时，使用固定的体验账号
			if ("智能机体验账号".equals(mobile)) {
				mobile = "10000000009";
				isTestAccount = true;
			}

			// 输入“功能机体验账号”时，使用固定的体验账号
			if ("功能机体验账号".equals(mobile)) {
				mobile = "10000000000";
				isTestAccount = true;
			}

			if (verify(mobile, password)) {
				// Records the current mobile and its password; MyHandler reads them back from
				// ParentInfo when writing the saved-account row.
				ParentInfo.setCurUserMobile(mobile);
				ParentInfo.putInUserpwdMap(mobile, password);

				myHandler = new MyHandler();
				showLoadingDialog("登录中，请稍候");
				// The no-argument constructor reads both fields again at this point, as they are
				// typed, rather than taking the mobile variable above.
				new Thread(new LoginThread3()).start();
			}
			break;
		case R.id.button_exp_account:
			// The experience-account flow is handled entirely by ExpAccountHandler and
			// ExpAccountLoginThread, not by MyHandler.
			final Handler hd = new ExpAccountHandler(this);
			new Thread(new ExpAccountLoginThread(hd)).start();
			break;
		case R.id.wechat:
			// Checks that the package "com.tencent.mm" is installed before any SDK call; without
			// it only a toast is shown.
			if (!AppUtils.isApkInstalled(this, "com.tencent.mm")) {
				Toast.makeText(this.getApplicationContext(), "微信登陆需安装微信客户端！", Toast.LENGTH_LONG).show();
			} else {
				myHandler = new MyHandler();
				ToastHintUtil.showHints(getApplicationContext(), "微信登录中", Gravity.BOTTOM);
				GroupMasterInfo.clearPersonalInfo();
				// A previously saved WeChat id from the "wechat_util" preferences; null, empty or
				// "-1" means no usable cached login.
				GroupMasterInfo.loginId = getSharedPreferences("wechat_util", MODE_PRIVATE).getString("id", null);
				ShareSDK.initSDK(getApplicationContext());
				Platform wechat = ShareSDK.getPlatform(getApplicationContext(), cn.sharesdk.wechat.friends.Wechat.NAME);
				boolean isAuthValid = wechat.isValid();
				if (isAuthValid && GroupMasterInfo.loginId != null && (!("".equals(GroupMasterInfo.loginId))) && (!"-1".equals(GroupMasterInfo.loginId))) {
					showLoadingDialog("微信登录中");
					new Thread(new LoginThread3("5", GroupMasterInfo.loginId)).start();
				} else {
					ShareSDK.initSDK(getApplicationContext());
					wechat = ShareSDK.getPlatform(getApplicationContext(), cn.sharesdk.wechat.friends.Wechat.NAME);
					wechat.setPlatformActionListener(new PlatformActionListener(){
						@Override
						public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
							Context ctx = getApplicationContext();
							Platform wechat = ShareSDK.getPlatform(ctx, cn.sharesdk.wechat.friends.Wechat.NAME);						
							String openId = wechat.getDb().getUserId();
							String nickname = wechat.getDb().get("nickname");
							System.out.println("微信ID:"+openId);
							System.out.println("微信nickname:"+nickname);
							if (wechat.isValid()) {
								GroupMasterInfo.loginId = openId;
								Message msg = new Message();
			                    Bundle bundle = new Bundle();
			                    bundle.putString("type", "authorLogin");
			                    msg.setData(bundle);			              
								new Thread(new LoginThread3("5", GroupMasterInfo.loginId)).start();
							}
							ShareSDK.stopSDK(getApplicationContext());
						}					
						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {
							ShareSDK.stopSDK(getApplicationContext());
						}					
						@Override
						public void onCancel(Platform arg0, int arg1) {
							ShareSDK.stopSDK(getApplicationContext());
						}		
					});
				}
				// Sits outside the if/else, so authorize is called on both the cached and the
				// fresh path, followed straight away by stopSDK.
				wechat.authorize();
				ShareSDK.stopSDK(getApplicationContext());
			}			
			break;
		case R.id.tecent_qq:
			myHandler = new MyHandler();
			ToastHintUtil.showHints(getApplicationContext(), "QQ登录中", Gravity.BOTTOM);
			GroupMasterInfo.clearPersonalInfo();
			// Same cached-id scheme as WeChat, read from the "qq_util" preferences; QQ uses
			// isAuthValid instead of isValid.
			GroupMasterInfo.loginId = getSharedPreferences("qq_util", MODE_PRIVATE).getString("id", null);
			ShareSDK.initSDK(getApplicationContext());
			Platform qq = ShareSDK.getPlatform(getApplicationContext(), cn.sharesdk.tencent.qq.QQ.NAME);
			boolean isAuthValid = qq.isAuthValid();
			if (isAuthValid && GroupMasterInfo.loginId != null && (!("".equals(GroupMasterInfo.loginId))) && (!"-1".equals(GroupMasterInfo.loginId))) {
				showLoadingDialog("QQ登录中");
				new Thread(new LoginThread3("6", GroupMasterInfo.loginId)).start();
			} else {
				ShareSDK.initSDK(getApplicationContext());
				qq = ShareSDK.getPlatform(getApplicationContext(), cn.sharesdk.tencent.qq.QQ.NAME);
				qq.setPlatformActionListener(new PlatformActionListener(){
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						Context ctx = getApplicationContext();
						Platform qq = ShareSDK.getPlatform(ctx, cn.sharesdk.tencent.qq.QQ.NAME);						
						String openId = qq.getDb().getUserId();
						String nickname = qq.getDb().get("nickname");
						System.out.println("QQ id:"+openId);
						System.out.println("QQ nickname:"+nickname);
						if (qq.isAuthValid()) {
							GroupMasterInfo.loginId = openId;
							Message msg = new Message();
		                    Bundle bundle = new Bundle();
		                    bundle.putString("type", "authorLogin");
		                    msg.setData(bundle);									
							new Thread(new LoginThread3("6", GroupMasterInfo.loginId)).start();
						}
						ShareSDK.stopSDK(getApplicationContext());
					}				
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						ShareSDK.stopSDK(getApplicationContext());
					}					
					@Override
					public void onCancel(Platform arg0, int arg1) {
						ShareSDK.stopSDK(getApplicationContext());
					}		
				});
				// Unlike WeChat, authorize here runs only when the cached login is unusable.
				qq.authorize();
				ShareSDK.stopSDK(getApplicationContext());
			}
			break;
		}
	}

	// <-------------------------内部类及一些辅助工具-------------------------->

	/**
	 * 
	 * @Description: <b>利用Width和Height来适配屏幕分辨率</b><br>
	 * 
	 */
	private void computeWindowSize() {
		// Display.getWidth and getHeight return the raw pixel size used to fill the static width
		// and height.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		Log.d(LOGTAG, "屏幕实际分辨率：" + width + "*" + height);
	}

	/**
	 * @Description: <b>验证用户名和密码是否为空</b><br>
	 * 
	 * @param mobile
	 * @param password
	 */
	private boolean verify(String mobile, String password) {
		// True only when both values are non-empty; the account check comes first, so with both
		// empty only the account message is shown.
		boolean flag = false;
		if (Util.isEmpty(mobile)) {
			show("账号不能为空");
		} else if (Util.isEmpty(password)) {
			show("密码不能为空");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 通过getpreferences拿到sp
	 * 
	 * @return
	 */
	private SharedPreferences getSharedPrefs() {
		// Loaded lazily once and cached in the field.
		if (sharedPrefs == null) {
			sharedPrefs = this.getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
		}
		return sharedPrefs;
	}

	// <-------------------------内部类-------------------------->

	/**
	 * 
	 * @Description: <b>适配下拉框</b><br>
	 * 
	 */
	class PopupAdapter extends BaseAdapter {
		/**
		 * Kept from the constructor but unused in getView, which inflates through the activity's
		 * layoutInflater.
		 */
		private Context context;

		public PopupAdapter() {
			super();
		}

		public PopupAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the static ParentInfo list directly, so changes to it appear after
			// notifyDataSetChanged without copying data into the adapter.
			return ParentInfo.getUserMobileList().size();
		}

		@Override
		public Object getItem(int position) {
			return ParentInfo.getUserMobileList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			String mob = (String) ParentInfo.getUserMobileList().get(position);
			// Same display rewrite as initViews: a leading 9 is shown as 1. The password lookup
			// below still uses the stored value.
			if (!Util.isEmpty(mob) && mob.startsWith("9")) {
				mob = mob.replaceFirst("9", "1");
			}
			final String mobile = mob;
			final String password = (String) ParentInfo.getUserpwdMap().get(
					ParentInfo.getUserMobileList().get(position));
			// 列表内容
			Holder holder;
			// Standard view recycling: a new row is inflated and tagged with its Holder only when
			// no convertView is supplied.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.popup, null);
				holder = new Holder();
				convertView.setTag(holder);
				holder.tv = (TextView) convertView
						.findViewById(R.id.textview_mobile_popup);
				holder.ibtn = (ImageButton) convertView
						.findViewById(R.id.imagebutton_delete_popup);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				// 为弹出项的电话号码添加触摸事件
				holder.tv.setText(mobile);
				// Listeners are re-created on every getView call, so a recycled row always acts on
				// its current position and mobile.
				holder.tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Log.d(LOGTAG, "Touch Position is " + position
								+ ";Mobile is " + mobile);
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
						}
						// Reset so the dropdown state flag matches the hidden popup.
						isShow = false;
						editText_mobile.setText(mobile);
						// 如果用户选择记住密码，则将选中的账号对应的密码拿出来
						if (getSharedPrefs().getBoolean("REMEMBER_LOGIN_INFO",
								false)) {
							editText_password.setText(password);
						}
					}
				});
				// 为弹出项的删除键添加触摸事件，从数据库中删除选中用户信息，并更新适配器中信息
				holder.ibtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes the stored row for the original list value (before any 9-to-1
						// rewrite), using a fresh writable connection that is closed immediately.
						dbHelper = new SQLiteHelper(LoginActivity.this,
								"db.njzx.care");
						db = dbHelper.getWritableDatabase();
						dbHelper.deleteRecordFromTable(db,
								"userinfo", "mobile",
								(String) ParentInfo.getUserMobileList().get(position));
						db.close();
						// 如果被删除的电话号码与输入框中的相同，则清空输入框；
						if (((String) ParentInfo.getUserMobileList().get(position))
								.equals(editText_mobile.getText().toString())) {
							editText_mobile.setText("");
							editText_password.setText("");
						}
						// Removes the entry by position from the shared list; the password map
						// keeps its entry.
						ParentInfo.getUserMobileList().remove(position);
						adapter.notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		class Holder {
			TextView tv;
			ImageButton ibtn;
		}
	}

	/**
	 * Chooses the number to load after a successful login: the number bound to loginId if one
	 * exists, else the first entry of GroupMasterInfo.childPhoneNumber. With neither, it hides the
	 * spinner and opens AddCareNumberActivity; otherwise it starts DistributedThread for that
	 * number with a DistributedThreadHandler.
	 */
	private void Login() {
		final String bindPhone = BindPhoneNumberUtil.getInstance()
				.getBindPhoneNumber(getApplicationContext(),
						GroupMasterInfo.loginId);
		if (TextUtils.isEmpty(bindPhone)
				&& GroupMasterInfo.childPhoneNumber.size() == 0) {
			dismissLoadingDialog();
			Intent intent = new Intent(this, AddCareNumberActivity.class);
			startActivity(intent);
		} else {
			String bindNumber = bindPhone;
			if (TextUtils.isEmpty(bindPhone)
					&& GroupMasterInfo.childPhoneNumber.size() != 0) {
				bindNumber = GroupMasterInfo.childPhoneNumber.get(0);
			}
			DistributedThreadHandler dHandler = new DistributedThreadHandler(mContext,
					bindNumber);
			new Thread(new DistributedThread(bindNumber, mContext, dHandler))
					.start();
		}
	}

	/**
	 * @Description: <b>保存用户最后一次登陆信息</b><br>
	 * 
	 */
	private void saveLastLoginInfo(String userSrc, String loginid,
			String password, String username, String token) {
		// Overwrites the single last-login record in "login_data"; commit writes synchronously
		// before returning.
		SharedPreferences.Editor sharedata = getSharedPreferences(
				"login_data", MODE_PRIVATE).edit();
		sharedata.putString("LAST_LOGIN_GTOUP_TYPE", userSrc);
		sharedata.putString("LAST_LOGIN_USER_ID", loginid);
		sharedata.putString("LAST_LOGIN_PASSWORD", password);
		sharedata.putString("LAST_LOGIN_USERNAME", username);
		sharedata.putString("LAST_LOGIN_TOKEN", token);
		sharedata.commit();
	}

	/**
	 * 登录线程：提交账号来源、账号与密码，并把结果交给MyHandler处理
	 */
	private class LoginThread3 implements Runnable {
		/**
		 * Captured once at construction; run sends exactly these values.
		 */
		private String mobile, password;
		private String userSrc = "0";

		/**
		 * Phone login: source "0", with mobile and password taken from the fields when the thread
		 * object is built.
		 */
		public LoginThread3() {
			userSrc = "0";
			this.mobile = editText_mobile.getText().toString();
			this.password = editText_password.getText().toString();
		}

		/**
		 * Third-party login: the platform's user id is sent as the account with the fixed password
		 * "-1".
		 */
		public LoginThread3(String userSrc, String mobile) {
			this.userSrc = userSrc;
			this.mobile = mobile;
			this.password = "-1";
		}

		@Override
		public void run() {
			String actType = Constant.LOGIN_GROUP;
			// Request body is source, account and password joined by "|", e.g. source "1", id
			// "abc" gives "1|abc|-1".
			String reqContent = userSrc + "|" + mobile + "|" + password;
			String result = HttpUtil.httGetMethod2(actType, reqContent);
			String show = com.beltatix.care.studentcare.util.HttpUtil
					.getResult(result);
			Message msg = new Message();
			Bundle b = new Bundle();
			// Message type encodes the source, e.g. "login35" for WeChat, which MyHandler uses to
			// pick its branch.
			b.putString("type", "login3" + userSrc);
			b.putString("result", result);
			b.putString("show", show);
			b.putString("userSrc", userSrc);
			b.putString("mobile", mobile);
			b.putString("password", password);
			msg.setData(b);
			// Posted to the thread myHandler was created on, so the handling code runs there
			// rather than on this background thread.
			myHandler.sendMessage(msg);
		}

	}

	/**
	 * 功能描述：该类用来处理登录过程中出现的所有状况
	 */
	private class MyHandler extends Handler {
		private String type;
		private String result, userSrc;
		private SQLiteHelper dbHelper;
		private SQLiteDatabase db;
		private String mobile, password;// 临时变量接受可能有的号码与密码组合

		@Override
		public void handleMessage(Message msg) {
			// Each message overwrites these fields, so they hold only the values of the message
			// being handled.
			super.handleMessage(msg);
			Bundle b = msg.getData();
			type = b.getString("type");
			result = b.getString("result");
			mobile = b.getString("mobile");
			password = b.getString("password");
			userSrc = b.getString("userSrc");

			// An empty type means the message did not come from LoginThread3, so only a generic
			// error is shown.
			if (Util.isEmpty(type)) {
				show("程序发生未知错误，请稍候重试");
				dismissLoadingDialog();
			} else {
				// 如果返回结果为0，则登录成功，随即保存最后一次登录信息
				if (result.equals("0")) {
					// 用户登陆返回0的时候，用token建立融云连接，成功后设置监听器
					if (!(MobileInfo.TOKEN.equals("-1"))) {
						// Connects only when MobileInfo.TOKEN is not "-1"; errors and token
						// problems are ignored, and the login still proceeds.
						RongIM.connect(MobileInfo.TOKEN,
								new RongIMClient.ConnectCallback() {
									@Override
									public void onSuccess(String userId) {
										RongCloudEvent.getInstance()
												.setOtherListener();
									}

									@Override
									public void onError(RongIMClient.ErrorCode errorCode) {
									}

									@Override
									public void onTokenIncorrect() {

									}
								});

					}
					// Saves the login id and token with the mobile and password sent by the thread
					// ("-1" for third-party logins).
					saveLastLoginInfo(userSrc, GroupMasterInfo.loginId,
							password, mobile, MobileInfo.TOKEN);
				}
				if (type.equals("login30")) {
					if (result.equals("0")) {
						// 非测试账号：将该账号的电话号码、密码、客户端类型、设备号、app版本等个人信息写入数据库
						if (!isTestAccount) {
							dbHelper = new SQLiteHelper(LoginActivity.this,
									"db.njzx.care");
							db = dbHelper.getWritableDatabase();
							Map<String, String> map = dbHelper
									.selectOneRecordFromTable(db,"userinfo", "mobile",ParentInfo.getCurUserMobile());
							// 如果存在该条信息，则先删除
							if (!map.isEmpty()) {
								dbHelper.deleteRecordFromTable(db,"userinfo", "mobile",ParentInfo.getCurUserMobile());
							}

							HashMap<String, String> userMap = new HashMap<String, String>();
							userMap.put("mobile", ParentInfo.getCurUserMobile());
							userMap.put("password",(String) ParentInfo.getUserpwdMap().get(ParentInfo.getCurUserMobile()));
							userMap.put("clienttype", ParentInfo.getClientType());
							userMap.put("deviceid", ParentInfo.getDeviceId());
							userMap.put("appversion", ParentInfo.getAppVersion());
							userMap.put("osversion", ParentInfo.getOsVersion());

							dbHelper.insertOneRecordToTable(db,
									"userinfo", userMap);

							// 装载成功后，更新适配器中信息
							// 先将当前成功登录的电话号码从用户信息list中删除在加入到新装载的用户信息列表中
							ParentInfo.getUserMobileList().remove(ParentInfo.getCurUserMobile());
							ParentInfo.addToUserMobileList(ParentInfo.getCurUserMobile());
							db.close();
						}

						Login();
					} else {
						// On a failed phone login the raw result string itself is shown as the
						// message.
						show(result);
						dismissLoadingDialog();
					}
				} else if (type.equals("login31")|| type.equals("login32")|| type.equals("login35")|| type.equals("login36")) {
					// "error" is treated as a failed connection, separate from a server reply
					// other than "0".
					if ((result != null) && (!result.equals("error"))) {
						if (result.equals("0")) {
							 Login();									
						} else {
							dismissLoadingDialog();	
							show("登录守护宝过程中发生未知异常");
						}
					} else {
						dismissLoadingDialog();
						show("连接守护宝服务器失败");
					}
				}
			}
		}
	}


}
