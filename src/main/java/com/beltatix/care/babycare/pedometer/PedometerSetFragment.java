package com.beltatix.care.babycare.pedometer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;

/**
 * 计步设置：查询并设置每天的目标步数（请求内容：号码|目标步数，-1 为查询）
 */
public class PedometerSetFragment extends Fragment implements View.OnClickListener {
    private EditText et_goal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pedometerset, null);
        et_goal = (EditText) v.findViewById(R.id.et_goal);
        et_goal.setText(MobileInfo.GoalStep);
        v.findViewById(R.id.btn_goal_save).setOnClickListener(this);
        sendGoal("-1");
        return v;
    }

    @Override
    public void onClick(View v) {
        String goal = et_goal.getText().toString().trim();
        if (TextUtils.isEmpty(goal) || !TextUtils.isDigitsOnly(goal) || Integer.parseInt(goal) <= 0) {
            Toast.makeText(getActivity(), "请输入目标步数", Toast.LENGTH_SHORT).show();
            return;
        }
        sendGoal(goal);
    }

    private void sendGoal(final String goal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR + goal;
                String result = HttpUtil.httGetMethod(Constant.STEP_GOAL_ACTTYPE, reqContent);
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("result", result);
                b.putBoolean("saving", !goal.equals("-1"));
                msg.setData(b);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            String show = HttpUtil.getResult(result);
            if (getActivity() == null) {
                return;
            }
            if (!show.equals("success")) {
                Toast.makeText(getActivity(), show, Toast.LENGTH_SHORT).show();
            } else if (result.equals("0")) {
                et_goal.setText(MobileInfo.GoalStep);
                if (msg.getData().getBoolean("saving")) {
                    Toast.makeText(getActivity(), "目标步数设置成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
