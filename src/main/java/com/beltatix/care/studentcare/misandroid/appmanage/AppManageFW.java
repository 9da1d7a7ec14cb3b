/*
 * Presents four service shortcuts as an icon grid inside a one-page ViewPager. Tapping an icon
 * opens an in-app screen, a web page, another installed app, or a health app that is downloaded
 * first if it is absent. onCreate builds the adapters and pager and registers a receiver that
 * closes the download progress dialog when a "downloadsuccess" broadcast arrives. A separate
 * activation path runs from showDialog2 through onClick to requestActivation, whose worker thread
 * posts the HTTP reply to MyHandler on the main thread for a toast.
 */
package com.beltatix.care.studentcare.misandroid.appmanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.account.db.DataHelper;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.model.UserInfo;
import com.beltatix.care.babycare.util.APKDownloadService;
import com.beltatix.care.babycare.util.AppUtils;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.util.ProgressDialogTool;
import com.beltatix.care.studentcare.misandroid.other.SoundBook;
import com.beltatix.care.studentcare.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both click interfaces itself, so grid taps arrive in onItemClick and the activation
 * dialog buttons arrive in onClick.
 */
public class AppManageFW extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ViewPager mViewPager;
	private PagerTitleStrip mPagerTitleStrip;
	/**
	 * Index of the last selected page; onItemClick reacts only while it is 0.
	 */
	int page_index = 0;

	ImageView iv;
	ImageAdapter adapter;
	ImageAdapter adapter2;
	Resources res;
	UserInfo user = null;
	private Integer[] images;
	private String[] texts;

	Button btn1;
	Button btn2;
	Dialog dia2;
	TextView tvShow;

	private List<UserInfo> userList;
	private DataHelper dataHelper;
	private myReceive receive;
	MyHandler myHandler;
	ProgressDialogTool downloadProgress;
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmanage);
		findViewById(R.id.msg_title).setVisibility(View.GONE);
		// The indicator image is looked up in the parent activity when this one is embedded in
		// another, otherwise in its own layout, and it starts hidden.
		iv = (ImageView) (getParent() != null ? getParent() : this).findViewById(R.id.imageView1);
		iv.setVisibility(View.INVISIBLE);
		myHandler = new MyHandler();
		
		receive = new myReceive();
		IntentFilter filter=new IntentFilter();
    	filter.addAction("downloadsuccess");
    	// Registered once here; its handler stops the progress dialog shown by the last grid
    	// branch of onItemClick.
    	registerReceiver(receive, filter);
		
		res = getResources();

		// images and texts are paired by index, and the grid size comes from image.length, so a
		// shorter texts array would throw in getView.
		images = new Integer[] { R.drawable.care_sound_book,
				R.drawable.care_taobao_shop, R.drawable.care_video_monitor,R.drawable.care_pocket_health};
		
		texts = new String[] { "有声读物","淘宝商店","华沃视频","健康数据查询"};
		
		adapter = new ImageAdapter(this, images, texts);


		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mPagerTitleStrip = (PagerTitleStrip) findViewById(R.id.pagertitle);
		
		final View view1 = LayoutInflater.from(this).inflate(R.layout.pmanage1, null);//业务管理
	
		GridView gridview = (GridView) view1.findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener((AdapterView.OnItemClickListener) this);

		// Only view1 is added, so the pager has a single page titled "tab1".
		final ArrayList<View> views = new ArrayList<View>();
		views.add(view1);

		final ArrayList<String> titles = new ArrayList<String>();
		titles.add("tab1");

		final PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Pages are the View objects themselves, so the key returned by instantiateItem is
				// compared by identity.
				return (arg0 == arg1);
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles.get(position);
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};

		mViewPager.setAdapter(mPagerAdapter);

		class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			/**
			 * With the single page added above, the pager holds at most one child, so this hides
			 * the indicator and leaves page_index at 0. The flag images are chosen only when more
			 * pages exist: page 0 gets the first flag and any other page gets the second.
			 */
			public void onPageSelected(int position) {
				System.out.println(position);
				if (mViewPager.getChildCount() <= 1) { // 只有一个页面
					iv.setVisibility(View.INVISIBLE);
				} else {
					page_index = position;
					if (position == 0) {
						iv.setImageResource(R.drawable.bar_flag_1);
					} else{
						iv.setImageResource(R.drawable.bar_flag_2);
					}

				}
			}

		}
		mViewPager.setOnPageChangeListener(new myOnPageChangeListener());

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// id is always 0 because ImageAdapter.getItemId returns 0, so the branch is chosen by
		// position, which follows the order of images and texts.
		if (page_index == 0) {
		System.out.println(id);
		switch (position) {
		// 业务管理
			case 0:

				Intent intent1 = new Intent(this, SoundBook.class);
				startActivity(intent1);
			
				break;
			case 1:

				Uri uri = Uri.parse("http://shop.example");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			
				break;
			case 2:

				// startActivity throws when no activity matches the explicit component, for
				// example when that app is not installed; the catch turns this into a toast asking
				// the user to install it.
				try {
					Intent intent2 = new Intent(Intent.ACTION_MAIN);
					ComponentName cn = new ComponentName("object.pdhweye4.client", "object.pdhweye4.client.StartActivity");
					intent2.setComponent(cn);
					startActivity(intent2);

				} catch (Exception e) {
					Toast.makeText(getBaseContext(), "请先安装视频监控软件", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				
				}

				break;
			case 3:
				
				SharedPreferences userData = getSharedPreferences("login_data",
						Context.MODE_PRIVATE);

				// Either value is null when no login was saved, and string concatenation then
				// writes the text "null" into the JSON, for example "loginName":"null".
				String name = userData.getString("LAST_LOGIN_USER_ID", null);
				String pwd = userData.getString("LAST_LOGIN_PASSWORD", null);

				String loginName = name;
				String password = pwd;
				// Builds JSON holding the saved login id (used as both loginName and userName),
				// the password and fixed profile fields. AppUtils Base64-encodes it and writes it
				// to a file at the external storage root for the health app.
				String str = "{\"opener\":\"ZTE_SHB\",\n" + "\"loginName\":\"" + loginName + "\",\n"
						+ "\"userName\":\"" + loginName + "\",\n"
						+ "\"password\": \"" + password + "\",\n"
						+ "\"sex\": \"1\",\n"
						+ "\"birthDay\": \"1978-5-1\",\n"
						+ "\"yearOfBirth\":\"1978\",\n"
						+ "\"bodyWeight\": \"77\",\n"
						+ "\"bodyHeight\": \"175\"" + "\n}";
				// A failed write is only logged, so the launch or download below still happens.
				try{
					AppUtils.writeToSD(AppUtils.strToBase64(str),Environment.getExternalStorageDirectory()+File.separator+"zte_qrun.json");
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// If the package is installed, its splash activity is opened directly. Otherwise
				// the APK download service starts and a progress dialog stays up until myReceive
				// gets "downloadsuccess".
				if(AppUtils.isApkInstalled(this, "cn.com.qrun.pocket_health.mobi_zte")){
					AppUtils.openApk(this, "cn.com.qrun.pocket_health.mobi_zte", "cn.com.qrun.pocket_health.mobi.system.activity.SplashActivity");
				} else{
					startService(APKDownloadService.createIntent(this, "http://download.example/health.apk"));
					if(downloadProgress == null){
						downloadProgress = new ProgressDialogTool();
					}
					ProgressDialogTool.startProgressDialog(this, "正在下载，请稍候...");
				}


			
				break;

		}
		}

	}


	/**
	 * Grid adapter over parallel icon and label arrays; items expose no data object and no
	 * distinct id.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Integer[] image;
		private String[] text;

		public ImageAdapter(Context c, Integer[] images2, String[] texts2) {
			image = images2;
			text = texts2;

		}

		public int getCount() {
			return image.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new cell view is inflated on every call; convertView is not reused.
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.pmain_textview, null);

			ImageView image = (ImageView) view.findViewById(R.id.main_images);
			Drawable dr = res.getDrawable(this.image[position]);
			dr.setBounds(0, 0, 30, 30);
			image.setImageResource(this.image[position]);
			image.layout(20, 20, 20, 20);
			TextView music_title = (TextView) view.findViewById(R.id.main_text);
			music_title.setText(text[position]);

			return view;
		}
	}
	
	/**
	 * Runs the HTTP request off the main thread and hands the raw response string to myHandler in
	 * a Bundle under "result".
	 */
	private void requestActivation() {

		new Thread(new Runnable() { // 开线程处理联网事件
			public void run() {

				String actType = Constant.ACTIVETYPE;
				String reqContent = MobileInfo.SUBMOBILE;
				String result = null;

				result = HttpUtil.httGetMethod(actType, reqContent);

				Message msg = new Message();
				Bundle b = new Bundle();

				b.putString("result", result);
				msg.setData(b);

				myHandler.sendMessage(msg);

			}

		}).start();
	}
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and can show toasts.
	 */
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			String show = HttpUtil.getResult(result);

			// HttpUtil.getResult reduces the raw response to a status, and any status other than
			// "success" is shown as is. On "success", a raw result of exactly "0" (ignoring case)
			// counts as the command being sent; any other value counts as a failure.
			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (result.equalsIgnoreCase("0")) {

					Toast.makeText(getBaseContext(), "激活命令已发送！",
							Toast.LENGTH_LONG).show();

				} else {

					Toast.makeText(getBaseContext(), "激活失败，请稍后重试！",
							Toast.LENGTH_LONG).show();
				}
			}

			
		}
	}



	@Override
	public void onClick(View v) {
		try {

			// Both ids belong to buttons wired in showDialog2, so dia2 is already set when these
			// cases run; any exception is caught and logged.
			switch (v.getId()) {
			case R.id.doubleinput_button_confirm:
				
				// The request thread starts before the dialog closes and reports back through
				// MyHandler on its own.
				requestActivation();

				dia2.cancel();
				
				break;
			case R.id.doubleinput_button_cancel:
				dia2.cancel();
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showDialog(){
		
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setMessage("正在激活中，请等待2分钟后重新登陆！\n如果重新登录后还有疑问请联系客服!\n客服电话：4000-123-456\n您现在退出程序等待激活成功后重新登录吗？")
		.setTitle("提示")
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}
		).setPositiveButton("确定", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	           
	        		// The exit broadcast is sent first, then ApplicationUtil closes the
	        		// application.
	        		sendExit();
	        		ApplicationUtil.getInstance().exit();
	               
	           }
	       });
			
			AlertDialog alert = builder.create();
			alert.show();
			
		
	}
	
	/**
	 * 广播退出整个软件
	 */
	public void sendExit(){
		Intent intent1 = new Intent("care_seeyou_exit");
		sendBroadcast(intent1);
	}
	
	/**
	 * Builds the activation dialog from the activation_popu layout with a transparent window
	 * background, and shows it before its views are looked up.
	 */
	public void showDialog2(){
		
		dia2 = new Dialog(this);
		dia2.setCanceledOnTouchOutside(true);
		Window win = dia2.getWindow();
		win.setContentView(R.layout.activation_popu);
		win.setBackgroundDrawable(new ColorDrawable(0));
		
		dia2.show();
		
		tvShow = (TextView)win.findViewById(R.id.doubleinput_content2);
		tvShow.setText("满足以下所有条件方可使用此功能：\n1.用户因售后换新机或重新购买新款儿童、老人终端。\n2.使用原手机号码或账户登录，无法定位或设置按键号码等数据不能同步到终端，终端无法正常使用。");
		
		btn1 = (Button)win.findViewById(R.id.doubleinput_button_confirm);
		btn2 = (Button)win.findViewById(R.id.doubleinput_button_cancel);
		
		// Both buttons go to this activity's onClick, which tells them apart by view id.
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		
	}
	private class myReceive extends BroadcastReceiver{
    	@Override
   		public void onReceive(Context context, Intent intent) {
    		
    		// The filter registered in onCreate lists only this action, so this check matches
    		// every delivery from it.
    		if(intent.getAction().equals("downloadsuccess")){
    			ProgressDialogTool.stopProgressDialog();
    			Log.i("Recevier1", "接收到:");
    		}
    		

   		}
	}

}
