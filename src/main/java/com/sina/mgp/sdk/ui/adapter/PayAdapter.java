/*
 * Renders each PayInfo in the list as a row from the sinasdk_pay_item layout, reusing recycled
 * rows through a Holder stored as the view tag. getView fills the notice, tag icon, main icon and
 * title for each item. The final row gets its own background and has its divider hidden.
 */
package com.sina.mgp.sdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.mgp.framework.animation.view.ViewHelper;
import com.sina.mgp.sdk.ImageDisplayer;
import com.sina.mgp.sdk.bean.PayInfo;

import java.util.List;

/**
 * 支付方式列表项的ADAPTER
 * 
 *
 */
public class PayAdapter extends ArrayListAdapter<PayInfo> {

	/**
	 * Caches a row's child views so that findViewById runs only once for each inflated row.
	 */
	static class Holder{
		public ViewGroup container;
		public ImageView iconView;
		public ImageView iconTagView;
		public TextView tvSubject;
		public TextView tvNotice;
		public View lineView;
	}
	
	public PayAdapter(Context context) {
		super(context);
	}
	
	public PayAdapter(Context context,List<PayInfo> list) {
		super(context,list);
	}
	
	/**
	 * Looks up each child by resource name through getId. The tag icon is scaled to 80% once here,
	 * and because recycled rows keep that scale, getView need not repeat it.
	 */
	private Holder createHolder(View v){
		Holder holder = new Holder();
		holder.container = (ViewGroup) v.findViewById(getId("viewgourp_container"));
		holder.iconView = (ImageView) v.findViewById(getId("iv_icon"));
		holder.iconTagView = (ImageView)v.findViewById(getId("iv_tag"));
		holder.tvSubject = (TextView) v.findViewById(getId("tv_subject"));
		holder.tvNotice = (TextView)v.findViewById(getId("tv_notice"));
		holder.lineView = v.findViewById(getId("view_line"));
		
		ViewHelper.setScaleX(holder.iconTagView, 0.8f);
		ViewHelper.setScaleY(holder.iconTagView, 0.8f);
		return holder;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PayInfo info = getItem(position);
		Holder holder = null;
		View v = convertView;
		
		// A new row is inflated only when no recycled view is passed in. Otherwise the tag set
		// below supplies its Holder, which assumes every row came from this adapter.
		if(v == null){
			v = mInflater.inflate(getLayout("sinasdk_pay_item"), null);
			holder = createHolder(v);
			v.setTag(holder);
		}else{
			holder = (Holder) v.getTag();
		}
		
		// Visibility is set in both branches because a recycled row may still show the previous
		// item's notice or tag icon.
		if( TextUtils.isEmpty(info.getPayNotice())){
			holder.tvNotice.setVisibility(View.GONE);
		}else{
			holder.tvNotice.setVisibility(View.VISIBLE);
			holder.tvNotice.setText(info.getPayNotice());
		}
		
		if(TextUtils.isEmpty(info.getPayTypeTagUrl())){
			holder.iconTagView.setVisibility(View.GONE);
		}else{
			holder.iconTagView.setVisibility(View.VISIBLE);
			ImageDisplayer.load(holder.iconTagView, info.getPayTypeTagUrl(),
					android.R.color.transparent);
		}
		
		ImageDisplayer.load(holder.iconView, info.getPayIconUrl(),
				android.R.color.transparent);
		
		holder.tvSubject.setText(info.getPayTitle());
		
		// Only the last position, e.g. index 4 of a 5-item list, gets the bottom background and no
		// divider. Other rows reset both, since a recycled view may have been the last row before.
		if(position == getCount() - 1){
			holder.container.setBackgroundResource(getDrawable("sinasdk_mgp_pay_focus_bottom"));
			holder.lineView.setVisibility(View.GONE);
		}else{
			holder.container.setBackgroundResource(getDrawable("sinasdk_mgp_pay_focus"));
			holder.lineView.setVisibility(View.VISIBLE);
		}
		
		return v;
	}

}
