package com.beltatix.care.studentcare.misandroid.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.groupadmin.GroupActivity2;
import com.beltatix.care.studentcare.misandroid.appmanage.AppManageFW;
import com.beltatix.care.studentcare.misandroid.appmanage.AppWhiteList;
import com.beltatix.care.studentcare.misandroid.appmanage.Search;
import com.beltatix.care.studentcare.misandroid.appmanage.SilenceControl;
import com.beltatix.care.studentcare.misandroid.appmanage.SpecialPhone;
import com.beltatix.care.studentcare.misandroid.other.AboutNew;
import com.beltatix.care.studentcare.misandroid.position.PositionHistoryN;
import com.beltatix.care.studentcare.misandroid.position.PositionShowN;

/**
 * 学生机管理的主界面：每个功能一个标签页，标签为该界面的标题
 */
public class MainTabActivity extends TabActivity {

	private static final Class<?>[] SCREENS = { PositionShowN.class, PositionHistoryN.class, Search.class,
			AppWhiteList.class, SpecialPhone.class, SilenceControl.class, GroupActivity2.class, AppManageFW.class,
			AboutNew.class };
	private static final String[] TITLES = { "单次定位", "历史查询", "查询", "上网许可证", "亲情号码", "静默时段", "群组操作",
			"业务管理", "关于" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pmain_tab);
		TabHost tabHost = getTabHost();
		for (int i = 0; i < SCREENS.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(TITLES[i]).setIndicator(TITLES[i]).setContent(new Intent(this, SCREENS[i])));
		}
	}
}
