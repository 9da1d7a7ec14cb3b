package com.beltatix.care.babycare.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.util.Info;

/**
 * 找人：开启或关闭当前关爱号码的找人功能（actType 6003，内容为 帐号|号码|1 开启、0 关闭），
 * 当前状态来自取配置时的 Info.serachPeopleShowFlag
 */
public class SearchPeopleActivity extends BaseActivity {
	private TextView tv_state;
	private Button btn_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchpeople);
		initTitle();
		tv_Title.setText("找人");
		tv_state = (TextView) findViewById(R.id.tv_state);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		refreshView();
	}

	private void refreshView() {
		boolean on = "1".equals(Info.serachPeopleShowFlag);
		tv_state.setText(MobileInfo.nick + "（" + MobileInfo.SUBMOBILE + "）" + (on ? "找人功能已开启" : "找人功能已关闭"));
		btn_search.setText(on ? "关闭找人" : "开启找人");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_search) {
			final String flag = "1".equals(Info.serachPeopleShowFlag) ? "0" : "1";
			showLoadingDialog("请求发送中");
			new Thread(new Runnable() {
				@Override
				public void run() {
					String reqContent = GroupMasterInfo.loginId + Constant.SEPERATOR + MobileInfo.SUBMOBILE
							+ Constant.SEPERATOR + flag;
					String result = HttpUtil.httGetMethod(Constant.SEARCH, reqContent);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", flag);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			String result = msg.getData().getString("result");
			if ("0".equals(result)) {
				Info.serachPeopleShowFlag = msg.getData().getString("flag");
				refreshView();
			} else {
				ToastHintUtil.showHints(mContext, "error".equals(result) ? "连接守护宝服务器失败" : result);
			}
		}
	};
}
