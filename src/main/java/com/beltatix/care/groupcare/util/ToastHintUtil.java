/*
 * Shows a short toast with a custom layout and drops a repeat of the same message made within two
 * seconds of the last one shown. Both overloads share the static last-message and last-time state,
 * so a call to one can suppress a call to the other. The second overload also chooses the vertical
 * position.
 */
package com.beltatix.care.groupcare.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;

/**
 * 
 * 类的备注说明：提示工具,调用的类只需执行ToastHintUtil.showHints(Context, message),省去写布局之麻烦
 * 目前已设置页面出现时的位置,如需改变请在调用方法后面加入设置方位信息
 * message 提示信息
 * 方位代码： Gravity.TOP Gravity.BOTTOM Gravity.CENTER，其它值按Gravity.BOTTOM处理
 */

public class ToastHintUtil {
	
	private static String lastMessage = ""; // 上一次出现的Toast时的信息
	private static Long lastTime = (long) 0; // 上一次Toast出现的时间
	
	public static void showHints(Context ctx,String message){
	    LinearLayout layout = (LinearLayout) LayoutInflater.from(ctx).inflate(
	                    R.layout.hint_box, null);
	    TextView tv = (TextView)layout.findViewById(R.id.hintTv);
	    if(tv != null){
	        tv.setText(message);
	    }
	    // Example: "Saved" is shown at t=1000 ms and requested again at 2500 ms; the gap is 1500 ≤
	    // 2000, so it is skipped and lastTime stays 1000. A request at 3100 ms shows it again.
	    boolean sameToast = (lastMessage.equals(message) && System.currentTimeMillis() - lastTime <= 2000);
	    
	    if (!sameToast) {
	    	
	        lastMessage = message;
	        lastTime = System.currentTimeMillis();

	        Toast t=new Toast(ctx.getApplicationContext());
			// Placed near the top, centred horizontally, with a y offset of 60.
			t.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0, 60);
			t.setDuration(Toast.LENGTH_SHORT);
			t.setView(layout);
			t.show();
			
	    }
	}
	
	public static void showHints(Context ctx,String message,int gravity){
	    LinearLayout layout = (LinearLayout) LayoutInflater.from(ctx).inflate(
	                    R.layout.hint_box, null);
	    TextView tv = (TextView)layout.findViewById(R.id.hintTv);
	    if(tv != null){
	        tv.setText(message);
	    }
	    boolean sameToast = (lastMessage.equals(message) && System.currentTimeMillis() - lastTime <= 2000);
	    
	    // Only exact TOP, BOTTOM or CENTER values pass; any other value, including combinations
	    // such as TOP|LEFT, becomes BOTTOM before CENTER_HORIZONTAL is added.
	    if(!(gravity == Gravity.TOP || gravity == Gravity.BOTTOM || gravity == Gravity.CENTER)){
	    	gravity = Gravity.BOTTOM;
	    }
	    
	    if (!sameToast) {
	        lastMessage = message;
	        lastTime = System.currentTimeMillis();

	        Toast t=new Toast(ctx.getApplicationContext());
			t.setGravity(gravity|Gravity.CENTER_HORIZONTAL,0, 60);
			t.setDuration(Toast.LENGTH_SHORT);
			t.setView(layout);
			t.show();
			
	    }
	}
}
