package com.sina.mgp.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter over a list of items. Subclasses build the rows in getView and look their
 * resources up by name in the context's package.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mList;

	/**
	 * Starts with an empty list.
	 */
	public ArrayListAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public ArrayListAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getId(String name) {
		return getIdentifier(name, "id");
	}

	public int getLayout(String name) {
		return getIdentifier(name, "layout");
	}

	public int getDrawable(String name) {
		return getIdentifier(name, "drawable");
	}

	private int getIdentifier(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}
}
