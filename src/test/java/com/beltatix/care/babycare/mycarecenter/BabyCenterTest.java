package com.beltatix.care.babycare.mycarecenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.babycare.main.MainActivity;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.util.BindPhoneNumberUtil;
import com.beltatix.care.studentcare.smres.activity.TypeOption;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class BabyCenterTest extends ScreenTest {

	@Before
	public void loggedInWithTwoChildren() {
		GroupMasterInfo.loginId = "13900000001";
		GroupMasterInfo.childPhoneNumber.clear();
		GroupMasterInfo.childPhoneNumber.addAll(Arrays.asList("13800000001", "13800000010"));
		data.account("13900000001").put("children", "13800000001,13800000010");
		BindPhoneNumberUtil.getInstance().setBindPhoneNumber(RuntimeEnvironment.getApplication(), "13900000001", "13800000001");
		GroupMasterInfo.setMobileNickKeySet(RuntimeEnvironment.getApplication(), "13800000001", "小明");
	}

	private static View item(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void theBoundChildrenAreListedAndTappingOneMakesItTheCurrent() throws Exception {
		BabyCenterActivity a = Robolectric.buildActivity(BabyCenterActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("小明", ((TextView) item(grid, 0).findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals("13800000010", ((TextView) item(grid, 1).findViewById(R.id.tv_phone)).getText().toString());

		grid.performItemClick(item(grid, 1), 1, 1);
		assertEquals(MainActivity.class.getName(), next(a));
		assertEquals("13800000010", MobileInfo.SUBMOBILE);
		assertEquals("13800000010", BindPhoneNumberUtil.getInstance().getBindPhoneNumber(a, "13900000001"));
	}

	@Test
	public void anotherChildIsDeletedFromTheAccount() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("login_data", 0).edit().putString("LAST_LOGIN_USER_ID", "13900000001").commit();
		BabyCenterActivity a = Robolectric.buildActivity(BabyCenterActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		grid.getOnItemLongClickListener().onItemLongClick(grid, item(grid, 1), 1, 1);
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(1).performClick();
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		assertEquals("13800000001", data.account("13900000001").get("children"));
	}

	@Test
	public void addingAChildLeadsToBindingOpeningOrTheShop() throws Exception {
		BabyCenterActivity a = Robolectric.buildActivity(BabyCenterActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		grid.performItemClick(item(grid, 2), 2, 2);
		assertEquals(AddBabyDespActivity.class.getName(), next(a));

		AddBabyDespActivity desp = Robolectric.buildActivity(AddBabyDespActivity.class).setup().get();
		desp.findViewById(R.id.layout_addbaby).performClick();
		assertEquals("add", started(desp).getStringExtra("type"));
		desp.findViewById(R.id.layout_shop).performClick();
		assertEquals(BabyShopActivity.class.getName(), next(desp));
		desp.findViewById(R.id.layout_kaihu).performClick();
		assertEquals(BabyKaihuActivity.class.getName(), next(desp));

		BabyKaihuActivity kaihu = Robolectric.buildActivity(BabyKaihuActivity.class).setup().get();
		kaihu.findViewById(R.id.btn_kaihu).performClick();
		assertEquals(TypeOption.class.getName(), next(kaihu));
	}
}
