/*
 * Contract a wheel widget uses to get its item count, per-index row views and an empty filler
 * view, each with a convertView it may reuse, and to register or unregister DataSetObserver
 * instances for data changes.
 */
package com.beltatix.care.babycare.view.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
	

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

	View getEmptyItem(View convertView, ViewGroup parent);
}
