/*
 * Shows today's step count against the goal in a donut ring and reloads it on pull-to-refresh.
 * getStep runs the request on a background thread and posts the result string to mHandler, which
 * runs on the main thread. The handler writes MobileInfo.Step and MobileInfo.GoalStep into the
 * ring, ends the refresh animation and sets progress as a percentage capped at 100. The first
 * request starts in onCreate, before onCreateView builds the ring.
 */
package com.beltatix.care.babycare.pedometer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.view.DonutProgress;
import com.beltatix.care.babycare.view.PullToRefreshLayout;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

public class PedometerRefresFragment extends Fragment {
    private DonutProgress donutProgress;
    private PullToRefreshLayout refreshlayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the step request as soon as the fragment is created, ahead of view creation.
        getStep();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pedometerrefresh, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        refreshlayout = (PullToRefreshLayout) v.findViewById(R.id.refreshlayout);
        donutProgress = (DonutProgress) v.findViewById(R.id.donutProgress);
        donutProgress.setInnerBottomText("目标" + MobileInfo.GoalStep);

        // Pull-to-refresh repeats getStep. Load-more does nothing.
        refreshlayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getStep();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });


        // When a step value is already held, this posts a synthetic "0" result so the ring fills
        // at once without waiting for the network.
        if (!MobileInfo.Step.equals("-1")) {
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("result", "0");
            msg.setData(b);
            mHandler.sendMessage(msg);
        }


    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips all view and toast work once the fragment is detached from its activity, for
            // example when a request finishes after leaving the screen.
            if (getActivity() == null) {
                return;
            }
            donutProgress.setInnerBottomText("目标" + MobileInfo.GoalStep);
            donutProgress.setInnerCenterText(MobileInfo.Step);
            try {
                // This runs for every result, including the synthetic one posted when no refresh
                // is in progress. Any exception is printed and ignored.
                refreshlayout.refreshFinish(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = msg.getData().getString("result");
            // Results "0" and "1" both update progress, "2" shows a failure toast, and any other
            // value only refreshes the ring's texts.
            if (result.equals("0") || result.equals("1")) {
                // A goal of "0" skips the percentage step, avoiding a division by zero.
                if (!MobileInfo.GoalStep.equals("0")) {
                    try {
                        // For example, Step 4500 and GoalStep 6000 give 4500*100/6000 = 75, while
                        // Step 7000 exceeds the goal and shows 100. Integer division truncates, so
                        // 5999 steps gives 99.
                        if (Integer.parseInt(MobileInfo.Step) > Integer.parseInt(MobileInfo.GoalStep)) {
                            donutProgress.setProgress(100);
                        } else {
                            int progress = Integer.parseInt(MobileInfo.Step) * 100 / Integer.parseInt(MobileInfo.GoalStep);
                            donutProgress.setProgress(progress);
                        }

                    } catch (Exception e) {
                        donutProgress.setInnerCenterText("0");
                        Toast.makeText(getActivity(), MobileInfo.Step, Toast.LENGTH_SHORT).show();
                    }

                }


            } else if (result.equals("2")) {
                Toast.makeText(getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void getStep() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String actType = Constant.STEPGET_ACTTYPE;
                // The request body is loginId, SUBMOBILE and a literal 0, joined by
                // Constant.SEPERATOR.
                String reqContent = GroupMasterInfo.loginId + Constant.SEPERATOR + MobileInfo.SUBMOBILE + Constant.SEPERATOR + 0;
                String result = HttpUtil.httGetMethod(actType, reqContent);
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("result", result);
                msg.setData(b);
                mHandler.sendMessage(msg);

            }
        }).start();
    }


}
