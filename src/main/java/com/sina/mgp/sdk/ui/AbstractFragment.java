/*
 * Base fragment that builds its view once, keeps it across view destroy and recreate cycles, and
 * resolves resource ids by name at runtime. onAttach stores the activity as the context.
 * onCreateView calls initView and runs the annotation parser on first use only; on later calls it
 * detaches the cached view from its old parent before returning it. onActivityCreated calls
 * initData once, then refreshData on every later pass. Name lookups use the stored context and
 * fall back to the Session context when it is null.
 */
package com.sina.mgp.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.mgp.framework.annotation.ViewInjectable;
import com.sina.mgp.framework.annotation.parser.AnnotationViewParser;
import com.sina.mgp.framework.log.Log;
import com.sina.mgp.sdk.Session;

public abstract class AbstractFragment extends Fragment implements ViewInjectable {

	/**
	 * Cached root view; it is null until the first onCreateView and is then kept for the life of
	 * the fragment.
	 */
	protected View view;
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Set after the first initData. It stays true across view recreation, which routes later
	 * passes to refreshData.
	 */
	protected boolean inited;
	
	public AbstractFragment(){
		super();
	}
	
	public AbstractFragment(Bundle bd){
		super();
		this.setArguments(bd);
	}

	@Override
	public View findView(int id) {
		// Uses the cached root, so it only works after onCreateView has run.
		return view.findViewById(id);
	}
	
	@Override
	public View findView(String name){
		// getId returns 0 when no id resource has that name.
		return findViewById(getId(name));
	}
	
	/**
	 * The cast is unchecked, so a wrong target type fails as a ClassCastException at the caller's
	 * assignment.
	 */
	protected <T> T findViewById(int id){
		return (T)this.view.findViewById(id);
	}
	
	/**
	 * Returns the resource identifier for the name, not an ARGB value, or 0 if none exists.
	 */
	public int getColor(String name) {
		if (context != null) {
			// The lookup uses the application's resources, scoped to the context's package.
			return context.getApplicationContext().getResources().getIdentifier(name,
					"color", context.getPackageName());
		} else {
			// Reached before onAttach has stored a context.
			return Session.getInstance().getmContext().getResources()
					.getIdentifier(name, "color", Session.getInstance().getmContext().getPackageName());
		}
	}
	
	public int getDimen(String name) {
		if (context != null) {
			return context.getApplicationContext().getResources().getIdentifier(name,
					"dimen", context.getPackageName());
		} else {
			return Session.getInstance().getmContext().getResources()
					.getIdentifier(name, "dimen", Session.getInstance().getmContext().getPackageName());
		}
	}
	
	public int getDrawable(String name) {
		if (context != null) {
			return context.getApplicationContext().getResources().getIdentifier(name,
					"drawable", context.getPackageName());
		} else {
			return Session.getInstance().getmContext().getResources()
					.getIdentifier(name, "drawable", Session.getInstance().getmContext().getPackageName());
		}
	}

	public int getId(String name) {
		if (context != null) {
			return context.getApplicationContext().getResources().getIdentifier(name,
					"id", context.getPackageName());
		} else {
			return Session.getInstance().getmContext().getResources()
					.getIdentifier(name, "id", Session.getInstance().getmContext().getPackageName());
		}
	}
	
	public LayoutInflater getInflater() {
		return inflater;
	}
	
	public int getLayout(String name) {
		if (context != null) {
			return context.getApplicationContext().getResources().getIdentifier(name,
					"layout", context.getPackageName());
		} else {
			return Session.getInstance().getmContext().getResources()
					.getIdentifier(name, "layout", Session.getInstance().getmContext().getPackageName());
		}
	}

	/**
	 * Like the other lookups, this returns an R.string id rather than the text.
	 */
	public int getString(String name) {
		if (context != null) {
			return context.getApplicationContext().getResources().getIdentifier(name,
					"string", context.getPackageName());
		} else {
			return Session.getInstance().getmContext().getResources()
					.getIdentifier(name, "string", Session.getInstance().getmContext().getPackageName());
		}
	}
	
	protected abstract void initData(Bundle savedInstanceState);
	
	protected abstract View initView(LayoutInflater inflater);
	
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		// The first pass calls initData; later passes, such as returning from the back stack with
		// the same instance, call refreshData instead.
		if(!inited){
			initData(savedInstanceState);
			inited = true;
		}else{
			refreshData();
		}
		Log.i("onActivityCreated");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After super.onAttach, getActivity() returns the activity that was passed in.
		this.context = getActivity();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Log.i("****************");
		Log.i("onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// A non-null view means the fragment is being shown again, so the existing view is reused.
		if(view==null){
			view = initView(inflater);
			// Runs after initView so that annotated fields can be bound to views that already
			// exist, and runs only once per view.
			new AnnotationViewParser().parse(this);
		}else{
			// 复用已创建的View，先从原父容器中移除
			((ViewGroup) view.getParent()).removeView(view);  
		}
		Log.i("onCreateView");
		return view;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resources are released here rather than in onDestroyView, because the cached view
		// outlives view destruction.
		release();
		Log.i("onDestroy");
	}
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("****************");
		Log.i("onDestroyView");
	}
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("onDetach");
	}

	protected abstract void release();
	
	/**
	 * Does nothing by default; subclasses override it to reload data on passes after the first.
	 */
	public void refreshData(){
		
	}
}
