/*
 * Lets the user edit four silence periods, each a start and an end time, shown in text views
 * filled from the shared SilenceModel arrays. Tapping a time opens a picker dialog that writes the
 * chosen value back into the tapped view. The sync button copies the eight shown times into
 * scratch arrays and checks their order and overlap. Only after those checks pass are the times
 * written to SilenceModel and sent from a background thread. The reply comes back to MyHandler on
 * the main thread, which shows the outcome and closes the screen on a "0" reply. A broadcast
 * receiver, registered between onResume and onPause, reopens the screen when either of two actions
 * arrives.
 */
package com.beltatix.care.studentcare.misandroid.appmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.view.SelectTimeDialog;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.model.SilenceModel;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.PUtil;

public class SilenceControlGa365 extends BaseActivity{
	/**
	 * Built at the end of onCreate; communicate_a posts its reply through it, so it must exist
	 * before the first sync.
	 */
	MyHandler myHandler;
	Button bt_save;
	SharedPreferences sp_account;
	SharedPreferences.Editor editor_sp_account;
	private TextView tv_start1,tv_end1,tv_start2,tv_end2,tv_start3,tv_end3,tv_start4,tv_end4;
	EditText [] et_arr_0;
	int flag;
	boolean cross_flag=true;		//跨点标志，false：不跨点，true：跨点
	String []weekdays={"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
	/**
	 * Scratch copies of the four periods, filled by fun_out from the views and checked before
	 * anything reaches SilenceModel. The "0000" defaults count as an empty slot in the checks.
	 */
	String [] temStartTime={"0000","0000","0000","0000"},temEndTime={"0000","0000","0000","0000"}; 	//暂存时间
	int mHour,mMinute;	//小时和分钟
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//去除标题
		setContentView(R.layout.silence_control_ga365);
		ApplicationUtil.getInstance().addActivity(this);	//加入统一管理
		((TextView) findViewById(R.id.NavigateTitle)).setText("静默时段");
		
		// Views must be looked up before setListener attaches click handlers to them.
		iniViews(); 						//初始化
		setListener(); 						//按钮和下拉框 监听
		myHandler=new MyHandler();
	}//onCreate
	/////////////##########################################///////////////
	// @Use:初始化界面
	void iniViews(){
		initTitle();
		////////
		bt_save=(Button) findViewById(R.id.save);
		bt_save.setText("同步");
		tv_start1=(TextView)findViewById(R.id.tv_start1);
		tv_end1=(TextView)findViewById(R.id.tv_end1);		

		tv_start2=(TextView)findViewById(R.id.tv_start2);
		tv_end2=(TextView)findViewById(R.id.tv_end2);

		tv_start3=(TextView)findViewById(R.id.tv_start3);
		tv_end3=(TextView)findViewById(R.id.tv_end3);

		tv_start4=(TextView)findViewById(R.id.tv_start4);
		tv_end4=(TextView)findViewById(R.id.tv_end4);
		// Runs after every view is found; otherwise the setText calls in fun_in would hit null
		// views.
		fun_in(); 						//抽取偏好设置到本地
	}//iniViews
	/////////////##############################///////////////
	// @Use:按钮和下拉框监听
	void setListener(){
		bt_save.setOnClickListener(this);
		tv_start1.setOnClickListener(this);
		tv_end1.setOnClickListener(this);
		tv_start2.setOnClickListener(this);
		tv_end2.setOnClickListener(this);
		tv_start3.setOnClickListener(this);
		tv_end3.setOnClickListener(this);
		tv_start4.setOnClickListener(this);
		tv_end4.setOnClickListener(this);
		
	}//setListener
	/////////////##########################################///////////////
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch(arg0.getId()){
			case R.id.save:
				// Validates the current times and, only if they pass, stores and sends them.
				fun_out();
			break;
			case R.id.tv_start1:
				showDialog(tv_start1);
			break;
			case R.id.tv_end1:
				showDialog(tv_end1);
			break;
			case R.id.tv_start2:
				showDialog(tv_start2);
			break;
			case R.id.tv_end2:
				showDialog(tv_end2);
			break;
			case R.id.tv_start3:
				showDialog(tv_start3);
			break;
			case R.id.tv_end3:
				showDialog(tv_end3);
			break;
			case R.id.tv_start4:
				showDialog(tv_start4);
			break;
			case R.id.tv_end4:
				showDialog(tv_end4);
			break;
		}
	}
	private void showDialog(final TextView tv){
		// Each tap builds a fresh dialog, so only this call's tv receives the picked value.
		final SelectTimeDialog selectTimeDialog=new SelectTimeDialog(this);
		Window dialogWindow = selectTimeDialog.getWindow();
		// Pins the dialog to the bottom-left corner with no offset.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; 
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		selectTimeDialog.show();
		selectTimeDialog.setTimeListener(new SelectTimeDialog.OnTimeListener() {
			@Override
			public void onClick(String month, String day) {
				// The two picked values are joined with a colon, so "08" and "30" become "08:30".
				// fun_out later turns that text back into stored form with PUtil.modiTime2.
				tv.setText(String.valueOf(month)+":"+String.valueOf(day));
			}
		});

	}
	//test
	boolean test(){
		boolean result=true;
		////////////////////
		// @attention:起始时间需小于终止时间，且起终时间不可皆为0
		//////////////////
		for(int i=0;i<4;i++){
			// Fails at the first slot whose start is not before its end, except when both are
			// "0000". For example, "0900"/"0900" fails, while "0000"/"0000" passes as an unused
			// slot.
			if( (SilenceModel.startTime[i].compareToIgnoreCase(SilenceModel.endTime[i])>=0) && 
				!((SilenceModel.startTime[i].compareToIgnoreCase(SilenceModel.endTime[i])==0) && (SilenceModel.startTime[i].equalsIgnoreCase("0000")))
			){
				result=false;
				break;						//个数是确定的
			}//if
		}//for
		return result;
	}//test
	//test1
	boolean test1(){
		boolean result=true;
		////////////////////
		// @attention:起始时间需小于等于终止时间
		//////////////////
		for(int i=0;i<4;i++){
			// The last clause makes the whole test "start greater than end". Equal times always
			// pass, so "0800"/"0730" fails while "0800"/"0800" passes.
			if( (temStartTime[i].compareToIgnoreCase(temEndTime[i])>=0)&&
				!((temStartTime[i].compareToIgnoreCase(temEndTime[i])==0) && (temStartTime[i].equalsIgnoreCase("0000")))&&
				(temStartTime[i].compareToIgnoreCase(temEndTime[i])>0)
			){
						result=false;
						break;						//因为个数是确定的
			}//if
		}//for
		return result;
	}//test1
	//test_before
	boolean test_before(){
		boolean result=true;
		////////////////////
		// @attention:起始时间需小于终止时间
		//////////////////
		for(int i=0;i<4;i++){
			// Fails when a scratch start is not before its scratch end. The only exception is a
			// "0000" start equal to the saved SilenceModel end, not the scratch end.
			if( (temStartTime[i].compareToIgnoreCase(temEndTime[i])>=0) && 
				!((temStartTime[i].compareToIgnoreCase(SilenceModel.endTime[i])==0) && (temStartTime[i].equalsIgnoreCase("0000")))
			){
						result=false;
						break;						//因为个数是确定的
			}//if
		}//for
		return result;
	}//test_before
	//////////////////////////////////////////////
	// @Use: 判断各个分割时间段之间是否交叉
	public boolean checkTimeCross(){
		boolean result=false;
		// Every ordered pair is checked both ways. The break only leaves the inner loop, but
		// result stays true once set.
		for(int i=0;i<4;i++){
			for(int j=0;j<4;j++){
				if(i!=j){
					// Comparisons are strict, so periods may share an endpoint: 0800-1000 and
					// 1000-1200 pass. With 0800-1000 and 0900-1100, 0900 lies strictly inside the
					// first period, so the result is true. String order follows clock order only
					// while both values use the same four-digit form as the "0000" defaults.
					if(temStartTime[i].compareToIgnoreCase(temStartTime[j])>0 && temStartTime[i].compareToIgnoreCase(temEndTime[j])<0){
						result=true;
						break;		//起时间在另一时间段之内，肯定交叉
					}else if(temEndTime[i].compareToIgnoreCase(temStartTime[j])>0 && temEndTime[i].compareToIgnoreCase(temEndTime[j])<0){
						result=true;
						break;		//止时间在另一时间段之内，肯定交叉
					}//else if
				}//if
			}//for
		}//for
		return result;
	}//checkTimeCross
	////////////////////////////////////
	// @Use:判断各个分割时间段之间是否交叉，与之前值比较
	public boolean checkTimeCrossBefore(){
		boolean result=false;
		// Runs the same pairwise test as checkTimeCross on the same scratch arrays.
		for(int i=0;i<4;i++){
			for(int j=0;j<4;j++){
				if(i!=j){
					if(temStartTime[i].compareToIgnoreCase(temStartTime[j])>0 && temStartTime[i].compareToIgnoreCase(temEndTime[j])<0){
						result=true;
						break;		//起时间在另一时间段之内，肯定交叉
					}else if(temEndTime[i].compareToIgnoreCase(temStartTime[j])>0 && temEndTime[i].compareToIgnoreCase(temEndTime[j])<0){
						result=true;
						break;		//止时间在另一时间段之内，肯定交叉
					}//else if
				}//if
			}//for
		}//for
		return result;
	}//checkTimeCrossBefore	
	public boolean foretest1(String res){
		boolean result=true;
		// Each listed server code shows its message and returns false. Any other reply, including
		// "0", returns true so the caller can decide.
		if(res.equalsIgnoreCase("902")){
			//密码错误
			Toast.makeText(getBaseContext(),"密码错误", Toast.LENGTH_SHORT).show();
			result=false;
		}else if(res.equalsIgnoreCase("903")){
			//修改配置信息失败，请重试
			Toast.makeText(getBaseContext(),"修改配置信息失败，请重试", Toast.LENGTH_SHORT).show();
			result=false;
		}else if(res.equalsIgnoreCase("990")){
			//服务器正忙，请稍后
			Toast.makeText(getBaseContext(),"服务器正忙，请稍后", Toast.LENGTH_SHORT).show();
			result=false;
		}else if(res.equalsIgnoreCase("997")){
			//请求动作类型（actType）或参数（reqContent）不能为空或空格
			Toast.makeText(getBaseContext(),"请求动作类型（actType）或参数（reqContent）不能为空或空格", Toast.LENGTH_SHORT).show();
			result=false;
		}else if(res.equalsIgnoreCase("998")){
			//动作类型错误请修改
			Toast.makeText(getBaseContext(),"动作类型错误请修改", Toast.LENGTH_SHORT).show();
			result=false;
		}else if(res.equalsIgnoreCase("999")){
			//该号码未注册
			Toast.makeText(getBaseContext(),"该号码未注册", Toast.LENGTH_SHORT).show();
			result=false;
		}//else if
		return result;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// One unregister removes this receiver for both filters added in onResume, which keeps
		// registration paired with the visible lifetime.
		unregisterReceiver(brr);

	}//onPause
	@Override
	protected void onResume() {
		super.onResume();
		
		new Handler().postDelayed(new Runnable() {
			public void run() {
				
				}
		}, 1000);
		
		
		/////////////////////
		//------------------取sp
		sp_account=getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
		sp_account.getString("phone_s0","0");

/////////////正常消息广播IntentFilter
		IntentFilter ifr = new IntentFilter("title.no.2020");
        // The same receiver is registered for two actions, and either one triggers the reopen in
        // brr.
        this.registerReceiver(brr, ifr);
        
        //datachenge广播
        IntentFilter ifr1 = new IntentFilter("title.dataChange.2099");
        this.registerReceiver(brr, ifr1);
        
	}//onResume
	/////////////////////////////////////############################//////////////////////
	//using class handler to receiver and process the message
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Created on the main thread in onCreate, so handleMessage runs there and may touch
            // views and show toasts.
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String result = b.getString("result");
            String flag = b.getString("flag");
            // Any reply that PHttpUtil.getResult does not map to "success" is shown as a toast,
            // and the flag is ignored.
            String show= PHttpUtil.getResult(result);			//解析返回值result-json:code-msg
            if (!show.equalsIgnoreCase("success")){
				Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT).show();
			}else{
	            // A "com" reply comes from communicate_a. It is first filtered by foretest1, so
	            // error codes get their own toasts, "0" means saved, and any other value is shown
	            // raw.
	            if(flag.equalsIgnoreCase("com")){
					if(foretest1(result)){
						if(result.equalsIgnoreCase("0")){
							//提示设置成功
							Toast.makeText(getBaseContext(),"设置成功", Toast.LENGTH_SHORT).show();
							// Closing only on success leaves the edited times on screen after a
							// failure.
							finish();
						}else{
							//提示设置失败
							Toast.makeText(getBaseContext(),result, Toast.LENGTH_SHORT).show();
						}//else
					}//if
				}//if
				if(flag.equalsIgnoreCase("reGet")){
					//forecheck
					if(!foretest1(result)){
						// Known error codes stop here, after their toast is shown.
						return;
					}else{
						if(result.equalsIgnoreCase("0")){		//重新同步
						//////////会话框内容解析
						fun_in();
						}else if(result.equalsIgnoreCase("1")){					//选择同步
						
							return;
						}//else if
					}//if
					
				}//if
///////////////////反判，需要修改
				if(flag.equalsIgnoreCase("reGetBefore")){
					//forecheck
					if(foretest1(result)){
						if(result.equalsIgnoreCase("0")){		//重新同步
							// Redraws all eight views from SilenceModel.
							reShowTime();
						}else if(result.equalsIgnoreCase("1")){					//选择同步
						
						}//else if
					}//if
					
				}//if
            }
        }//handleMessage
    }//MyHandler	

    public void communicate_a() {
		// The request runs off the main thread; the reply is handed to myHandler instead of
		// touching views here.
		new Thread(new Runnable(){
			     @Override
			    public void run() {  //先编辑，判别,phone+stTime1+edTime1+stTime2+edTime2+stTime3+edTime3+stTime4+edTime4

			    //////////
			    sp_account=getBaseContext().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
				sp_account.getString("phone_s0", "0");
				//////////
			    String actType = "55";
				String reqContent = MobileInfo.SUBMOBILE+PConstant.SEPERATOR+
					SilenceModel.startTime[0]+PConstant.SEPERATOR+SilenceModel.endTime[0]+PConstant.SEPERATOR+
					SilenceModel.startTime[1]+PConstant.SEPERATOR+SilenceModel.endTime[1]+PConstant.SEPERATOR+
					SilenceModel.startTime[2]+PConstant.SEPERATOR+SilenceModel.endTime[2]+PConstant.SEPERATOR+
					SilenceModel.startTime[3]+PConstant.SEPERATOR+SilenceModel.endTime[3];			//带参数
				String result = HttpUtil.httGetMethodGA365(actType, reqContent);
				System.out.println("----!!!------reqContent"+"----!!!----"+reqContent);
				//--------通信
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				// The "com" flag routes this reply to the save branch of MyHandler.
				b.putString("flag","com");
				msg.setData(b);
				myHandler.sendMessage(msg);
		    }//run
		}).start();
	}//communicate_a


////////////////////////////////////////////////////////////
	//---------------------fun_in
	public void fun_in(){
		//将偏好设置显示到相应item
		try{
			//取偏好设置
			tv_start1.setText(PUtil.modiTime1(SilenceModel.startTime[0]));
			tv_end1.setText(PUtil.modiTime1(SilenceModel.endTime[0]));
			tv_start2.setText(PUtil.modiTime1(SilenceModel.startTime[1]));
			tv_end2.setText(PUtil.modiTime1(SilenceModel.endTime[1]));
			tv_start3.setText(PUtil.modiTime1(SilenceModel.startTime[2]));
			tv_end3.setText(PUtil.modiTime1(SilenceModel.endTime[2]));
			tv_start4.setText(PUtil.modiTime1(SilenceModel.startTime[3]));
			tv_end4.setText(PUtil.modiTime1(SilenceModel.endTime[3]));
		}catch(Exception e){
			e.printStackTrace();
		}		
	}//fun_in
/////////////////////////////////////////////////////////////////
	//---------------------fun_out
	public void fun_out(){
		try{
			// Reads the views rather than SilenceModel, so unsaved picks are validated too.
			temStartTime[0]=PUtil.modiTime2(tv_start1.getText().toString().trim());
			temEndTime[0]=PUtil.modiTime2(tv_end1.getText().toString().trim());
			temStartTime[1]=PUtil.modiTime2(tv_start2.getText().toString().trim());
			temEndTime[1]=PUtil.modiTime2(tv_end2.getText().toString().trim());
			temStartTime[2]=PUtil.modiTime2(tv_start3.getText().toString().trim());
			temEndTime[2]=PUtil.modiTime2(tv_end3.getText().toString().trim());
			temStartTime[3]=PUtil.modiTime2(tv_start4.getText().toString().trim());
			temEndTime[3]=PUtil.modiTime2(tv_end4.getText().toString().trim());
			
			// Order is checked before overlap, so only one message is shown per tap.
			if(!test1()){
				Toast.makeText(this, "起始时间应小于终止时间", Toast.LENGTH_SHORT).show();
			}else if(checkTimeCross()){
				Toast.makeText(this, "时间段不能交叉", Toast.LENGTH_SHORT).show();
			}else{
				//先编辑，判别,phone+stTime1+edTime1+stTime2+edTime2+stTime3+edTime3+stTime4+edTime4
				SilenceModel.startTime[0]=PUtil.modiTime2(tv_start1.getText().toString().trim());
				SilenceModel.endTime[0]=PUtil.modiTime2(tv_end1.getText().toString().trim());
				SilenceModel.startTime[1]=PUtil.modiTime2(tv_start2.getText().toString().trim());
				SilenceModel.endTime[1]=PUtil.modiTime2(tv_end2.getText().toString().trim());
				SilenceModel.startTime[2]=PUtil.modiTime2(tv_start3.getText().toString().trim());
				SilenceModel.endTime[2]=PUtil.modiTime2(tv_end3.getText().toString().trim());
				SilenceModel.startTime[3]=PUtil.modiTime2(tv_start4.getText().toString().trim());
				SilenceModel.endTime[3]=PUtil.modiTime2(tv_end4.getText().toString().trim());				
				//通信
				communicate_a();
			}//else
		}catch (Exception e){
			// Any parse failure in modiTime2 is only printed; nothing is stored or sent.
			e.printStackTrace();
		}		
	}//fun_out

	public void reShowTime(){
			// Same mapping as fun_in but without the try block, so a modiTime1 failure propagates
			// to the caller.
			tv_start1.setText(PUtil.modiTime1(SilenceModel.startTime[0]));
			tv_end1.setText(PUtil.modiTime1(SilenceModel.endTime[0]));
			tv_start2.setText(PUtil.modiTime1(SilenceModel.startTime[1]));
			tv_end2.setText(PUtil.modiTime1(SilenceModel.endTime[1]));
			tv_start3.setText(PUtil.modiTime1(SilenceModel.startTime[2]));
			tv_end3.setText(PUtil.modiTime1(SilenceModel.endTime[2]));
			tv_start4.setText(PUtil.modiTime1(SilenceModel.startTime[3]));
			tv_end4.setText(PUtil.modiTime1(SilenceModel.endTime[3]));
	}

	
	
	//将广播做为内部类，防止change
    BroadcastReceiver brr=new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Starting a new instance and finishing this one reloads all eight views from
			// SilenceModel through onCreate.
			Intent i=new Intent(arg0,SilenceControlGa365.class); 
			startActivity(i);
			finish();
		}//onReceive
    };//BroadcastReceiver	
}//
