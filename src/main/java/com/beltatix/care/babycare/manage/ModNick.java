/*
 * Lets the user change the nickname for the current terminal number. setupView fills the field
 * with MobileInfo.nick. Tapping save checks the text and sends it to the server on a worker
 * thread. On success it stores the new name in MobileInfo and the nickname maps of ParentInfo and
 * GroupMasterInfo, then closes. The nickName field is shared by onClick and the worker thread, and
 * it holds the URL-encoded form by the time the thread reads it.
 */
package com.beltatix.care.babycare.manage;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.studentcare.util.ParentInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModNick extends BaseActivity implements View.OnClickListener {

	private EditText nick;
	private Button save;
	private TextView nickTitle;
	private RelativeLayout rl;
	String nickName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.modnick);
		 setupView();
		 setupListener();
	}

	public void setupView() {
		initTitle();
		rl=(RelativeLayout) findViewById(R.id.setheader);
		save=(Button) rl.findViewById(R.id.save);	
		save.setText("确定");
		save.setVisibility(View.VISIBLE);
		nickTitle=(TextView) rl.findViewById(R.id.NavigateTitle);
		nickTitle.setText("昵称设置");
		nick = (EditText) findViewById(R.id.nick);
		nick.setText(MobileInfo.nick);
	}
	public void setupListener()
	{
		save.setOnClickListener(this);
	}
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:{
			finish();
		}
			break;
		case R.id.save:{
			// The text is trimmed before the checks, so input of only spaces counts as empty and
			// gets the "cannot be empty" toast.
			nickName = nick.getText().toString().trim();
			if (!Util.isEmpty(nickName)) {
				// The comparison ignores case, so changing "Tom" to "tom" counts as no change and
				// nothing is sent.
				if (nickName.equalsIgnoreCase(MobileInfo.nick)) {
					Toast.makeText(getBaseContext(), "昵称没有修改，不用保存", Toast.LENGTH_SHORT)
							.show();
					break;
				} else {
					// Keeps the readable text, because nickName is replaced by its encoded form
					// below and newNick is what gets stored locally.
					final String newNick = nickName;
					// URLEncoder转码
					try {
						nickName = URLEncoder.encode(nickName, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						Toast.makeText(getBaseContext(), "姓名转换出错",
								Toast.LENGTH_SHORT).show();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Gives this worker thread a Looper, which Toast needs when it is
							// created off the main thread.
							Looper.prepare();
							String actType = Constant.NICK_ACTTYPE;
							// The request is the terminal number and the encoded nickname joined
							// by Constant.SEPERATOR.
							String reqContent = MobileInfo.SUBMOBILE
									+ Constant.SEPERATOR
									+ nickName;
							String result = HttpUtil.httGetMethod(actType,
									reqContent);
							String show = HttpUtil.getResult(result);
							if (!show.equalsIgnoreCase("success")) {
								Toast.makeText(getBaseContext(), show, Toast.LENGTH_LONG).show();
								Looper.loop();
								return;
							} else {
								// Success needs both "success" from getResult and a raw reply of
								// exactly "0"; any other reply is shown to the user as it is.
								if (result.equalsIgnoreCase("0")) {
									Toast.makeText(getBaseContext(), "昵称修改成功",
											Toast.LENGTH_SHORT).show();
									MobileInfo.nick = newNick;
									ParentInfo.getUserNicknameMap().remove(ParentInfo.getCurUserMobile());
									ParentInfo.getUserNicknameMap().put(ParentInfo.getCurUserMobile(), MobileInfo.nick);
									GroupMasterInfo.mobileNickKeySet.put(MobileInfo.SUBMOBILE, MobileInfo.nick);
									GroupMasterInfo.setMobileNickKeySet(ModNick.this, MobileInfo.SUBMOBILE, MobileInfo.nick);
									finish();
								} else {
									Toast.makeText(getBaseContext(), result,
											Toast.LENGTH_SHORT).show();
								}

								Looper.loop();
							}
						}
					}).start();
				}
			} else {
				Toast.makeText(getBaseContext(), "昵称不能为空", Toast.LENGTH_SHORT)
						.show();
			}
		}
		break;
		}
		
		
	}

}
