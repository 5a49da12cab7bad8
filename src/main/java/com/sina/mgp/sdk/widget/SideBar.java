/*
 * Draws a vertical index strip of labels ("!", A to Z, "#" by default) spread evenly down the
 * view's height. A touch maps its Y position to one label and asks the attached ListView's
 * adapter, as a SectionIndexer, for a matching position, then scrolls the list there. While the
 * finger is down or moving, the bar is highlighted and an optional popup TextView shows the label.
 * ACTION_UP clears both. setBarItem(List) swaps the labels, and setListView and setTextView attach
 * the list and the popup.
 */
package com.sina.mgp.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SideBar extends View {
	public SideBar(Context context) {
		super(context);
		setBarItem();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBarItem();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBarItem();
	}

	Bitmap mbitmap;
	private List<String> items;
	private ListView list;
	/**
	 * Set from the list's adapter, which must implement SectionIndexer, or the cast throws
	 * ClassCastException.
	 */
	private SectionIndexer sectionIndexter = null;
	// 字母提示
	TextView mDialogText = null;
	private int color = 0xff858c94;

	// 显示字母提示文字
	private void shwoMessage(String s) {
		if (mDialogText != null) {
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(s);
		}
	}

	// 隐藏字母提示文字
	private void hideMessage() {
		if (mDialogText != null) {
			mDialogText.setVisibility(View.GONE);
			mDialogText.setText("");
		}
	}

	/*
	 * 绘制字母列表，平均分布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 画画笔
		Paint paint = new Paint();
		paint.setColor(color);
		// 设置字体大小
		float size = 12;
		if (items != null && items.size() > 0)
			size = getMeasuredHeight() / items.size();
		paint.setTextSize(size);
		paint.setStyle(Paint.Style.FILL);
		// 文字居中
		paint.setTextAlign(Paint.Align.CENTER);
		// 获取中点
		float x = getMeasuredWidth() / 2;
		// 循环画字母表
		if (items.size() > 0) {
			// Each label's baseline sits at the bottom of its slot; with h = 20, the third label
			// is drawn at y = 60.
			float h = getMeasuredHeight() / items.size();
			for (int i = 0; i < items.size(); i++)
				canvas.drawText(items.get(i), x, h * (i + 1), paint);
		}
		// 重绘
		invalidate();
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// 通过触点的位置判断选中的是哪个字母
		int i = (int) event.getY();
		int idx = -1;
		int position = -1;
		if (items != null && items.size() > 0) {
			// Integer slot index; for example, y = 95 with slot height 20 gives 4, which is "D" in
			// the default labels. The clamping below holds drags above or below the view to the
			// first or last label.
			idx = i / (getMeasuredHeight() / items.size());
			if (idx >= items.size())
				idx = items.size() - 1;
			else if (idx < 0)
				idx = 0;
			if (list != null) {
				// Fetched lazily when setListView ran before the adapter was set.
				if (sectionIndexter == null) {
					sectionIndexter = (SectionIndexer) list.getAdapter();
				}
				// The section passed is the label's first code point (for example 'D' gives 68),
				// not its index, so the adapter must expect code points.
				if (sectionIndexter != null) {
					// 根据触点所滑到的字母，跳转到ListView对应位置
					position = sectionIndexter.getPositionForSection(items
							.get(idx).codePointAt(0));
				}
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				// 选中后，sidebar颜色
				this.setBackgroundColor(0x55ffffff);
				// 跳转到ListView对应位置
				if (position >= 0) { // 有相应的Item
					if (list != null)
						list.setSelection(position);
				}
				// 显示选中的字母
				if (idx != 0)
					shwoMessage(items.get(idx).charAt(0) + "");
				else
					hideMessage();
				// 退出
				if (position == -1)
					return true;
			}
			// Lifting the finger clears the highlight background and hides the popup.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setBackgroundColor(0x00000000);
				hideMessage();
			}
		}
		// Always consumes the event so that the MOVE and UP events of the same gesture keep
		// arriving.
		return true;
	}

	private void setBarItem() {
		items = new ArrayList<String>();
		// This local array shadows the field, so the loop adds to the field through this.items.
		char[] items = { '!', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
				'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
				'W', 'X', 'Y', 'Z', '#' };
		for (char item : items) {
			this.items.add(String.valueOf(item));
		}
	}

	/*
	 * 设置显示的字母
	 */
	public void setBarItem(List<String> items) {
		// The caller's list is stored as is, so later changes to it show on the next draw.
		this.items = items;
		invalidate();
	}

	/**
	 * 为SideBar指定ListView
	 */
	public void setListView(ListView list) {
		this.list = list;
		// The adapter must be both a BaseAdapter and a SectionIndexer; a null adapter leaves the
		// indexer null until a touch retries.
		BaseAdapter indexter = (BaseAdapter) list.getAdapter();
		sectionIndexter = (SectionIndexer) indexter;
	}

	/**
	 * 为SideBar指定TextView
	 */
	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
		// Stays hidden until a touch selects a label.
		this.mDialogText.setVisibility(View.GONE);
	}
}
