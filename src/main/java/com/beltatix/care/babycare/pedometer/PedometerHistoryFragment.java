/*
 * Draws a line chart of step counts for the last ten days in a fragment. onCreateView inflates the
 * layout, and initView builds ten month-day labels ending today. If MobileInfo.stepList already
 * has values, the chart is drawn at once. Otherwise a background thread sends a history request
 * starting nine days back, and mHandler either redraws from stepList when the reply is "0" or
 * shows the reply as a toast. The chart always reads its values from stepList, which this class
 * never writes.
 */
package com.beltatix.care.babycare.pedometer;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PedometerHistoryFragment extends Fragment {
    /**
     * Formats the request start day as an eight-digit year, month and day string.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    /**
     * Ten x-axis labels: index 0 is nine days ago and index 9 is today.
     */
    private String[] Data = new String[10];
    private String rootPath = Environment.getExternalStorageDirectory() + "/ShouHuBao/head/jietu.png";
    private LineChart linechat;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pedometerhistory, null);
        // The chart view must be found before initView, because initView may draw into it right
        // away.
        linechat = (LineChart) v.findViewById(R.id.linechat);
        initView(v);
        return v;
    }

    private void initView(View v) {
        Calendar currentday = Calendar.getInstance();
        // start_day is formatted before the loop, because the loop moves currentday forward one
        // day per label.
        currentday.add(Calendar.DATE, -9);    //设置为9天前
        String start_day = sdf.format(currentday.getTime());
        for (int i = 0; i < 10; i++) {
            // Calendar.MONTH counts from zero, so one is added: January 5 becomes "1-5".
            Data[i] = (currentday.get(Calendar.MONTH) + 1) + "-" + currentday.get(Calendar.DAY_OF_MONTH);
            currentday.add(Calendar.DATE, 1);
        }
        // Cached step values skip the network request.
        if (MobileInfo.stepList.size() > 0) {
            LineData mLineData = getLineData(Data, MobileInfo.stepList);
            showChart(linechat, mLineData, 0);

        } else {
            getData(start_day);
        }
    }

    private void getData(final String start_day) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String actType = Constant.STEP_HISTORY_ACTTYPE;
                // The request body is the sub-mobile value, the separator constant, then the start
                // day.
                String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR + start_day;
                String result = HttpUtil.httGetMethod(actType, reqContent);
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("result", result);
                msg.setData(b);
                // The handler runs handleMessage on the thread it was created on, so the chart and
                // toast are touched off the worker thread.
                mHandler.sendMessage(msg);

            }
        }).start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null activity means the fragment is detached, and getResources and Toast would
            // have no context.
            if (getActivity() == null) {
                return;
            }
            String result = msg.getData().getString("result");
            Log.d("ssssss", result);
            // "0" is taken as success; any other reply text is shown to the user instead of a
            // chart.
            if (result.equals("0")) {
                LineData mLineData = getLineData(Data, MobileInfo.stepList);
                showChart(linechat, mLineData, 0);
            } else {
                Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * A color of 0 is fully transparent in ARGB, so the background shows through.
     */
    private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDrawBorders(false);  //是否在折线图上添加边框

//数据描述
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("暂无数据");
//不显示右边Y轴
        lineChart.getAxisRight().setEnabled(false);
//显示x的底部数值
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // A transparent grid color hides the vertical grid lines behind the x axis.
        lineChart.getXAxis().setGridColor(getResources().getColor(R.color.transparent));
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70FFFFFF);
//启用触摸事件
        lineChart.setTouchEnabled(true);
//启用拖拽
        lineChart.setDragEnabled(true);
//启用缩放
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);//（设置为false，x轴和y轴会分别缩放）设置按比例缩放x/y轴
        lineChart.setBackgroundColor(color);
        //设置数据
        lineChart.setData(lineData);
        //设置动画
        lineChart.animateX(2500);

        XAxis xAxis = lineChart.getXAxis();
        //x轴
        xAxis.setTextSize(12);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setSpaceBetweenLabels(1);

        //线性图的左边y的轴
        YAxis leftAxis = lineChart.getAxisLeft();

        // Only the left axis keeps horizontal grid lines, since the right axis is disabled above.
        leftAxis.setDrawGridLines(true);

    }

    /**
     * 设置折线的数据
     */
    private LineData getLineData(String[] Data, List<String> values) {

        ArrayList<String> xValues = new ArrayList<String>();

        // Labels are copied as they are, so the chart always has ten x positions.
        for (int i = 0; i < Data.length; i++) {
            //x轴上的数据
            xValues.add("" + Data[i]);
        }

        //每一个点的数值
        List<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < values.size(); i++) {

            // A value that is not a number throws NumberFormatException here. Index i pairs the
            // value with label Data[i].
            float value = Float.parseFloat(values.get(i));
            //添加数据
            yValues.add(new Entry(value, i));
        }

        // y轴的数据集合
        LineDataSet lineDataSet = new LineDataSet(yValues, "最近10天步数");
        // 用y轴的集合来设置参数
        lineDataSet.setLineWidth(1.75f); // 线宽
        lineDataSet.setColor(Color.WHITE);// 显示颜色
        lineDataSet.setHighLightColor(Color.WHITE);//高光颜色
        lineDataSet.setDrawCircles(false);// 不显示坐标点的小圆点
        lineDataSet.setDrawFilled(true);//填充曲线下方的区域
        /**
         * 曲线模式
         */
        lineDataSet.setDrawCubic(true);
        // The cubic intensity sets how strongly the smoothed curve bends between points.
        lineDataSet.setCubicIntensity(0.3f);

        //填充颜色
        lineDataSet.setFillColor(Color.GREEN);//设置包括与线之间区域的填充颜色。

        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet);    // 添加数据集
        // One label list is shared by the single data set.
        LineData lineData = new LineData(xValues, lineDataSets);
        return lineData;
    }
}
