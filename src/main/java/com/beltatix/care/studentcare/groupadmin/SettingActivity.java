/*
 * Provides the group-administration settings screen: each row opens a dialog for creating,
 * deleting or renaming a group, adding or removing a member, moving a member between groups, or
 * ending supervision of a member. Group names are chosen from GroupInfo.listGroupName through a
 * picker dialog and turned into ids by taking the same index in GroupInfo.listGroupId, so those
 * two lists must stay parallel. Each confirmed dialog copies its input into a field, checks it,
 * and starts a worker thread that sends one request via PHttpUtil.httGetMethod. The worker passes
 * the raw result and an operation flag to MyHandler, which reports the outcome with a Toast on the
 * main thread.
 */
package com.beltatix.care.studentcare.groupadmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.model.GroupInfo;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every settings row, so a single onClick dispatches all of them by
 * view id.
 */
public class SettingActivity extends Activity implements View.OnClickListener{

	private RelativeLayout addGroupItem;
	private View layout;
	/**
	 * These fields are reassigned each time their dialog is inflated, so the action methods always
	 * read the inputs of the most recently shown dialog.
	 */
	private EditText etNewGroupItem, etDestGroup, etDelGroupItem, etDelDestGroup, etMoveGroupItem, etOldGroup, etNewGroup,etDesuperviseGroupItem,etDesuperviseDestGroup;
	/**
	 * Inputs of the create, delete and rename dialogs, filled in by the dialog builders and read
	 * later by the matching action methods.
	 */
	private EditText et, et_del, et_old, et_new;
	private RelativeLayout classOnItem, classOffItem, classOnGroup, classOffGroup, creatGroup, delGroup, renameGroup,
			delGroupItem, moveGroupItem, desuperviseGroupItem;
	/**
	 * Each dialog builder sets this to a number from 0 to 5 before showing itself.
	 */
	int what =-1;		//什么dialog的listener
	/**
	 * Position chosen in the group picker, written by its single-choice listener and read when its
	 * positive button is pressed; -1 means nothing has been chosen yet.
	 */
	private int index =-1;	//确认分组的下标
	/**
	 * The action methods copy dialog text into these strings on the main thread, and their worker
	 * threads then read them when building the request.
	 */
	String groupName = new String();
	String groupNameDel = new String();
	String delGroupItemName = new String();
	String delDestGroupName = new String();
	String groupNameOld = new String();
	String groupNameNew = new String();
	String newGroupItem = new String();
	String destGroupAdd = new String();
	String moveGroupItem0 = new String();
	String oldGroup = new String();
	String newGroup = new String();
	String desuperviseGroupItem0 = new String();
	String desuperviseDestGroup = new String();
	/**
	 * Reassigned inside every worker thread from the "sp_njzx_care" preferences, which supply the
	 * account phone under "phone_s0" and the server address under "NEW_URI".
	 */
	SharedPreferences sp_account;
	/**
	 * Rebuilt from GroupInfo.listGroupName each time the group picker opens.
	 */
	CharSequence[] items = null;
	private RelativeLayout classOn;
	/**
	 * Created in onCreate, which runs on the main thread, so every message the worker threads send
	 * is handled on the UI thread.
	 */
	MyHandler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView; calling it afterwards makes the
		// framework throw.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msetting);
		// Views are looked up before registerListener runs, because the listener calls would hit
		// null fields otherwise.
		iniViews();
		TextView title = (TextView)findViewById(R.id.NavigateTitle);
		title.setText("功能设置");
		
		registerListener();
		
		myHandler = new MyHandler();
		
	}

	/**
	 * Looks up every clickable settings row from R.layout.msetting and keeps it in a field.
	 */
	void iniViews() {

		creatGroup = (RelativeLayout) findViewById(R.id.creat_group);
		delGroup = (RelativeLayout) findViewById(R.id.del_group);
		renameGroup = (RelativeLayout) findViewById(R.id.rename_group);
		addGroupItem = (RelativeLayout) findViewById(R.id.add_groupitem);
		delGroupItem = (RelativeLayout) findViewById(R.id.del_groupitem);
		moveGroupItem = (RelativeLayout) findViewById(R.id.move_groupitem);
		desuperviseGroupItem = (RelativeLayout) findViewById(R.id.desupervise_groupitem);
		classOnItem = (RelativeLayout) findViewById(R.id.class_on_item);
		classOffItem = (RelativeLayout) findViewById(R.id.class_off_item);
		classOnGroup = (RelativeLayout) findViewById(R.id.class_on_group);
		classOffGroup = (RelativeLayout) findViewById(R.id.class_off_group);
	}

	/**
	 * Routes clicks on every row to this activity's onClick.
	 */
	void registerListener() {

		creatGroup.setOnClickListener(this);
		delGroup.setOnClickListener(this);
		renameGroup.setOnClickListener(this);
		addGroupItem.setOnClickListener(this);
		delGroupItem.setOnClickListener(this);
		moveGroupItem.setOnClickListener(this);
		desuperviseGroupItem.setOnClickListener(this);
		classOnItem.setOnClickListener(this);
		classOffItem.setOnClickListener(this);
		classOnGroup.setOnClickListener(this);
		classOffGroup.setOnClickListener(this);

	}

	/**
	 * Maps each row id to the dialog that belongs to it; a dialog's positive button then calls the
	 * matching action method, which validates the input and starts the network request.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.creat_group:
			showDialogCreate();
			break;
		case R.id.del_group:
			showDialogDel();
			break;
		case R.id.rename_group:
			showDialogRename();
			break;
		case R.id.add_groupitem:
			showDialogAddGroupItem();
			break;
		case R.id.del_groupitem:
			showDialogDelGroupItem();
			break;
		case R.id.move_groupitem:
			showDialogMoveGroupItem();
			break;
		case R.id.desupervise_groupitem:
			showDialogDesuperviseGroupItem();
			break;
		case R.id.class_on_group:
			showDialogClassOn();
			break;
		case R.id.class_off_group:
			showDialogClassOffGroup();
			break;
		case R.id.class_on_item:
			showDialogClassOnGroupItem();
			break;
		case R.id.class_off_item:
			showDialogClassOffGroupItem();
			break;
		}

	}

	private void showDialogClassOn() {

	}

	// 创建分组对话框
	void showDialogCreate() {

		layout = getLayoutInflater().inflate(R.layout.mdialog_create, null);
		et = (EditText) layout.findViewById(R.id.editText1);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请输入分组名？")
				.setTitle("创建分组")
				.setView(layout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// createGroup reads et when the button is pressed, so the text entered at
						// that moment is what gets sent.
						createGroup();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	// 删除分组对话框
	void showDialogDel() {

		what = 0;		
		layout = getLayoutInflater().inflate(R.layout.mdialog_del, null);
		et_del = (EditText) layout.findViewById(R.id.editTextDel);
		
		// The field cannot be typed into; touching it opens the group picker, which writes the
		// chosen name into it.
		setToucher(et_del);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请输入分组名？")
				.setTitle("删除分组")
				.setView(layout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						delGroup();
					}

				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	// 重命名对话框
	void showDialogRename() {

		what =1;
		layout = getLayoutInflater().inflate(R.layout.mdialog_rename, null);
		et_old = (EditText) layout.findViewById(R.id.editTextOld);
		et_new = (EditText) layout.findViewById(R.id.editTextNew);
		
		// Only the old name comes from the picker; the new name is typed into et_new.
		setToucher(et_old);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请分别输入新旧分组名？")
				.setTitle("分组更名")
				.setView(layout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						renameGroup();
					}

				});

		AlertDialog alert = builder.create();
		alert.show();

	}
	

	// 分组信息对话框，确定需要操作的分组
	void showDialogGroupInfo(final EditText et) {
		
		// The names are copied once, when the picker is built; changes made to the list while it
		// is open do not show up in it.
		int m =GroupInfo.listGroupName.size();
		items = new CharSequence[m];
		for(int i=0;i<m;i++){
			items[i]= GroupInfo.listGroupName.get(i);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择 分组")
				.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Choosing an item only records its position; nothing is written until the
						// positive button is pressed.
						index = which;
					
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// If no choice has been recorded, the field is left unchanged and the user
						// is asked to choose a group.
						if(index !=-1){							
							// The index refers to the same list the items were copied from, so it
							// maps back to the displayed name.
							et.setText(GroupInfo.listGroupName.get(index));
						}else{
							
							Toast.makeText(SettingActivity.this, "请选择分组！", Toast.LENGTH_LONG).show();
						}
						 
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
		

	}

	// 添加组成员
	void showDialogAddGroupItem() {

		what=2;   
		layout = getLayoutInflater().inflate(R.layout.mdialog_addgroupitem, null);
		etNewGroupItem = (EditText) layout.findViewById(R.id.editTextNewGroupItem);
		etDestGroup = (EditText) layout.findViewById(R.id.editTextDestGroup);

		
		// The target group is picked from the list, while the member number is typed.
		setToucher(etDestGroup);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请分别输入要添加的成员及目标分组？")
				.setTitle("添加分组成员")
				.setView(layout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						addGroupItem();
					}

				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	// 删除组成员
	void showDialogDelGroupItem() {

		what =3;   			
		layout = getLayoutInflater().inflate(R.layout.mdialog_delgroupitem, null);
		etDelGroupItem = (EditText) layout.findViewById(R.id.editTextDelGroupItem);
		etDelDestGroup = (EditText) layout.findViewById(R.id.editTextDelDestGroup);

		
		// The group comes from the picker; delGroupItem later checks that the typed member is
		// listed under that group.
		setToucher(etDelDestGroup);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请分别输入要删除的成员及目标分组？")
				.setTitle("删除分组成员")
				.setView(layout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						delGroupItem();
					}

				});

		AlertDialog alert = builder.create();
		alert.show();
		
	}

	// 移动组成员对话框
	void showDialogMoveGroupItem() {

		what=4;   
		layout = getLayoutInflater().inflate(R.layout.mdialog_movegroupitem, null);
		etMoveGroupItem = (EditText) layout.findViewById(R.id.editTextMoveGroupItem);
		etOldGroup = (EditText) layout.findViewById(R.id.editTextOldGroup);
		etNewGroup = (EditText) layout.findViewById(R.id.editTextNewGroup);

		
		// Both the source and the target group are filled from the picker.
		setToucher(etOldGroup);
		setToucher(etNewGroup);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请分别输入要移动的成员及原分组和目标分组？")
				.setView(layout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						moveGroupItem();
					}

				});

		AlertDialog alert = builder.create();
		alert.show();
		
	}

	// 取消分组监护对话框
	void showDialogDesuperviseGroupItem() {

		what=5;   
		layout = getLayoutInflater().inflate(R.layout.mdialog_desupervisegroupitem, null);
		etDesuperviseGroupItem = (EditText) layout.findViewById(R.id.editTextDesuperviseGroupItem);
		etDesuperviseDestGroup = (EditText) layout.findViewById(R.id.editTextDesuperviseDestGroup);

		
		// The group field is filled from the picker; the member number is typed.
		setToucher(etDesuperviseDestGroup);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请分别输入要取消监护的成员及所在分组？")
				.setTitle("取消监护分组成员")
				.setView(layout)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						desuperviseGroupItem();
					}

				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	void showDialogClassOnGroupItem() {

	}

	void showDialogClassOffGroupItem() {

	}

	void showDialogClassOnGroup() {

	}

	void showDialogClassOffGroup() {

	}

	/**
	 * Rejects an empty name with a Toast; otherwise it sends action "3010" with the account phone
	 * and the new name, tagged "createGroup" for MyHandler.
	 */
	void createGroup() {
		
		groupName = et.getText().toString();
		if (Util.isEmpty(groupName)) {
			Toast.makeText(getBaseContext(), "创建的分组名不能为空！", Toast.LENGTH_LONG).show();
		} else {

			// The request runs on its own thread, because Android does not allow network calls on
			// the main thread; the result comes back through myHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {

					sp_account = getBaseContext().getSharedPreferences(
							"sp_njzx_care", Context.MODE_PRIVATE);
					sp_account.getString("phone_s0", "0");
					// The server address is read from preferences, with a built-in default used
					// when none has been stored.
					String NEW_URI = sp_account.getString("NEW_URI",
							"203.0.113.1:8080");
					String actType = "3010";
					// The request body is fields joined by PConstant.SEPERATOR: for phone P and
					// name N it is P, SEPERATOR, N.
					String reqContent = sp_account.getString(
							"phone_s0", "0")
							+ PConstant.SEPERATOR
							+ groupName;

					String result = PHttpUtil.httGetMethod(actType, reqContent,
							NEW_URI);

					Message msg = new Message(); // Message 对象

					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "createGroup");

					msg.setData(b);

					// The worker thread does not touch the UI; it only posts the result, and the
					// Toast is shown by MyHandler on the main thread.
					myHandler.sendMessage(msg);
				}
			}).start();
		}

	}

	// 删除组的操作
	void delGroup() {

		groupNameDel = et_del.getText().toString();
		if (Util.isEmpty(groupNameDel)) {
			Toast.makeText(getBaseContext(), "要删除的分组名不能为空！", Toast.LENGTH_LONG).show();
		} else {
			
			new Thread(new Runnable() {
				@Override
				public void run() {
										
					// The id is taken at the same position as the name in the parallel lists, so
					// the name must be an exact entry of listGroupName, as the picker guarantees.
					String groupIdDel =GroupInfo.listGroupId.get(GroupInfo.listGroupName.indexOf(groupNameDel));				
					
					sp_account = getBaseContext().getSharedPreferences(
							"sp_njzx_care", Context.MODE_PRIVATE);
					sp_account.getString("phone_s0", "0");
					String NEW_URI = sp_account.getString("NEW_URI",
							"203.0.113.1:8080");
					String actType = "3013";
					// Example: phone P and group id G give P, SEPERATOR, G, SEPERATOR, "0".
					String reqContent = sp_account.getString(
							"phone_s0", "0")
							+ PConstant.SEPERATOR
						    + groupIdDel
							+ PConstant.SEPERATOR
							+ "0";

					String result = PHttpUtil.httGetMethod(actType, reqContent,
							NEW_URI);

					Message msg = new Message(); // Message 对象

					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "delGroup");

					msg.setData(b);

					myHandler.sendMessage(msg);
				}
			}).start();
		}

	}

	// 分组重命名
	void renameGroup() {

		groupNameOld = et_old.getText().toString();
		groupNameNew = et_new.getText().toString();

		if (Util.isEmpty(groupNameOld)) {
			Toast.makeText(getBaseContext(), "原分组名不能为空！", Toast.LENGTH_LONG).show();
		} else if (Util.isEmpty(groupNameNew)) {
			Toast.makeText(getBaseContext(), "分组的新名称不能为空！", Toast.LENGTH_LONG).show();
		} else {

			new Thread(new Runnable() {
				@Override
				public void run() {
					
					// This local index hides the picker's index field and is used only to find the
					// old group's id.
					int index = GroupInfo.listGroupName.indexOf(groupNameOld);					

					sp_account = getBaseContext().getSharedPreferences(
							"sp_njzx_care", Context.MODE_PRIVATE);
					sp_account.getString("phone_s0", "0");
					String NEW_URI = sp_account.getString("NEW_URI",
							"203.0.113.1:8080");
					String actType = "3015";
					String reqContent = sp_account.getString(
							"phone_s0", "0")
							+ PConstant.SEPERATOR
							+ GroupInfo.listGroupId.get(index)
							+ PConstant.SEPERATOR
							+ groupNameNew;

					String result = PHttpUtil.httGetMethod(actType, reqContent,
							NEW_URI);

					Message msg = new Message(); // Message 对象

					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "renameGroup");

					msg.setData(b);

					myHandler.sendMessage(msg);
				}
			}).start();
		}

	}

	// addGroup group item account
	void addGroupItem() {

		newGroupItem = etNewGroupItem.getText().toString();
		destGroupAdd = etDestGroup.getText().toString();

		if (Util.isEmpty(newGroupItem)) {
			Toast.makeText(getBaseContext(), "要添加的分组成员号码不能为空！", Toast.LENGTH_LONG).show();
		} else if (Util.isEmpty(destGroupAdd)) {
			Toast.makeText(getBaseContext(), "分组的名称不能为空！", Toast.LENGTH_LONG).show();
		} else {
			
			new Thread(new Runnable() {
				@Override
				public void run() {				
					// The target group is found by name in listGroupName and its id is read from
					// listGroupId at that position.
					int indexGroup = GroupInfo.listGroupName.indexOf(destGroupAdd);	
					
					sp_account = getBaseContext().getSharedPreferences(
							"sp_njzx_care", Context.MODE_PRIVATE);
					sp_account.getString("phone_s0", "0");
					String NEW_URI = sp_account.getString("NEW_URI",
							"203.0.113.1:8080");
					String actType = "5010";
					// Five fields in this order: phone, member number, "1", device id from
					// Util.getDeviceId, group id.
					String reqContent = sp_account.getString(
							"phone_s0", "0")
							+ PConstant.SEPERATOR
							+ newGroupItem
							+ PConstant.SEPERATOR
							+ "1"
							+ PConstant.SEPERATOR
							+Util.getDeviceId(SettingActivity.this)
							+PConstant.SEPERATOR
							+GroupInfo.listGroupId.get(indexGroup);
			
					String result = PHttpUtil.httGetMethod(actType, reqContent,
							NEW_URI);

					Message msg = new Message(); // Message 对象

					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "addGroupItem");

					msg.setData(b);

					myHandler.sendMessage(msg);
				}
			}).start();
		}

	}

	// 删除组成员
	void delGroupItem() {

		delGroupItemName = etDelGroupItem.getText().toString();
		delDestGroupName = etDelDestGroup.getText().toString();

		if (Util.isEmpty(delGroupItemName)) {
			Toast.makeText(getBaseContext(), "要删除的分组成员号码不能为空！", Toast.LENGTH_LONG).show();
		} else if (Util.isEmpty(delDestGroupName)) {

			Toast.makeText(getBaseContext(), "分组的名称不能为空！", Toast.LENGTH_LONG).show();
			
		} else if (!GroupInfo.listGroupItemAccount.get(GroupInfo.listGroupName.indexOf(delDestGroupName)).contains(delGroupItemName)) {
			Toast.makeText(getBaseContext(), "该分组中没有此成员！", Toast.LENGTH_LONG).show();
		} else {
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					int indexGroup = GroupInfo.listGroupName.indexOf(delDestGroupName);	
					// Finding the member's position and then reading it back yields the same
					// account string that passed the contains check.
					int indexGroupItem =GroupInfo.listGroupItemAccount.get(indexGroup).indexOf(delGroupItemName);
					sp_account = getBaseContext().getSharedPreferences(
							"sp_njzx_care", Context.MODE_PRIVATE);
					sp_account.getString("phone_s0", "0");
					String NEW_URI = sp_account.getString("NEW_URI",
							"203.0.113.1:8080");
					String actType = "3013";
					// Example: phone P and account A give P, SEPERATOR, "0", SEPERATOR, A.
					String reqContent = sp_account.getString(
							"phone_s0", "0")
							+ PConstant.SEPERATOR
							+ "0" + PConstant.SEPERATOR
							+ GroupInfo.listGroupItemAccount.get(indexGroup).get(indexGroupItem);
					

					
					String result = PHttpUtil.httGetMethod(actType, reqContent,
							NEW_URI);

					Message msg = new Message(); // Message 对象

					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "delGroupItem");

					msg.setData(b);

					myHandler.sendMessage(msg);
				}
			}).start();
			
		}

	}

	// 移动组成员
	void moveGroupItem() {

		moveGroupItem0 = etMoveGroupItem.getText().toString();
		oldGroup = etOldGroup.getText().toString();
		newGroup = etNewGroup.getText().toString();

		if (Util.isEmpty(moveGroupItem0)) {
			Toast.makeText(getBaseContext(), "要移动的分组成员号码不能为空！", Toast.LENGTH_LONG).show();
		} else if (Util.isEmpty(oldGroup)) {
			Toast.makeText(getBaseContext(), "原分组的名称不能为空！", Toast.LENGTH_LONG).show();
		} else if(Util.isEmpty(newGroup)){
			Toast.makeText(getBaseContext(), "目标分组的名称不能为空！", Toast.LENGTH_LONG).show();
			
		}else {

			new Thread(new Runnable() {
				@Override
				public void run() {
											
					sp_account = getBaseContext().getSharedPreferences(
							"sp_njzx_care", Context.MODE_PRIVATE);
					sp_account.getString("phone_s0", "0");
					String NEW_URI = sp_account.getString("NEW_URI",
							"203.0.113.1:8080");
					String actType = "3014";
					// Both ids are looked up by name in the parallel lists, so both names must be
					// exact entries, which the pickers provide.
					String reqContent = sp_account.getString(
							"phone_s0", "0")
							+ PConstant.SEPERATOR
							+ moveGroupItem0
							+ PConstant.SEPERATOR
							+ GroupInfo.listGroupId.get(
									GroupInfo.listGroupName.indexOf(oldGroup))
							+ PConstant.SEPERATOR
							+ GroupInfo.listGroupId.get(
									GroupInfo.listGroupName.indexOf(newGroup));

					String result = PHttpUtil.httGetMethod(actType, reqContent,
							NEW_URI);

					Message msg = new Message(); // Message 对象

					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "moveGroupItem");

					msg.setData(b);

					myHandler.sendMessage(msg);
				}
			}).start();

		}

	}

	/**
	 * Requires a member number and a group name; it then sends action "3030" tagged
	 * "desuperviseGroupItem".
	 */
	void desuperviseGroupItem() {

		desuperviseGroupItem0 = etDesuperviseGroupItem.getText().toString();
		desuperviseDestGroup = etDesuperviseDestGroup.getText().toString();

		if (Util.isEmpty(desuperviseGroupItem0)) {
			Toast.makeText(getBaseContext(), "成员号码不能为空！", Toast.LENGTH_LONG).show();
		} else if (Util.isEmpty(desuperviseDestGroup)) {
			Toast.makeText(getBaseContext(), "分组的名称不能为空！", Toast.LENGTH_LONG).show();
		} else {
			
			new Thread(new Runnable() {
				@Override
				public void run() {            //提交取消监护的服务器		
					
					sp_account = getBaseContext().getSharedPreferences(
							"sp_njzx_care", Context.MODE_PRIVATE);
					sp_account.getString("phone_s0", "0");
					String NEW_URI = sp_account.getString("NEW_URI",
							"203.0.113.1:8080");
					String actType = "3030";
					// The request carries the phone, the member number, this device's id and "1";
					// the group field is checked for emptiness but is not part of the request.
					String reqContent = sp_account.getString(
							"phone_s0", "0")
							+ PConstant.SEPERATOR
							+ desuperviseGroupItem0
							+ PConstant.SEPERATOR
							+ Util.getDeviceId(SettingActivity.this)
							+PConstant.SEPERATOR
							+"1";

					String result = PHttpUtil.httGetMethod(actType, reqContent,
							NEW_URI);

					Message msg = new Message(); // Message 对象

					Bundle b = new Bundle();
					b.putString("result", result);
					b.putString("flag", "desuperviseGroupItem");

					msg.setData(b);

					myHandler.sendMessage(msg);
				}
			}).start();
			
		}

	}
	/**
	 * Turns a text field into a picker-filled field: every press opens the group list, and the
	 * chosen name is written back into this field.
	 */
	void setToucher(EditText et){
		
		// The anonymous listener needs a final reference, and the parameter is not declared final.
		final EditText et01 = et;
		
		et.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN opens the picker, so one press opens one dialog rather than one
				// per move or release event.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showDialogGroupInfo(et01);
					break;
				}
				// Returning true consumes every touch, so the field's own touch handling (focus,
				// cursor, keyboard) does not run and its text comes only from the picker.
				return true;
			}});
		
		
	}
	
	/**
	 * Runs after a group is created successfully; it sends action "3011" with only the phone and
	 * tags the result "getGroupInfo".
	 */
	void getGroupInfo(){  			//查询群组信息
		
		
		new Thread(new Runnable() {

			@Override
			public void run() {

				sp_account = getBaseContext().getSharedPreferences(
						"sp_njzx_care", Context.MODE_PRIVATE);
				sp_account.getString("phone_s0", "0");
				String NEW_URI = sp_account.getString("NEW_URI",
						"203.0.113.1:8080");
				String actType = "3011";
				// Unlike the other requests, the body is just the phone string, with no separator.
				String reqContent = sp_account
						.getString("phone_s0", "0");

				String result = PHttpUtil.httGetMethod(actType, reqContent,
						NEW_URI);

				Message msg = new Message(); // Message 对象

				Bundle b = new Bundle();
				b.putString("result", result);
				b.putString("flag", "getGroupInfo");

				msg.setData(b);

				myHandler.sendMessage(msg);

			}
		}).start();
		
	}

	void classOnGroupItem() {

	}

	void classOffGroupItem() {

	}

	void classOnGroup() {

	}

	void classOffGroup() {

	}

	// 将数组序号作为组名和组ID
	void genGroupData(int m) {

		for (int i = 0; i < m; i++) {

			// add(i, …) inserts at position i; on empty lists this appends in order, while on
			// non-empty lists the existing entries shift right.
			GroupInfo.listGroupName.add(i, "group" + i);
			GroupInfo.listGroupId.add(i, "groupID" + i);

		}

	}

	// 将数组序号作为组成员的昵称、账号、状态参数等
	void genGroupItemData(int m, int n) {

		for (int i = 0; i < m; i++) {
			// New lists are created for each group so that no two groups share a member list.
			List<String> listTemNick = new ArrayList<String>();
			List<String> listTemAccount = new ArrayList<String>();
			List<String> listTemOnline = new ArrayList<String>();
			List<String> listTemAgreement = new ArrayList<String>();
			List<String> listTemInClass = new ArrayList<String>();
			List<String> listTemPrivilege = new ArrayList<String>();

			for (int j = 0; j < n; j++) {

				listTemNick.add(j, "ItemNick" + j);
				listTemAccount.add(j, "ItemAccount" + j);
				listTemOnline.add(j, "OnLine");
				listTemAgreement.add(j, "agreement");
				listTemInClass.add(j, "InClass");
				listTemPrivilege.add(j, "all");

			}
			// 填入每一组成员的信息
			GroupInfo.listGroupItemNick.add(i, listTemNick);
			GroupInfo.listGroupItemAccount.add(i, listTemAccount);
			GroupInfo.listGroupItemOnlineStatus.add(i, listTemOnline);
			GroupInfo.listGroupItemAgreementStatus.add(i, listTemAgreement);
			GroupInfo.listGroupItemInClassStatus.add(i, listTemInClass);
			GroupInfo.listGroupItemPrivilege.add(i, listTemPrivilege);
		}
	}

	/**
	 * Runs on the main thread; it first turns the raw result into a status through
	 * PHttpUtil.getResult, then picks the message from the flag the worker set.
	 */
	class MyHandler extends Handler { // 定义Handler
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle b = msg.getData();
			String result = b.getString("result");
			String flag = b.getString("flag");
		
			// Any status other than "success" is shown to the user as it is, and the flag is
			// ignored.
			String show = PHttpUtil.getResult(result);

			if (!show.equalsIgnoreCase("success")) {

				Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT)
						.show();

			} else {

				// The flags checked here are all different, so each message matches at most one
				// block; a raw result of "0" means success, and anything else shows
				// OrderModel.toast_msg.
				if (flag.equalsIgnoreCase("createGroup")) {

					if (result.equalsIgnoreCase("0")) {

						Toast.makeText(getBaseContext(), "创建成功",
								Toast.LENGTH_SHORT).show();
						// After a successful create, the group list is requested again from the
						// server.
						getGroupInfo();     //更新分组信息
					} else {

						Toast.makeText(getBaseContext(),
								OrderModel.toast_msg, Toast.LENGTH_SHORT)
								.show();
					}

				}

				if (flag.equalsIgnoreCase("delGroup")) {

					if (result.equalsIgnoreCase("0")) {

						Toast.makeText(getBaseContext(), "删除组成功",
								Toast.LENGTH_SHORT).show();
						

					} else {

						Toast.makeText(getBaseContext(),
								OrderModel.toast_msg, Toast.LENGTH_SHORT)
								.show();
					}

				}

				if (flag.equalsIgnoreCase("delGroupItem")) {

					if (result.equalsIgnoreCase("0")) {

						Toast.makeText(getBaseContext(), "删除组成员成功",
								Toast.LENGTH_SHORT).show();
						

					} else {

						Toast.makeText(getBaseContext(),
								 OrderModel.toast_msg, Toast.LENGTH_SHORT)
								.show();
					}

				}

				if (flag.equalsIgnoreCase("renameGroup")) {

					if (result.equalsIgnoreCase("0")) {

						Toast.makeText(getBaseContext(), "重命名组成功",
								Toast.LENGTH_SHORT).show();
						

					} else {

						Toast.makeText(getBaseContext(),
								OrderModel.toast_msg, Toast.LENGTH_SHORT)
								.show();
					}

				}
				
				
				//添加分组成员只提示添加请求已发出即可（result为0）
				if (flag.equalsIgnoreCase("addGroupItem")) {

					if (result.equalsIgnoreCase("0")) {

						Toast.makeText(getBaseContext(), "添加请求已发出，请稍后！",
								Toast.LENGTH_SHORT).show();

					} else {

						Toast.makeText(getBaseContext(),
								OrderModel.toast_msg, Toast.LENGTH_SHORT)
								.show();
					}

				}

				if (flag.equalsIgnoreCase("moveGroupItem")) {

					if (result.equalsIgnoreCase("0")) {

						Toast.makeText(getBaseContext(),"移动组成员成功！", Toast.LENGTH_SHORT)
						.show();

					} else {

						Toast.makeText(getBaseContext(),
								OrderModel.toast_msg, Toast.LENGTH_SHORT)
								.show();
					}

				}

				if (flag.equalsIgnoreCase("desuperviseGroupItem")) {

					if (result.equalsIgnoreCase("0")) {

						Toast.makeText(getBaseContext(),"取消监护成功！", Toast.LENGTH_SHORT)
						.show();

					} else {

						Toast.makeText(getBaseContext(),
								OrderModel.toast_msg, Toast.LENGTH_SHORT)
								.show();
					}

				}
				// A successful group query shows nothing here; only a result other than "0" shows
				// OrderModel.toast_msg.
				if (flag.equalsIgnoreCase("getGroupInfo") && !result.equalsIgnoreCase("0")) {

					Toast.makeText(getBaseContext(),
							OrderModel.toast_msg, Toast.LENGTH_SHORT)
							.show();

				}

			}
		}
	}
}
