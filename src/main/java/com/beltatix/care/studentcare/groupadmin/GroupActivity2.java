/*
 * Lets a supervising account manage its groups of supervised members on an expandable list:
 * create, delete and rename groups, add, remove and move members, withdraw supervision, and switch
 * a whole group or one member into or out of class mode. Long-pressing a member row builds a
 * context menu that records that row's group and member positions in currGroup and currGroupItem.
 * The chosen menu entry opens a confirmation or input dialog, and its OK button starts a worker
 * thread. The worker builds a PConstant.SEPERATOR-joined request, sends it with
 * PHttpUtil.httGetMethod to the address stored under NEW_URI, and posts the reply with a flag to
 * MyHandler. The handler shows the outcome and refetches after success, and the adapter draws
 * straight from GroupInfo's static lists.
 */
package com.beltatix.care.studentcare.groupadmin;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.studentcare.model.GroupInfo;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupActivity2 extends ExpandableListActivity {
	/**
	 * Holds the most recently inflated dialog body; each input dialog replaces it, so it refers
	 * only to the dialog shown last.
	 */
	private View layout;
	/**
	 * Input fields bound when their dialog is built; createGroup, renameGroup, addGroupItem and
	 * moveGroupItem read them on OK, so each of those must run after its own dialog has been
	 * built.
	 */
	private EditText et;
	private EditText et_old;
	private EditText et_new;
	private EditText et_del;
	private EditText etNewGroupItem;
	private EditText etDestGroup;
	private EditText etOldGroup;
	private EditText etNewGroup;
	private EditText etMoveGroupItem;
	private EditText etDesuperviseDestGroup;
	private EditText etDesuperviseGroupItem;
	private EditText etDelDestGroup;
	private EditText etDelGroupItem;
	
	/* 创建群组对话框 */
	private RelativeLayout creatGroup;
	/* 删除群组对话框 */
	private RelativeLayout delGroup;
	/* 重命名群组对话框 */
	private RelativeLayout renameGroup;
	/* 添加群组成员对话框 */
	private RelativeLayout addGroupItem;
	/* 删除群组成员对话框 */
	private RelativeLayout delGroupItem;
	/* 移动群组成员对话框 */
	private RelativeLayout moveGroupItem;
	/* 取消成员监督对话框 */
	private RelativeLayout desuperviseGroupItem;
	/* 批量一键上课对话框 */
	private RelativeLayout classOnGroup;
	/* 批量一键下课对话框 */
	private RelativeLayout classOffGroup;
	/* 单个成员一键上课对话框 */
	private RelativeLayout classOnItem;
	/* 单个成员一键下课对话框 */
	private RelativeLayout classOffItem;

	/**
	 * Replaced with the current group names by showDialogGroupInfo before each picker opens; the
	 * three initial entries are overwritten before any dialog uses them.
	 */
	private CharSequence[] items = { "1", "2", "3" };
	/**
	 * Picker selection; -1 means no row chosen, and it is reset each time the picker opens.
	 */
	private int index = -1;
	/**
	 * Reassigned inside every worker thread just before NEW_URI is read from it.
	 */
	SharedPreferences sp_account;
	/**
	 * Positions of the member row whose context menu was built last; both start at 0 and are read
	 * later by the group and member dialogs and workers.
	 */
	private int currGroup, currGroupItem;
	View vv;
	MyHandler myHandler;
	/**
	 * Values handed from the UI thread to the worker Runnables; the input-based ones are copied
	 * from their EditTexts on the UI thread just before the thread starts.
	 */
	protected String groupName,groupNameDel = new String(),groupNameOld,groupNameNew,newGroupItem,desuperviseGroupItem0,desuperviseDestGroup,destGroupAdd,
	moveGroupItem0,oldGroup,newGroup;

	SimpleExpandableListAdapter adapter;
	List<Map<String, String>> list;
	List<String> listChild_;
	List<List<String>> listSrc;
	List<List<Map<String, String>>> listChilds, listSrc_;
	Map<String, String> map,map2,map_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, otherwise the window rejects the
		// feature request.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mgroup);

		((TextView) findViewById(R.id.NavigateTitle)).setText("群组操作");
		
		list = new ArrayList<Map<String, String>>();
		listChilds = new ArrayList<List<Map<String, String>>>();
		
		// Built on the UI thread, so the Handler is bound to the main looper and handleMessage
		// runs there, where toasts and setListAdapter are allowed.
		myHandler = new MyHandler();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binding at once lets the list show whatever GroupInfo already holds while the refresh
		// below is in flight.
		setListAdapter(eAdapter); 
		
		IntentFilter ifrFetch = new IntentFilter("title.no.4012");
		// One receiver serves both actions registered here; either broadcast triggers a refetch.
		registerReceiver(brr, ifrFetch);
		
		IntentFilter ifrFetch0 = new IntentFilter("title.no.1044");
		registerReceiver(brr, ifrFetch0);
		
		// Refetches on every resume, not only on first creation.
		getGroupInfo();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so broadcasts sent while paused cause no
		// refetch.
		unregisterReceiver(brr);
	}

	/**
	 * Dispatches on the item's order, not its id: every entry added in getChildView has item id 0,
	 * so orders 0 to 10 are the only way to tell them apart. Example: choosing 移动组成员, added with
	 * order 7, opens showDialogMoveGroupItem. Always returns true to mark the selection as
	 * handled.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getOrder()) {
		case 0:
			showDialogCreate();
			break;
		case 1:
			showDialogDel();
			break;
		case 2:
			showDialogRename();
			break;
		case 3:
			showDialogClassOnGroup();
			break;
		case 4:
			showDialogClassOffGroup();
			break;
		case 5:
			showDialogAddGroupItem();
			break;
		case 6:
			showDialogDelGroupItem();
			break;
		case 7:
			showDialogMoveGroupItem();
			break;
		case 8:
			this.showDialogDesuperviseGroupItem();
			break;
		case 9:
			showDialogClassOnGroupItem();
			break;
		case 10:
			showDialogClassOffGroupItem();
			break;
		}

		return true;
	}

	// 1创建组
	void showDialogCreate() {

		// A fresh layout is inflated per dialog so et points at this dialog's field when
		// createGroup reads it.
		layout = getLayoutInflater().inflate(R.layout.mdialog_create, null);
		et = (EditText) layout.findViewById(R.id.editText1);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请输入分组名？").setTitle("创建分组").setView(layout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

							// The dialog closes on OK either way; if the name is empty,
							// createGroup only shows a toast and the user has to reopen the
							// dialog.
							createGroup();
						
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	// 2删除组
	void showDialogDel() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The name in the prompt is read from currGroup when the dialog is built; delGroup looks
		// currGroup up again when its thread runs.
		builder.setMessage(
				"您确定删除分组"+ GroupInfo.listGroupName.get(currGroup) + "吗？")
				.setTitle("删除分组").setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						delGroup();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	// 3重命名组
	void showDialogRename() {

		layout = getLayoutInflater().inflate(R.layout.mdialog_rename, null);
		et_old = (EditText) layout.findViewById(R.id.editTextOld);
		// The old-name field is filled from the group picker on touch, which gives a name present
		// in listGroupName, as renameGroup's indexOf lookup needs.
		setToucher(et_old);
		et_new = (EditText) layout.findViewById(R.id.editTextNew);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请分别输入新旧分组名？").setTitle("分组更名").setView(layout).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				renameGroup();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	// 4添加组成员
	void showDialogAddGroupItem() {

		layout = getLayoutInflater().inflate(R.layout.mdialog_addgroupitem1, null);
		etNewGroupItem = (EditText) layout.findViewById(R.id.editTextNewGroupItem);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The member goes into the group under the context menu (currGroup); the dialog only asks
		// for the member.
		builder.setMessage("请输入向分组" + GroupInfo.listGroupName.get(currGroup) + "添加的成员").setTitle("添加分组成员").setView(layout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						addGroupItem();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	// 5删除组成员
	void showDialogDelGroupItem() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Group name and member account shown here both come from currGroup and currGroupItem, set
		// when the context menu was built.
		builder.setMessage("您确定删除分组" + GroupInfo.listGroupName.get(currGroup) + "中的成员"
				+ GroupInfo.listGroupItemAccount.get(currGroup).get(currGroupItem) + "吗？").setTitle("删除分组成员")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						delGroupItem();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}
	
	// 6移动组成员
	void showDialogMoveGroupItem() {

		layout = getLayoutInflater().inflate(R.layout.mdialog_movegroupitem, null);
		// Only the member field takes typed input; both group fields are filled by the picker
		// through setToucher.
		etMoveGroupItem = (EditText) layout.findViewById(R.id.editTextMoveGroupItem);
		etOldGroup = (EditText) layout.findViewById(R.id.editTextOldGroup);
		setToucher(etOldGroup);
		etNewGroup = (EditText) layout.findViewById(R.id.editTextNewGroup);
		setToucher(etNewGroup);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请分别输入要移动的成员及原分组和目标分组？").setView(layout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						moveGroupItem();
						

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}
	
	// 7取消成员监督
	void showDialogDesuperviseGroupItem() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Confirmation only; desuperviseGroupItem reads the member from currGroup and
		// currGroupItem itself.
		builder.setMessage(
				"您确定对分组"+GroupInfo.listGroupName.get(currGroup)+"中的成员"+ GroupInfo.listGroupItemAccount.get(currGroup).get(currGroupItem) + "取消监护吗？")
				.setTitle("取消监护分组成员").setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						desuperviseGroupItem();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}
	// 8单个成员一键上课dialog
	void showDialogClassOnGroupItem() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Confirmation only; classOnGroupItem picks the member by position when its thread runs.
		builder.setMessage("您确定对分组"+GroupInfo.listGroupName.get(currGroup)+"中的成员"+ GroupInfo.listGroupItemAccount.get(currGroup).get(currGroupItem) + "启动一键上课吗？")
				.setTitle("单个组成员一键上课").setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						classOnGroupItem();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	// 9单个成员一键下课对话框
	void showDialogClassOffGroupItem() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定对分组"+GroupInfo.listGroupName.get(currGroup)+"中的成员"+ GroupInfo.listGroupItemAccount.get(currGroup).get(currGroupItem) + "启动一键下课吗？")
				.setTitle("单个组成员一键下课").setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						classOffGroupItem();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}
	// 10组一键上课对话框
	void showDialogClassOnGroup() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Targets the whole group under the context menu, chosen by its position.
		builder.setMessage("您确定对分组" + GroupInfo.listGroupName.get(currGroup) + "启动一键上课吗？").setTitle("批量一键上课")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						classOnGroup();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	// 11组一键下课对话框
	void showDialogClassOffGroup() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定对分组"+GroupInfo.listGroupName.get(currGroup) + "启动一键下课吗？").setTitle("批量一键下课")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						classOffGroup();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	
	// 组名列表
	void showDialogGroupInfo(final EditText et) {

		// Reset so that an OK with no row chosen is caught below, even if an earlier picker left a
		// selection.
		index = -1;
		int m = GroupInfo.listGroupName.size();

		// Rebuilt from listGroupName on each open, so entry i of items matches entry i of
		// listGroupName and the choices track the latest fetch.
		items = new CharSequence[m];
		for (int i = 0; i < m; i++)
			items[i] = GroupInfo.listGroupName.get(i);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// A checked item of -1 shows no preselection; tapping a row only records it, and the field
		// is set on OK.
		builder.setTitle("请选择 分组").setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				index = which;
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// Without a choice the target field keeps its old text and a toast asks for a
				// group.
				if (index != -1) {
					et.setText(GroupInfo.listGroupName.get(index));
				} else
					Toast.makeText(GroupActivity2.this, "请选择分组！", Toast.LENGTH_LONG).show();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}
	
	// 8组成员一键上课
	void classOnGroupItem() {
		// The HTTP call blocks, so the request is built and sent off the UI thread. Fields in
		// order: login id, device id, 1, 0, member account, eight time ranges, 1.
		new Thread(new Runnable() {
			public void run() {
				
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
				String mobile = GroupMasterInfo.loginId;
				
				String fatherMobile =mobile;
				String imei = Util.getDeviceId(GroupActivity2.this);
				int group =1;
				int groupId = 0;
				String childMobile = GroupInfo.listGroupItemAccount.get(currGroup).get(currGroupItem);
				int timbre = 1;
				
				// Server address comes from preference key NEW_URI, with a built-in default when
				// the key is absent.
				String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");

				String type_0 = "3020";

				// The eight GroupSilenceModel slots become start-end pairs joined by ";", and the
				// last pair ends with the separator instead. If startTime[0] were "0800" and
				// endTime[0] "0900", the first segment is "0800-0900;". Slots 0 to 7 are read, so
				// both arrays must hold at least eight entries.
				String content_0 = fatherMobile+PConstant.SEPERATOR
						+ imei+PConstant.SEPERATOR
						+ group+PConstant.SEPERATOR
						+ groupId+PConstant.SEPERATOR
						+ childMobile+PConstant.SEPERATOR
						+ GroupSilenceModel.startTime[0]+"-"+GroupSilenceModel.endTime[0]+";"
						+ GroupSilenceModel.startTime[1]+"-"+GroupSilenceModel.endTime[1]+";"
						+ GroupSilenceModel.startTime[2]+"-"+GroupSilenceModel.endTime[2]+";"
						+ GroupSilenceModel.startTime[3]+"-"+GroupSilenceModel.endTime[3]+";"
						+ GroupSilenceModel.startTime[4]+"-"+GroupSilenceModel.endTime[4]+";"
						+ GroupSilenceModel.startTime[5]+"-"+GroupSilenceModel.endTime[5]+";"
						+ GroupSilenceModel.startTime[6]+"-"+GroupSilenceModel.endTime[6]+";"
						+ GroupSilenceModel.startTime[7]+"-"+GroupSilenceModel.endTime[7]+PConstant.SEPERATOR
						+ timbre;
				
				// The raw result goes to MyHandler unchanged; all interpretation happens there.
				String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				// The flag tells MyHandler which operation replied; a successful reply whose flag
				// matches no branch produces neither a toast nor a refresh.
				b.putString("flag", "classOnGroupItem");
				msg.setData(b);
				myHandler.sendMessage(msg);
				
			}
		}).start();
	}

	// 9组成员一键下课
	void classOffGroupItem() {
		// Shares its request type with classOffGroup; here the fourth field is 0 and the fifth is
		// the member account, whereas the group form sends the group id and 0.
		new Thread(new Runnable() {
			public void run() {
				
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
				String fatherMobile = GroupMasterInfo.loginId;
				String imei = Util.getDeviceId(GroupActivity2.this);
				int group =1;
				int groupId = 0;
				String mobile = GroupInfo.listGroupItemAccount.get(currGroup).get(currGroupItem);
			
				String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");

				String type_0 = "3021";

				String content_0 = fatherMobile+PConstant.SEPERATOR
						+ imei+PConstant.SEPERATOR
						+ group+PConstant.SEPERATOR
						+ groupId+PConstant.SEPERATOR+mobile;
				String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "classOffGroupItem");
				msg.setData(b);
				myHandler.sendMessage(msg);
				
			}
		}).start();
	}
	
	// 10组一键上课
	void classOnGroup() {
		// Shares its request type with classOnGroupItem; here the fourth field is the group's id
		// and the fifth is 0, where the member form sends 0 and the account.
		new Thread(new Runnable() {
			public void run() {
				
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
				String fatherMobile = GroupMasterInfo.loginId;
				String imei = Util.getDeviceId(GroupActivity2.this);
				int group =1;
				// Id is taken by position, which relies on listGroupId being in the same order as
				// listGroupName.
				String groupId = GroupInfo.listGroupId.get(currGroup);
				int attri = 0;
				int timbre = 1;
				
				String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");

				String type_0 = "3020";

				String content_0 = fatherMobile+PConstant.SEPERATOR
						+ imei+PConstant.SEPERATOR
						+ group+PConstant.SEPERATOR
						+ groupId+PConstant.SEPERATOR
						+ attri+PConstant.SEPERATOR
						+ GroupSilenceModel.startTime[0]+"-"+GroupSilenceModel.endTime[0]+";"
						+ GroupSilenceModel.startTime[1]+"-"+GroupSilenceModel.endTime[1]+";"
						+ GroupSilenceModel.startTime[2]+"-"+GroupSilenceModel.endTime[2]+";"
						+ GroupSilenceModel.startTime[3]+"-"+GroupSilenceModel.endTime[3]+";"
						+ GroupSilenceModel.startTime[4]+"-"+GroupSilenceModel.endTime[4]+";"
						+ GroupSilenceModel.startTime[5]+"-"+GroupSilenceModel.endTime[5]+";"
						+ GroupSilenceModel.startTime[6]+"-"+GroupSilenceModel.endTime[6]+";"
						+ GroupSilenceModel.startTime[7]+"-"+GroupSilenceModel.endTime[7]+PConstant.SEPERATOR
						+ timbre;
				String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "classOnGroup");
				msg.setData(b);
				myHandler.sendMessage(msg);
				
			}
		}).start();
	}

	// 11组一键下课
	void classOffGroup() {
		new Thread(new Runnable() {
			public void run() {
				
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
				String fatherMobile = GroupMasterInfo.loginId;
				String imei = Util.getDeviceId(GroupActivity2.this);
				int group =1;
				String groupId = GroupInfo.listGroupId.get(currGroup);
				int attri = 0;
			
				String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");

				String type_0 = "3021";

				String content_0 = fatherMobile+PConstant.SEPERATOR
						+ imei+PConstant.SEPERATOR
						+ group+PConstant.SEPERATOR
						+ groupId+PConstant.SEPERATOR
						+ attri;

				String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "classOffGroup");
				msg.setData(b);
				myHandler.sendMessage(msg);
				
			}
		}).start();
	}

	// 6取消成员监督
	protected void desuperviseGroupItem() {
		// Sends login id, member account, device id and a fixed 1, in that order.
		new Thread(new Runnable() {
			public void run() {
				
				// The member is looked up when the thread runs, from the positions left by the
				// last context menu.
				desuperviseGroupItem0 = GroupInfo.listGroupItemAccount.get(currGroup).get(currGroupItem);
				desuperviseDestGroup = GroupInfo.listGroupName.get(currGroup);// 确定组名
				
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
				String supervisorMobile = GroupMasterInfo.loginId;
				String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");

				String type_0 = "3030";

				String content_0 = supervisorMobile+PConstant.SEPERATOR
						+ desuperviseGroupItem0+PConstant.SEPERATOR
						+ Util.getDeviceId(GroupActivity2.this)+PConstant.SEPERATOR+"1";

				String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "desuperviseGroupItem");
				msg.setData(b);
				myHandler.sendMessage(msg);
				
			}
		}).start();
	}

	// 5移动成员
	protected void moveGroupItem() {

		// Copied on the UI thread before the worker starts; the worker reads only these fields.
		moveGroupItem0 = etMoveGroupItem.getText().toString();
		oldGroup = etOldGroup.getText().toString();
		newGroup = etNewGroup.getText().toString();

		// The checks run in order and only the first empty field is reported; nothing is sent
		// unless all three are filled.
		if (Util.isEmpty(moveGroupItem0)) 
			Toast.makeText(getBaseContext(), "要移动的分组成员号码不能为空！", Toast.LENGTH_LONG).show();
		else if(Util.isEmpty(oldGroup))
			Toast.makeText(getBaseContext(), "原分组的名称不能为空！",Toast.LENGTH_LONG).show();
		else if(Util.isEmpty(newGroup))
			Toast.makeText(getBaseContext(), "目标分组的名称不能为空！",Toast.LENGTH_LONG).show();
			
		else
		{
			new Thread(new Runnable() {
				public void run() {
					sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
					String mobile = GroupMasterInfo.loginId;		
					String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");
					
					String type_0 = "3014";

					// Group names become ids by position: indexOf(name) in listGroupName picks the
					// same entry of listGroupId. Example: names [A, B] and ids [11, 12] with A as
					// old and B as new group send login, member, 11, 12.
					String content_0 = mobile+PConstant.SEPERATOR
							+ moveGroupItem0+PConstant.SEPERATOR
							+ GroupInfo.listGroupId.get(GroupInfo.listGroupName.indexOf(oldGroup))+PConstant.SEPERATOR
							+ GroupInfo.listGroupId.get(GroupInfo.listGroupName.indexOf(newGroup));
					String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "moveGroupItem");
					msg.setData(b);
					myHandler.sendMessage(msg);
					
				}
			}).start();
		}
	}

	// 4删除分组成员
	protected void delGroupItem() {

		new Thread(new Runnable() {
			public void run() {

				// Positions are copied into locals once, at the start of the thread.
				int indexGroup = currGroup;
				int indexGroupItem = currGroupItem;
				
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
				String mobile = GroupMasterInfo.loginId;
				
				String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");

				String type_0 = "3013";

				// Shares its request type with delGroup, but the layout is mirrored: the second
				// field is a fixed "0" and the third is the member account, while delGroup sends
				// the group id then "0".
				String content_0 = mobile+PConstant.SEPERATOR+"0"+PConstant.SEPERATOR
						+ GroupInfo.listGroupItemAccount.get(indexGroup).get(indexGroupItem);
				String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "delGroupItem");
				msg.setData(b);
				myHandler.sendMessage(msg);

			}
		}).start();
	}

	// 3添加分组成员
	protected void addGroupItem() {
		// Read on the UI thread; the worker uses the field, not the EditText.
		newGroupItem = etNewGroupItem.getText().toString();

		if (Util.isEmpty(newGroupItem))
			Toast.makeText(getBaseContext(), "要添加的分组的成员名称不能为空！", Toast.LENGTH_LONG).show();
		else {
			new Thread(new Runnable() {
				public void run() {

					destGroupAdd = GroupInfo.listGroupName.get(currGroup);
					int indexGroup = currGroup;
					
					sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
					String mobile = GroupMasterInfo.loginId;
					
					String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");

					String type_0 = "5010";

					// Fields in order: login id, new member, fixed 1, device id, id of the group
					// under currGroup.
					String content_0 = mobile+PConstant.SEPERATOR
							+ newGroupItem+PConstant.SEPERATOR+"1"+PConstant.SEPERATOR
							+Util.getDeviceId(GroupActivity2.this)+PConstant.SEPERATOR
							+GroupInfo.listGroupId.get(indexGroup);
					String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "addGroupItem");
					msg.setData(b);
					myHandler.sendMessage(msg);

				}
			}).start();
		}

	}

	// 2重命名分组
	protected void renameGroup() {
		// Both names are copied before validation, so the worker sees exactly what passed the
		// empty checks.
		groupNameOld = et_old.getText().toString();
		groupNameNew = et_new.getText().toString();

		if (Util.isEmpty(groupNameOld)) 
			Toast.makeText(getBaseContext(), "原分组名不能为空！", Toast.LENGTH_LONG).show();
		else	if (Util.isEmpty(groupNameNew))
			Toast.makeText(getBaseContext(), "分组的新名称不能为空！", Toast.LENGTH_LONG).show();
		else
		{
			new Thread(new Runnable() {
				public void run() {
					
					// This local shadows the picker's index field. Example: names [A, B] and ids
					// [11, 12] with old name B give index 1, so 12 is sent along with the new
					// name.
					int index = GroupInfo.listGroupName.indexOf(groupNameOld);
					
					sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
					String mobile = GroupMasterInfo.loginId;
					
					String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");

					String type_0 = "3015";

					String content_0 = mobile+PConstant.SEPERATOR
							+ GroupInfo.listGroupId.get(index)+PConstant.SEPERATOR
							+ groupNameNew;
					String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "renameGroup");
					msg.setData(b);
					myHandler.sendMessage(msg);

				}
			}).start();
		}
	}

	// 1删除分组
	protected void delGroup() {
		new Thread(new Runnable() {
			public void run() {

				// The group is sent by id, not by name.
				String groupIdDel = GroupInfo.listGroupId.get(currGroup);
				
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
				String mobile = GroupMasterInfo.loginId;
				
				String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");

				String type_0 = "3013";

				// Fields in order: login id, group id, fixed "0".
				String content_0 = mobile+PConstant.SEPERATOR
						+groupIdDel+PConstant.SEPERATOR+"0";
				String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "delGroup");
				msg.setData(b);
				myHandler.sendMessage(msg);

			}
		}).start();

	}

	// 0创建分组
	protected void createGroup() {
		// Read on the UI thread before validation; the worker sends this value.
		groupName = et.getText().toString();

		if (Util.isEmpty(groupName)) {
			Toast.makeText(getBaseContext(), "创建的分组名不能为空！", Toast.LENGTH_LONG).show();
		} else {

			new Thread(new Runnable() {
				public void run() {
					
					sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
					String mobile = GroupMasterInfo.loginId;
					
					String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");

					String type_0 = "3010";

					// Only the login id and the new name are sent; whether creation succeeded is
					// judged from the reply in MyHandler.
					String content_0 = mobile+PConstant.SEPERATOR
							+ groupName;
					String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "createGroup");
					msg.setData(b);
					myHandler.sendMessage(msg);

				}
			}).start();
		}
	}

	/**
	 * Turns a text field into a picker trigger: each ACTION_DOWN opens showDialogGroupInfo for
	 * that field. Returning true for every event consumes the touch, so the view's own touch
	 * handling does not run.
	 */
	void setToucher(final EditText et) {
		et.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showDialogGroupInfo(et);
					break;
				}
				return true;
			}
		});
	}

	/* 初始化分组信息列表 */
	void getGroupInfo() {

		// Sends the login id alone and posts the reply with flag getGroupInfo. It is called from
		// onResume, from the broadcast receiver and after each successful change.
		new Thread(new Runnable() {
			public void run() {
				
				sp_account = getBaseContext().getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
				String mobile = GroupMasterInfo.loginId;
				String uri_ = sp_account.getString("NEW_URI", "203.0.113.5:8080");

				String type_0 = "3011";

				String content_0 = GroupMasterInfo.loginId;
				String result = PHttpUtil.httGetMethod(type_0, content_0, uri_);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "getGroupInfo");
				msg.setData(b);
				myHandler.sendMessage(msg);

			}
		}).start();
	}

	/**
	 * Appends one map per group, holding the name under key "group", in listGroupName order. It
	 * does not clear the list first, so a second call duplicates the rows.
	 */
	void iniGroup(List<Map<String, String>> list) {
		for (int i = 0; i < GroupInfo.listGroupName.size(); i++) {
			map = new HashMap<String, String>();
			map.put("group", GroupInfo.listGroupName.get(i));
			list.add(map);
		}
	}

	/**
	 * For each group i, builds one map per member j from the same [i][j] slot of the parallel
	 * GroupInfo lists. The member count comes from listGroupItemAccount, so every other per-member
	 * list must be at least as long for each group.
	 */
	void iniGroupItem(List<List<Map<String, String>>> listChilds) {
		for (int i = 0; i < GroupInfo.listGroupName.size(); i++) {
			List<Map<String, String>> listChild = new ArrayList<Map<String, String>>();
			for (int j = 0; j < GroupInfo.listGroupItemAccount.get(i).size(); j++) {
				map = new HashMap<String, String>();
				map.put("nick", GroupInfo.listGroupItemNick.get(i).get(j));
				map.put("account", GroupInfo.listGroupItemAccount.get(i).get(j));
				map.put("online", GroupInfo.listGroupItemOnlineStatus.get(i).get(j));
				map.put("agreement", GroupInfo.listGroupItemAgreementStatus.get(i).get(j));
				map.put("inclass", GroupInfo.listGroupItemInClassStatus.get(i).get(j));
				map.put("privilege", GroupInfo.listGroupItemPrivilege.get(i).get(j));
				listChild.add(map);
			}
			listChilds.add(listChild);
		}
	}
	
	/**
	 * Keeps no copy of its own; every count and cell is read from GroupInfo's static lists at call
	 * time, so rebinding it with setListAdapter makes the list rebuild from their current
	 * contents. The group count comes from listGroupId, titles from listGroupName and children
	 * from listGroupItemAccount, so these lists must stay the same length.
	 */
	final ExpandableListAdapter eAdapter = new BaseExpandableListAdapter() {

		public Object getChild(int groupPosition, int childPosition) {
			return GroupInfo.listGroupItemAccount.get(groupPosition).get(childPosition);
		}

		// Ids are plain positions within the group.
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			View view = null;

			LayoutInflater inflater = LayoutInflater.from(getBaseContext());
			// A new row is inflated on every call; convertView is not reused.
			view = inflater.inflate(R.layout.mgroupitemview, null);
			TextView tvNick = (TextView) view.findViewById(R.id.textViewNick);
			TextView tvAccount = (TextView) view.findViewById(R.id.textViewAccount);
			TextView tvOnline = (TextView) view.findViewById(R.id.textViewOnline);
			TextView tvAgreement = (TextView) view.findViewById(R.id.textViewAgreement);
			TextView tvInClass = (TextView) view.findViewById(R.id.textViewInClass);
			TextView tvPrivilege = (TextView) view.findViewById(R.id.textViewPrivilege);

			tvNick.setText(GroupInfo.listGroupItemNick.get(groupPosition).get(childPosition));
			tvAccount.setText(GroupInfo.listGroupItemAccount.get(groupPosition).get(childPosition));
			String online = "";
			// Only "true", in any case, counts as online; any other value shows 不在线.
			if (GroupInfo.listGroupItemOnlineStatus.get(groupPosition).get(childPosition).equalsIgnoreCase("true"))
				online = "在线";
			else
				online = "不在线";
			tvOnline.setText(online);

			 String ss = new String("");
			// "1" maps to 同意, "0" to 不同意 and "2" to 待处理; any other value leaves the cell empty.
			if (GroupInfo.listGroupItemAgreementStatus.get(groupPosition).get(childPosition).equalsIgnoreCase("1"))
			{
				ss = "同意";
			}
			else if (GroupInfo.listGroupItemAgreementStatus.get(groupPosition).get(childPosition).equalsIgnoreCase("0"))
			{
				ss = "不同意";
			}
			else if (GroupInfo.listGroupItemAgreementStatus.get(groupPosition).get(childPosition).equalsIgnoreCase("2"))
			{
				ss = "待处理";
			}
			tvAgreement.setText(ss);

			String inClassStatus = "";
			// "0" shows 上课 and any other value shows 下课.
			if (GroupInfo.listGroupItemInClassStatus.get(groupPosition).get(childPosition).equalsIgnoreCase("0"))
				inClassStatus = "上课";
			else
				inClassStatus = "下课";
			tvInClass.setText(inClassStatus);

			String privileged = "";
			// "0" shows 有权限 and any other value shows 无权限.
			if (GroupInfo.listGroupItemPrivilege.get(groupPosition).get(childPosition).equalsIgnoreCase("0"))
				privileged = "有权限";
			else
				privileged = "无权限";
			tvPrivilege.setText(privileged);

			// Each member row gets the same eleven-entry menu; its orders 0 to 10 must stay in
			// step with the switch in onMenuItemSelected.
			view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

					menu.add(0, 0, 0, "创建分组");
					menu.add(0, 0, 1, "删除分组");
					menu.add(0, 0, 2, "重命名分组");
					menu.add(0, 0, 3, "批量一键上课");
					menu.add(0, 0, 4, "批量一键下课");
					menu.add(0, 0, 5, "添加组成员");
					menu.add(0, 0, 6, "删除组成员");
					menu.add(0, 0, 7, "移动组成员");
					menu.add(0, 0, 8, "取消成员监管");
					menu.add(0, 0, 9, "单人一键上课");
					menu.add(0, 0, 10, "单人一键下课");

					// The row's positions are saved while the menu is built, before an entry is
					// chosen, so the dialogs opened from the menu act on this row.
					currGroup = groupPosition;
					currGroupItem = childPosition;
				}
			});

			return view;
		}

		public int getChildrenCount(int groupPosition) {
			return GroupInfo.listGroupItemAccount.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			// Returns the group's list of member accounts, not its name.
			return GroupInfo.listGroupItemAccount.get(groupPosition);
		}

		// The group count comes from listGroupId, while getGroupView reads names at the same
		// positions.
		public int getGroupCount() {
			return GroupInfo.listGroupId.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = null;
			System.out.println("----groupPosition-----" + groupPosition);

			LayoutInflater inflater = LayoutInflater.from(getBaseContext());
			view = inflater.inflate(R.layout.mgroupview, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_group);
			// The header shows only the group name, taken by position.
			tv.setText(GroupInfo.listGroupName.get(groupPosition));

			return view;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	};

	
	/* 自定义broadcastReceiver */
	BroadcastReceiver brr = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's contents are ignored; any matching broadcast simply triggers a refetch.
			getGroupInfo();

		}
	};


	/**
	 * Receives every worker reply on the UI thread. A reply first passes PHttpUtil.getResult, and
	 * any outcome other than "success" is shown as is. Otherwise the flag picks a branch, where a
	 * raw result of "0" gives a success toast and a refetch and any other result shows
	 * OrderModel.toast_msg. For getGroupInfo, a "0" rebinds eAdapter instead.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle b = msg.getData();
			String result = b.getString("result");
			String flag = b.getString("flag");

			String show = PHttpUtil.getResult(result);// 返回值参数说明
			// Comparison ignores case; the same string from getResult is the text shown on
			// failure.
			if (!show.equalsIgnoreCase("success"))
				Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT).show();
			else
				{

				// 1删除分组返回
				if (flag.equalsIgnoreCase("delGroup"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						Toast.makeText(getBaseContext(), "删除组成功", Toast.LENGTH_SHORT).show();
						// Each successful change refetches, so the list shows the server's state
						// instead of being edited locally.
						getGroupInfo();
					}
					else
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
				}

				// 0创建分组返回
				if (flag.equalsIgnoreCase("createGroup"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						Toast.makeText(getBaseContext(), "创建成功", Toast.LENGTH_SHORT).show();
						getGroupInfo();
					}
					else
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
				}

				// 2重命名分组返回
				if (flag.equalsIgnoreCase("renameGroup"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						Toast.makeText(getBaseContext(), "重命名组成功", Toast.LENGTH_SHORT).show();
						getGroupInfo();
					}
					else
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
				}

				// 5删除分组成员返回
				if (flag.equalsIgnoreCase("delGroupItem"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						Toast.makeText(getBaseContext(), "删除组成员成功", Toast.LENGTH_SHORT).show();
						getGroupInfo();
					}
					else
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
				}

				// 6移动分组成员返回
				if (flag.equalsIgnoreCase("moveGroupItem"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						Toast.makeText(getBaseContext(), "移动组成员成功！", Toast.LENGTH_SHORT).show();
						getGroupInfo();
					}
					else
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
				}

				// 7取消监督分组成员返回
				if (flag.equalsIgnoreCase("desuperviseGroupItem"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						Toast.makeText(getBaseContext(), "取消监护成功！", Toast.LENGTH_SHORT).show();
						getGroupInfo();
					}
					else
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
				}

				// 4添加分组成员返回
				if (flag.equalsIgnoreCase("addGroupItem"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						// Adding only sends a request, so the toast reports the request as sent
						// rather than the member as added.
						Toast.makeText(getBaseContext(), "添加请求已发出，请稍后！", Toast.LENGTH_SHORT).show();
						getGroupInfo();
					}
					else
					{
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}
				}

				// 10批量一键下课设置返回
				if (flag.equalsIgnoreCase("classOffGroup"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						// Each class-off reply is reported as cancelling class-on; the group form
						// refreshes the list like the others.
						Toast.makeText(getBaseContext(), "取消批量一键上课成功！", Toast.LENGTH_SHORT).show();
						getGroupInfo();
					}
					else
					{
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}
				}

				// 9单个成员一键下课设置返回
				if (flag.equalsIgnoreCase("classOffGroupItem"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						Toast.makeText(getBaseContext(), "取消单个成员一键上课成功！", Toast.LENGTH_SHORT).show();
						getGroupInfo();
					}
					else
					{
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}
				}

				// 10批量一键上课设置返回
				if (flag.equalsIgnoreCase("classOnGroup"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						Toast.makeText(getBaseContext(), "批量一键上课设置成功！", Toast.LENGTH_SHORT).show();
						getGroupInfo();
					}
					else
					{
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}
				}

				// 9单个成员一键上课设置返回
				if (flag.equalsIgnoreCase("classOnGroupItem"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						Toast.makeText(getBaseContext(), "单个成员一键上课成功！", Toast.LENGTH_SHORT).show();
						getGroupInfo();
					}
					else
					{
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}
				}

				// 初始化分组信息列表返回
				if (flag.equalsIgnoreCase("getGroupInfo"))
				{
					if (result.equalsIgnoreCase("0"))
					{
						// The same adapter is rebound with no new data passed in; the rows come
						// from whatever the GroupInfo lists hold at this point.
						setListAdapter(eAdapter);// 更新adapter
					}
					else
					{
						Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
	}

}
