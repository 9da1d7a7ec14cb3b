/*
 * List adapter that shows one of three history kinds, chosen by flag, and pages its rows in from
 * the static rewardList, punsihList or prizeList on TempLists. addNewData appends rows to mList
 * twenty at a time. baseNum marks where the next page starts in the source list, and onDataFloor
 * is set once paging has run well past its end. Each row is inflated from the kind's item layout,
 * and tapping a row opens a dialog built from the matching detail layout. Call resetBaseNum before
 * reloading from the start, because addNewData only appends.
 */
package com.beltatix.care.babycare.encourage;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.encourage.net.TempLists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryAdapter extends BaseAdapter{

	private List<HashMap<Integer, String>> sourceList;
	/**
	 * Rows the list shows; addNewData appends to it and resetBaseNum empties it.
	 */
	private List<HashMap<Integer, String>> mList  = new ArrayList<HashMap<Integer,String>>();
	private int location;
	private Context mContext;
	private int flag;//1 奖励,2惩罚,3回馈
	/**
	 * Index in the active TempLists list where the next page of twenty begins; it grows by 20 on
	 * each addNewData call that does not return early.
	 */
	private int baseNum;
	/**
	 * Set by addNewData once baseNum is at least twenty entries past the end of the source list;
	 * read through onDataFloor() and cleared by resetBaseNum.
	 */
	private boolean onDataFloor;
	/**
	 * Last detail dialog, kept so that a tap is ignored while that dialog is still showing.
	 */
	AlertDialog dlg;

	public HistoryAdapter(Context context,int flag) {
		mContext = context;
		this.flag = flag;
		emulatingData1();
	}

	public HistoryAdapter(Context context,List<HashMap<Integer, String>> mList,int flag) {
		mContext = context;
		// The caller's list is kept by reference, so pages added here and the clear in
		// resetBaseNum change that list too.
		this.mList = mList;
		this.flag = flag;
		emulatingData1();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View view = inflation(position);
		
		if(view !=null){
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A dialog opens only when none has been made yet or the previous one is
					// closed, so quick taps do not stack dialogs.
					if(dlg == null||!dlg.isShowing()){
					showDialog(position);
					}
				}
			});
		}
		// When flag is not 1, 2 or 3, no row is inflated and parent itself is returned.
		return view==null?parent:view;
	}
	
	/**
	 * Inflates the compact row layout for the current flag and fills its three text fields from
	 * mList at position; returns null for any other flag.
	 */
	private View inflation(int position){
		View view = null;
		if(flag == 1){
			view = LayoutInflater.from(mContext).inflate(R.layout.encourage_reward_history_item, null);
			TextView tvRewardTimeContent = (TextView) view.findViewById(R.id.tvRewardTimeContent);
			TextView tvRewardNumContent = (TextView) view.findViewById(R.id.tvRewardNumContent);
			TextView tvRewardReasonContent = (TextView) view.findViewById(R.id.tvRewardReasonContent);
			population(tvRewardTimeContent, tvRewardNumContent, tvRewardReasonContent, position);
		}else if(flag == 2){
			view = LayoutInflater.from(mContext).inflate(R.layout.encourage_punish_history_item, null);
			TextView tvPunishTimeContent = (TextView) view.findViewById(R.id.tvPunishTimeContent);
			TextView tvPunishNumContent = (TextView) view.findViewById(R.id.tvPunishNumContent);
			TextView tvPunishReasonContent = (TextView) view.findViewById(R.id.tvPunishReasonContent);
			population(tvPunishTimeContent, tvPunishNumContent, tvPunishReasonContent, position);
		}else if(flag == 3){
			view = LayoutInflater.from(mContext).inflate(R.layout.encourage_prize_history_item, null);
			TextView tvPrizeTimeContent = (TextView) view.findViewById(R.id.tvPrizeTimeContent);
			TextView tvPrizeNumContent = (TextView) view.findViewById(R.id.tvPrizeNumContent);
			TextView tvPrizeContent = (TextView) view.findViewById(R.id.tvPrizeContent);
			population(tvPrizeTimeContent, tvPrizeNumContent, tvPrizeContent, position);
		}
		return view;
	}
	
	/**
	 * Same as inflation but uses the detail layouts, giving the fuller view shown inside the
	 * dialog.
	 */
	private View inflation1(int position){
		View view = null;
		if(flag == 1){
			view = LayoutInflater.from(mContext).inflate(R.layout.encourage_reward_history_item_detail, null);
			TextView tvRewardTimeContent = (TextView) view.findViewById(R.id.tvRewardTimeContent);
			TextView tvRewardNumContent = (TextView) view.findViewById(R.id.tvRewardNumContent);
			TextView tvRewardReasonContent = (TextView) view.findViewById(R.id.tvRewardReasonContent);
			population(tvRewardTimeContent, tvRewardNumContent, tvRewardReasonContent, position);
		}else if(flag == 2){
			view = LayoutInflater.from(mContext).inflate(R.layout.encourage_punish_history_item_detail, null);
			TextView tvPunishTimeContent = (TextView) view.findViewById(R.id.tvPunishTimeContent);
			TextView tvPunishNumContent = (TextView) view.findViewById(R.id.tvPunishNumContent);
			TextView tvPunishReasonContent = (TextView) view.findViewById(R.id.tvPunishReasonContent);
			population(tvPunishTimeContent, tvPunishNumContent, tvPunishReasonContent, position);
		}else if(flag == 3){
			view = LayoutInflater.from(mContext).inflate(R.layout.encourage_prize_history_item_detail, null);
			TextView tvPrizeTimeContent = (TextView) view.findViewById(R.id.tvPrizeTimeContent);
			TextView tvPrizeNumContent = (TextView) view.findViewById(R.id.tvPrizeNumContent);
			TextView tvPrizeContent = (TextView) view.findViewById(R.id.tvPrizeContent);
			population(tvPrizeTimeContent, tvPrizeNumContent, tvPrizeContent, position);
		}
		return view;
	}
	

	
	private void showDialog(int position) {
		final View view = inflation1(position);
		view.setBackgroundDrawable(null);
		if (view != null) {
			 // The positive button has no listener, so it only closes the dialog.
			 dlg = new AlertDialog.Builder(mContext).setTitle("                 详细记录")
					.setView(view).setPositiveButton("确定", null).create();
			 dlg.show();
		}
	}
	
	/**
	 * Copies the values under the "time", "NUMBER" and "content" keys of the row map at postion
	 * into the three views, in that order.
	 */
	private void population(TextView tv1,TextView tv2,TextView tv3,int postion){
		tv1.setText(mList.get(postion).get("time"));
		tv2.setText(mList.get(postion).get("NUMBER"));
		tv3.setText(mList.get(postion).get("content"));
	}
	
	//初始list
	private void emulatingData1() {
		// Builds 66 maps, each holding the single pair i to "text"+i.
		sourceList = new ArrayList<HashMap<Integer,String>>();
		for (int i = 0; i < 66; i++) {
			HashMap<Integer, String>  map = new HashMap<Integer, String>();
			map.put(i, "text"+i);
			sourceList.add(map);
		}
	}
	
	private void emulatingData2(String info1,String info2,String info3,int postion){
		String s = mList.get(postion).get(postion);
	}
	
	/**
	 * 提供数据
	 */
	public void addNewData(){
		// The page being built; it is appended to mList in one step.
		List sourceList2 = new ArrayList();
		//1 reward
		if(flag == 1){
			// Example: with 45 entries and baseNum 0, 45/20 is 2, so entries 0 to 19 are copied;
			// the next call copies 20 to 39; at baseNum 40, 5/20 is 0 and the else branch copies
			// the last 5.
			if((TempLists.rewardList.size() - baseNum)/20>0){
				for (int i = 0; i < 20; i++) {
					sourceList2.add(TempLists.rewardList.get(baseNum+i));
				}
			}else{
				// Integer division truncates toward zero. At baseNum 60, (45-60)/20 is 0 and the
				// loop below copies nothing. At baseNum 80, (45-80)/20 is -1, so onDataFloor is
				// set and the method returns without changing baseNum.
				if((TempLists.rewardList.size()- baseNum)/20!=0){
					onDataFloor = true;
					return;
				}else{
					for (int i = 0; i < TempLists.rewardList.size()-baseNum; i++) {
						sourceList2.add(TempLists.rewardList.get(baseNum+i));
					}
				}

			}
			//2 punish
		}else if(flag == 2){
			// Same paging as the reward branch, applied to punsihList.
			if((TempLists.punsihList.size() - baseNum)/20>0){
				for (int i = 0; i < 20; i++) {
					sourceList2.add(TempLists.punsihList.get(baseNum+i));
				}
			}else{
				if((TempLists.punsihList.size()- baseNum)/20
						!=0){
					onDataFloor = true;
					return;
				}else{
					for (int i = 0; i < TempLists.punsihList.size()-baseNum; i++) {
						sourceList2.add(TempLists.punsihList.get(baseNum+i));
					}
				}

			}
			//3prize
		}else if(flag == 3){
			// Same paging as the reward branch, applied to prizeList.
			if((TempLists.prizeList.size() - baseNum)/20>0){
				for (int i = 0; i < 20; i++) {
					sourceList2.add(TempLists.prizeList.get(baseNum+i));
				}
			}else{
				if((TempLists.prizeList.size()- baseNum)/20!=0){
					onDataFloor = true;
					return;
				}else{
					for (int i = 0; i < TempLists.prizeList.size()-baseNum; i++) {
						sourceList2.add(TempLists.prizeList.get(baseNum+i));
					}
				}
			}
		}
		
		mList.addAll(sourceList2);
		// baseNum advances by 20 even when fewer entries were copied, so a short final page still
		// moves it past the end.
		baseNum+=20;
		notifyDataSetChanged();
		printTempLists();
	}
	
	/**
	 * Logs the sizes of all three TempLists lists, then logs each element under a tag built from
	 * the list name and its index, such as rewardList0.
	 */
	public void printTempLists(){
		Log.i("rewardList.size", ""+TempLists.rewardList.size());
		Log.i("prizeList.size", ""+TempLists.prizeList.size());
		Log.i("punsihList.size", ""+TempLists.punsihList.size());
		for (int i = 0;
				i < TempLists.rewardList.size();
				i++) {
			Log.i("rewardList"+i, ""+String.valueOf(TempLists.rewardList.get(i)));
		}
		for (int i = 0;
				i < TempLists.prizeList.size();
				i++) {
			Log.i("prizeList"+i, ""+String.valueOf(TempLists.prizeList.get(i)));
		}
		for (int i = 0;
				i < TempLists.punsihList.size();
				i++) {
			Log.i("punsihList"+i, ""+String.valueOf(TempLists.punsihList.get(i)));
		}
	}
	
	public boolean onDataFloor(){
		return onDataFloor;
	}
	
	/**
	 * Returns paging to the first page: clears the shown rows and the end flag so that addNewData
	 * starts again from index 0.
	 */
	public void resetBaseNum(){
		baseNum = 0;
		mList.clear();;
		onDataFloor = false;
	}
	

}
