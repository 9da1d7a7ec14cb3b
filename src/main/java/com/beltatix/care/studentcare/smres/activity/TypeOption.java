/*
 * Shows a grid of eight handset models, each an image with its name, and opens a setup screen
 * based on the model tapped. ini builds the grid from two parallel arrays and register wires the
 * back button. onItemClick reads the model name from the tapped row's text view and picks one of
 * two activities by that name. The back key or the back view finishes the screen.
 */
package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.util.ApplicationUtil;

public class TypeOption extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private TextView title;
    private ImageView back;
    private Button save;

    @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title window feature is requested before setContentView, which Android requires
		// for window features.
		ApplicationUtil.getInstance().addActivity(this);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.type_option);
		ini();
		register();
	}
	
    //初始化产品型号网格、标题和显示内容
	void ini() {
		// images and texts are matched by index, so the two arrays must keep the same length and
		// order; the adapter counts items from images alone.
		Integer[] images = {R.drawable.ga200,R.drawable.ga300,R.drawable.ga350,R.drawable.ga360, R.drawable.ga365, 
				R.drawable.l510 ,R.drawable.l520,R.drawable.l530};	// 产品型号对应的图片
		String[] texts = {"GA200","GA300", "GA350", "GA360", "GA365", 
				"L510","L520","L530"};				// 产品型号名称
   	 
		// 产品型号的图片
		ImageAdapter adapter= new ImageAdapter(this,images,texts);
	 	GridView gridview=(GridView)findViewById(R.id.gridView1);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
				
		title = (TextView) this.findViewById(R.id.NavigateTitle);
		title.setText("已拥有(儿童机、老人机)未开户");
		title.setTextSize(16);
		back = (ImageView)this.findViewById(R.id.back);

		save = (Button)this.findViewById(R.id.save);
		save.setVisibility(View.GONE);
		
	}
	
	void register() {
		back.setOnClickListener(this);
	}
	
	/**
	 * 重写dispatchKeyEvent，当读取到back按键时退出此界面
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			handled = false;
			finish();
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
	
	/**
	 * 自定义一个Adapter
	 *
	 */
	public class ImageAdapter extends BaseAdapter{
		/**
		 * The image ids and names are held positionally; position n shows image[n] with text[n].
		 */
		private Integer[] image;
		private String[] text;
		private Context ctx;
		
		public ImageAdapter(Context c,Integer[] image,String[] text)
		{
		  this.image=image;
		  this.text=text;
		  ctx=c;
		}
		@Override
		public int getCount() {
			return image.length;
		}

		/**
		 * Items carry no data or id, so a click handler has to read the model from the row's own
		 * views.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		 // Inflates a fresh row for every position rather than reusing convertView.
		 View row=getLayoutInflater().inflate(R.layout.group_terminal_type_textview	,null);
		 ImageView image=(ImageView)row.findViewById(R.id.main_images);
		 ctx.getResources().getDrawable(this.image[position]);
		 image.setImageResource(this.image[position]);
		 image.layout(20, 10, 20, 5);
		 TextView music_title=(TextView)row.findViewById(R.id.main_text);
		 music_title.setText(this.text[position]);
		 return row;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The model is taken from the label of the clicked row, not from the adapter.
		TextView tv = (TextView) view.findViewById(R.id.main_text);
		String type = tv.getText().toString();
		// GA365 is tested before the general GA prefix, so it goes with the L models. For example,
		// L520 and GA365 open Choose2Step3_Activity, GA360 opens Choose2Step3Activity, and any
		// other name does nothing.
		if(type.startsWith("L")||type.equals("GA365")){
			Intent intent = new Intent(TypeOption.this,Choose2Step3_Activity.class);
			startActivity(intent);
		}else if(type.startsWith("GA")){
			Intent intent = new Intent(TypeOption.this,Choose2Step3Activity.class);
			startActivity(intent);
		}
	}
}
