/*
 * ListView that asks for more rows when scrolled to its end. While the adapter holds fewer rows
 * than dataSourceLength it shows a spinner footer; otherwise it shows the data_floor_view prompt.
 * In both cases it calls its HistoryListener to load. isLoading blocks repeat requests until
 * updateLoadingStatus is called after a load. setLoadingView and setListener must be called before
 * the user reaches the end of the list.
 */
package com.beltatix.care.babycare.encourage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.beltatix.care.R;

public class HistoryListView extends ListView implements AbsListView.OnScrollListener {

	private int dataSourceLength;
	private boolean isLoading = false;
	private HistoryListener listener;
	private View footerView;
	private View footerPromptView;
	
	public HistoryListView(Context context) {
		super(context);
		// Registers the view itself, so onScroll runs on every scroll.
		setOnScrollListener(this);
	}
	
	public HistoryListView(Context context,AttributeSet arrs) {
		super(context, arrs);
		setOnScrollListener(this);
	}
	
	public HistoryListView(Context context,AttributeSet arrs,int defStyle) {
		super(context, arrs, defStyle);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// There is nothing to page while there is no adapter or it has no rows.
		if(getAdapter()==null||getAdapter().getCount()==0){
			return;
		}
		int lastItemIndex = firstVisibleItem + visibleItemCount;
		// Example: a first visible index of 10 plus 6 visible rows reaches a total of 16, so the
		// end is on screen.
		if (lastItemIndex >= totalItemCount && !isLoading) {

			if(getAdapter().getCount()<dataSourceLength){
				// Removing the footer before adding it keeps the same footer from being attached
				// twice.
				removeFooterView(footerView);
				addFooterView(footerView);
			}else{
				removeFooterView(footerPromptView);
				addFooterView(footerPromptView);
			}
			
			isLoading = true;
			
			listener.loadData();
		}
	}
	
	
	/**
	 * 设置转菊花圈的View
	 */
	public void setLoadingView(int resId){
		// Builds both footers once; only the spinner footer is attached at first.
		LayoutInflater inflater = (LayoutInflater) super.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(resId, null);
		
		footerPromptView = inflater.inflate(R.layout.data_floor_view, null);
		addFooterView(footerView);

	}
	
	/**
	 * 加载更多数据监听接口
	 * @param listener
	 */
	public void setListener(HistoryListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 刷新状态
	 */
	public void updateLoadingStatus(){
		if(getAdapter().getCount()<dataSourceLength){
			removeFooterView(footerView);
		}else{
			removeFooterView(footerPromptView);
		}
		// Lets the next scroll to the end request data again; the spinner footer is then removed
		// whichever branch ran.
		isLoading = false;
		removeFooterView(footerView);
	}
	
	/**
	 * 设置数据源长度
	 * @param length
	 */
	public void setDataSourceLength(int length){
		dataSourceLength = length;
	}
	
	/**
	 * 移除下端View
	 */
	public void removeViewBelow(){
		removeFooterView(footerView);
	}
}
