package com.beltatix.care.studentcare.groupadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.studentcare.model.GroupInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class GroupActivity2Test extends ServerTest {

	private GroupActivity2 screen;

	/** The manager 13900000001 is logged in; the student side's number (phone_s0) is its child's. */
	@Before
	public void manager() {
		GroupMasterInfo.loginId = "13900000001";
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE).edit()
				.putString("phone_s0", "13800000001").commit();
	}

	@After
	public void loggedOut() {
		GroupMasterInfo.loginId = "";
	}

	/** Fills the fields (id, text, ...) of the dialog just shown and confirms it. */
	private static void confirm(Object... fields) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < fields.length; i += 2)
			((EditText) d.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private void choose(int order, Object... fields) {
		RoboMenuItem item = new RoboMenuItem();
		item.setOrder(order);
		screen.onMenuItemSelected(0, item);
		confirm(fields);
	}

	/** The groups with their members' numbers, as the list shows them (empty while the reply is being read). */
	private String shown() {
		try {
			ExpandableListAdapter a = screen.getExpandableListAdapter();
			StringBuilder sb = new StringBuilder();
			for (int g = 0; g < a.getGroupCount(); g++) {
				sb.append(((TextView) a.getGroupView(g, true, null, null).findViewById(R.id.tv_group)).getText());
				for (int c = 0; c < a.getChildrenCount(g); c++)
					sb.append(' ').append(((TextView) a.getChildView(g, c, false, null, null).findViewById(R.id.textViewAccount)).getText());
				sb.append(';');
			}
			return sb.toString();
		} catch (RuntimeException e) {
			return "";
		}
	}

	@Test
	public void groupsAndMembersChangeThroughTheMenuDialogs() throws Exception {
		ActivityController<GroupActivity2> controller = Robolectric.buildActivity(GroupActivity2.class).create().start()
				.postCreate(null).resume();
		screen = controller.get();
		// the screen's thread reads the reply into GroupInfo, which its list shows: it is laid out once the reply is read
		waitUntil(() -> shown().equals("一班 13800000001;"));
		controller.visible();
		choose(0, R.id.editText1, "二班");
		waitUntil(() -> shown().equals("一班 13800000001;二班;"));
		choose(2, R.id.editTextOld, "二班", R.id.editTextNew, "三班");
		waitUntil(() -> shown().equals("一班 13800000001;三班;"));
		choose(7, R.id.editTextMoveGroupItem, "13800000001", R.id.editTextOldGroup, "一班", R.id.editTextNewGroup, "三班");
		waitUntil(() -> shown().equals("一班;三班 13800000001;"));
		choose(1);
		waitUntil(() -> shown().equals("三班 13800000001;"));
		choose(6);
		waitUntil(() -> shown().equals("三班;"));
		assertEquals(Arrays.asList("2,三班"), data.list("groups.13900000001"));
		assertTrue(data.list("group.13900000001.2").isEmpty());
	}

	@Test
	public void settingScreenDeletesATypedMemberAndRefusesATakenName() throws Exception {
		// SettingActivity, which nothing in the app starts, sends phone_s0 as the manager
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE).edit()
				.putString("phone_s0", "13900000001").commit();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s.findViewById(R.id.creat_group).performClick();
		confirm(R.id.editText1, "一班");
		waitUntil(() -> "分组名为空或已存在".equals(ShadowToast.getTextOfLatestToast()));
		s.findViewById(R.id.creat_group).performClick();
		confirm(R.id.editText1, "二班");
		waitUntil(() -> GroupInfo.listGroupName.contains("二班"));
		s.findViewById(R.id.del_groupitem).performClick();
		confirm(R.id.editTextDelGroupItem, "13800000001", R.id.editTextDelDestGroup, "二班");
		waitUntil(() -> "该分组中没有此成员！".equals(ShadowToast.getTextOfLatestToast()));
		s.findViewById(R.id.del_groupitem).performClick();
		confirm(R.id.editTextDelGroupItem, "13800000001", R.id.editTextDelDestGroup, "一班");
		waitUntil(() -> "删除组成员成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(data.list("group.13900000001.1").isEmpty());
	}
}
