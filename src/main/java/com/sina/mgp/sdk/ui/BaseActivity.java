package com.sina.mgp.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.mgp.sdk.widget.PayLoaddingDialog;

/**
 * Base screen of the SDK. Resources are looked up by name in this activity's package, so the
 * helpers below work as soon as the activity is attached, even before onCreate has run.
 */
public abstract class BaseActivity extends Activity {
	PayLoaddingDialog loaddingDialog;

	/**
	 * Subclasses set their content first and call this last: it runs Activity's onCreate and then
	 * initData().
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	public int getLayout(String name) {
		return getResources().getIdentifier(name, "layout", getPackageName());
	}

	public int getId(String name) {
		return getResources().getIdentifier(name, "id", getPackageName());
	}

	public int getDrawable(String name) {
		return getResources().getIdentifier(name, "drawable", getPackageName());
	}

	public View findView(String name) {
		return findViewById(getId(name));
	}

	public void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * One loading dialog per screen, made on first use.
	 */
	public void showLoading(String msg) {
		if (loaddingDialog == null) {
			loaddingDialog = new PayLoaddingDialog(this);
		}
		loaddingDialog.show(msg);
	}

	public void hideLoading() {
		if (loaddingDialog != null) {
			loaddingDialog.dismiss();
		}
	}

	/**
	 * Sets the text of the layout's own title bar (sinasdk_tv_title).
	 */
	public void setTitle(String title) {
		((TextView) findView("sinasdk_tv_title")).setText(title);
	}

	/**
	 * Sets the listener of the layout's back button (sinasdk_btn_back).
	 */
	public void setBackButtonListener(View.OnClickListener listener) {
		findView("sinasdk_btn_back").setOnClickListener(listener);
	}

	public abstract void initData();

	protected abstract int preContentView();

	protected abstract void reLoad();

	protected abstract void release();
}
