/*
 * Screen listing one chat row per number in GroupMasterInfo.childPhoneNumber and opening a RongIM
 * private chat when a row is tapped. initData copies the numbers into list once in onCreate, so
 * numbers added later appear only when the activity is created again. initView then binds the list
 * to the anonymous adapter, which reads that same list, so initData has to run first.
 */
package com.beltatix.care.babycare.wechat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.ChatRoomBean;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class RoomListActivity extends BaseActivity{
    private List<ChatRoomBean> list = new ArrayList<>();
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomlist);
        initData();
        initView();
    }

    private void initView() {
        initTitle();
        tv_Title.setText("微聊");
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(MyAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's mobile number is passed both as the chat target id and as the chat
                // title.
                RongIM.getInstance().startPrivateChat(RoomListActivity.this, list.get(position).getMobile(), list.get(position).getMobile());
            }
        });
    }

    private void initData(){
        for(int i = 0;i < GroupMasterInfo.childPhoneNumber.size();i++){
            ChatRoomBean bean = new ChatRoomBean();
            // Message, time and unread count start empty and are not displayed by getView.
            bean.setMessage("");
            bean.setMobile(GroupMasterInfo.childPhoneNumber.get(i));
            bean.setTime("");
            bean.setUnreadCount("");
            list.add(bean);
        }

    }
    private BaseAdapter MyAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and only the name text is filled; head image,
            // message and time views keep their layout defaults.
            View view = getLayoutInflater().inflate(R.layout.item_chatroom, null);
            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_name.setText(list.get(position).getMobile());

            return view;
        }
    };


    /**
     * Adds nothing beyond BaseActivity's handling of clicks.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
