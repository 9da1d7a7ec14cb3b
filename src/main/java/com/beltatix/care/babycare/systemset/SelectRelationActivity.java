/*
 * Shows a grid of seven relation labels with icons from which the user picks their relation to the
 * child before adding a contact. initData marks each relation already used as a "nickName" in
 * MobileInfo.ContactList as taken. Tapping a taken cell shows a toast; tapping any other opens
 * AddContactActivity with that cell's label and icon. A broadcast on the refresh action finishes
 * the activity; its receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.beltatix.care.babycare.systemset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.MobileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectRelationActivity extends BaseActivity {
	/**
	 * Labels, icons (ResourceId) and availability flags (arr) are parallel arrays indexed by grid
	 * position. All three must keep the same length of seven, because the adapter and the click
	 * handler index them together.
	 */
	private String[] arrDesp={"爷爷","奶奶","爸爸","妈妈","外公","外婆","其它"};
	/**
	 * String flags where "false" means a contact with that label already exists. Only indices 0 to
	 * 5 are ever cleared, so the last entry always stays selectable.
	 */
	private String[] arr={"true","true","true","true","true","true","true"};
	private int[] ResourceId = new int[]{R.drawable.addcontact_yeye,R.drawable.addcontact_nainai,R.drawable.addcontact_baba,R.drawable.addcontact_mama,R.drawable.addcontact_waigong,R.drawable.addcontact_waipo,R.drawable.addcontact_other};
	private List<Map<String,String>> ContactList=new ArrayList<Map<String,String>>();
	private GridView gridview;
	private BaseAdapter mAdapter = new BaseAdapter(){

		@Override
		public int getCount() {
			
			return arrDesp.length;
		}

		@Override
		public Object getItem(int position) {
			return arrDesp[position];
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder = new ViewHolder();
				// A new cell is inflated only when no recycled view is offered. Recycled cells
				// reuse the holder stored in their tag, which avoids repeated findViewById calls.
				convertView = getLayoutInflater().inflate(R.layout.item_selectrelation, null);
				viewHolder.tv_nickname = (TextView)convertView.findViewById(R.id.tv_nickname);
				viewHolder.iv_head = (ImageView)convertView.findViewById(R.id.iv_head);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			viewHolder.tv_nickname.setText(arrDesp[position]);
			viewHolder.iv_head.setImageResource(ResourceId[position]);
			return convertView;
		}
		
		private class ViewHolder{
			TextView tv_nickname;
			ImageView iv_head;
		}
		
	};
	private BroadcastReceiver myrReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectrelation);
		initView();
		initData();
		IntentFilter myIntentFilter = new IntentFilter("com.beltatix.care.babycare.systemset.refresh");
		registerReceiver(myrReceiver, myIntentFilter);
	}

	private void initData() {
		// Copies the shared contact list, then flags each relation that is already used as a
		// nickName. Every entry must hold a "nickName" key, because a missing one makes equals
		// throw. Flags are only ever set to "false" and never back, so this relies on running once
		// per activity instance.
		ContactList.clear(); 
		ContactList.addAll(MobileInfo.ContactList);
		for (int i = 0; i < ContactList.size(); i++) {
			 if(ContactList.get(i).get("nickName").equals("爷爷")){
				 arr[0]="false";
			 }else if(ContactList.get(i).get("nickName").equals("奶奶")){
				 arr[1]="false";
			 }else if(ContactList.get(i).get("nickName").equals("爸爸")){
				 arr[2]="false";
			 }
			 else if(ContactList.get(i).get("nickName").equals("妈妈")){
				 arr[3]="false";
			 }else if(ContactList.get(i).get("nickName").equals("外公")){
				 arr[4]="false";
			 }else if(ContactList.get(i).get("nickName").equals("外婆")){
				 arr[5]="false";
			 }
		}
	}

	private void initView() {
		initTitle();
		tv_Title.setText("与宝贝的关系");
		gridview = (GridView)findViewById(R.id.gridview);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Taken relations are refused with a toast. For example, a contact whose nickName
				// matches arrDesp[3] sets arr[3] to "false", so tapping position 3 opens nothing.
				if(arr[position].equals("false")){
					showToast("已经存在该联系人了!");
				}else{
					Intent intent = new Intent(SelectRelationActivity.this,AddContactActivity.class);
					intent.putExtra("nickname", arrDesp[position]);
					// Passes the caller's "checkbox" extra through unchanged, defaulting to false
					// when it is absent.
					intent.putExtra("checkbox", getIntent().getBooleanExtra("checkbox", false));
					intent.putExtra("resourceid", ResourceId[position]);
					startActivity(intent);
				}
			
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);

	}
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate so that it does not outlive the
		// activity.
		unregisterReceiver(myrReceiver);
		super.onDestroy();
	}
}
