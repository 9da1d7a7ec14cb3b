/*
 * Entry screen for opening an account: four buttons each send the user down a different path,
 * either a bottom-anchored confirmation dialog that leads to LoginActivity or a direct jump to
 * TypeOption, ShopOnline or Choose3Step1Activity. onCreate finds the views, hides the header's
 * back and save buttons and then registers this activity as the click listener, so onClick does
 * all routing by view id. The hardware back key is caught in dispatchKeyEvent and redirects by the
 * shared static AccountTemInfo.flagRole: RoleChooseActivity for "choose_parent", LoginActivity
 * otherwise. Both dialogs are built on demand from the same popu_alert_dialog layout and stored in
 * fields so their button listeners can cancel them.
 */
package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.groupadmin.AccountTemInfo;
import com.beltatix.care.studentcare.misandroid.activity.RoleChooseActivity;

public class ChooseTypeActivity extends Activity implements OnClickListener {
    private String TAG = "ChooseType";
    private Button chooseBtn1, chooseBtn2, chooseBtn3, chooseBtn4, back, save;
    private TextView title;
    /**
     * Each popup call builds a fresh dialog and overwrites these fields, so the inner listeners
     * always cancel the dialog shown most recently.
     */
    private AlertDialog alertDialog_toLogin, alertDialog_toShop;

    private Button button_ok_toLogin, button_cancel_toLogin,
            button_ok_toShop, button_cancel_toShop;
    private TextView textView_content_toLogin, textView_content_toShop;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_type);

        chooseBtn1 = (Button) findViewById(R.id.choosetype1);
        chooseBtn2 = (Button) findViewById(R.id.choosetype2);
        chooseBtn3 = (Button) findViewById(R.id.choosetype3);
        chooseBtn4 = (Button) findViewById(R.id.choosetype4);
        title = (TextView) findViewById(R.id.NavigateTitle);
        title.setText("开户注册");
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.GONE); //隐藏返回按钮
        save = (Button) findViewById(R.id.save);
        save.setVisibility(View.GONE); //隐藏保存按钮

        // Runs after the findViewById calls so the button fields are already set when listeners
        // are attached.
        setClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View v) {
        Log.d(TAG, "点击ID为：" + v.getId());
        // Only the four choice buttons are registered with this listener, so any other id falls
        // through the switch and does nothing.
        switch (v.getId()) {
            case R.id.choosetype1: //已经在电信购机并开户
                Log.d(TAG, "选择了：已经在电信购机并开户...");
                // This screen stays open behind the dialog; it only finishes if the user confirms.
                popupToLogin();
                break;
            case R.id.choosetype2:  //在其他途径购机但未开户
                Log.d(TAG, "选择了：在其他途径购机但未开户...");
                Intent intent2 = new Intent(this, TypeOption.class);
                startActivity(intent2);
                // Finishing here means pressing back in TypeOption will not return to this screen.
                finish();
                break;
            case R.id.choosetype3:    //还没有购买终端
                Log.d(TAG, "选择了：还没有购买终端...");
                // Unlike the other direct jumps, this one does not finish, so leaving the shop
                // returns the user here.
                startActivity(new Intent(this, ShopOnline.class));
                break;
            case R.id.choosetype4:  //准备将Android智能机给孩子使用
                Log.d(TAG, "选择了：准备将Android智能机给孩子使用...");
                Intent intent3 = new Intent(this, Choose3Step1Activity.class);
                startActivity(intent3);
                finish();
                break;
        }
    }

    //在此监听返回键，跳到角色选择界面或登录界面
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // Only the ACTION_DOWN of back is handled here; the matching ACTION_UP still goes to the
        // default dispatch below.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Compared case-insensitively, so any casing of "choose_parent" sends the user back to
            // role selection.
            if (AccountTemInfo.flagRole.equalsIgnoreCase("choose_parent")) {
                Intent builder = new Intent(this, RoleChooseActivity.class);
                startActivity(builder);
                finish();
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
            // 不再执行系统默认动作
        } else {
            // Every other key event keeps the default handling and its result.
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    public void setClickListener() {
        chooseBtn1.setOnClickListener(this);
        chooseBtn2.setOnClickListener(this);
        chooseBtn3.setOnClickListener(this);
        chooseBtn4.setOnClickListener(this);
    }

    private void popupToLogin() {
        alertDialog_toLogin = new AlertDialog.Builder(this).create();
        // Touches outside do not close the dialog; only its own buttons or the back key do.
        alertDialog_toLogin.setCanceledOnTouchOutside(false);
        alertDialog_toLogin.show();
        Window window = alertDialog_toLogin.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        // The custom layout is set only after show(), because the dialog installs its own content
        // when first shown and would replace anything set earlier.
        window.setContentView(R.layout.popu_alert_dialog);
        textView_content_toLogin = (TextView) window
                .findViewById(R.id.dialog_content);

        textView_content_toLogin.setText("您想现在就登录吗？");//设置弹出框显示信息
        button_ok_toLogin = (Button) window.findViewById(R.id.dialog_button_confirm);
        button_ok_toLogin.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ChooseTypeActivity.this, LoginActivity.class));
                // The dialog is cancelled before finish so it does not outlive the activity that
                // owns its window.
                alertDialog_toLogin.cancel();
                finish();
            }
        });

        button_cancel_toLogin = (Button) window.findViewById(R.id.dialog_button_cancel);
        button_cancel_toLogin.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Cancelling only closes the dialog; the user stays on this choice screen.
                alertDialog_toLogin.cancel();
            }
        });
    }

    /**
     * Same construction as popupToLogin with the same layout and ids, but confirming goes to
     * ShopOnline.
     */
    public void popupToShop() {
        alertDialog_toShop = new AlertDialog.Builder(this).create();
        alertDialog_toShop.setCanceledOnTouchOutside(false);
        alertDialog_toShop.show();
        Window window = alertDialog_toShop.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.setContentView(R.layout.popu_alert_dialog);
        textView_content_toShop = (TextView) window
                .findViewById(R.id.dialog_content);

        textView_content_toShop.setText("现在就去在线商城逛逛？");//设置弹出框显示信息
        button_ok_toShop = (Button) window.findViewById(R.id.dialog_button_confirm);
        button_ok_toShop.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ChooseTypeActivity.this, ShopOnline.class));
                alertDialog_toShop.cancel();
                finish();
            }
        });

        button_cancel_toShop = (Button) window.findViewById(R.id.dialog_button_cancel);
        button_cancel_toShop.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                alertDialog_toShop.cancel();
            }
        });
    }
}
