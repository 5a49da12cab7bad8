/*
 * List adapter that shows WeiboUser entries either as selectable friend rows or as letter header
 * rows, with section lookup for an alphabetical index. Entries whose user id is "-1" are headers,
 * and a header shows the first letter of its pinyin field, or a fixed label when the pinyin is
 * "!". Rows are built in code on first use and cached through a ViewHolder tag, with one layout
 * per view type. setItemList has to be called before the list asks for its count.
 */
package com.sina.mgp.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sina.mgp.framework.utils.ScreenUtils;
import com.sina.mgp.sdk.ImageDisplayer;
import com.sina.mgp.sdk.widget.ColorLinearLayout2;

import java.util.List;

/**
 * 微博好友列表适配器
 * 
 */
public class InviteFriendAdapter extends BaseAdapter implements SectionIndexer {
	List<WeiboUser> itemList;
	char[] charItems = { '!', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
			'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W',
			'X', 'Y', 'Z', '#' };
	/**
	 * Placeholder avatar shown while an image loads; it is 0 if the drawable is not found.
	 */
	int defaultResourceId = 0;
	Context mContext;

	public InviteFriendAdapter(Context context) {
		defaultResourceId = context.getResources().getIdentifier(
				"sinasdk_mgp_icon_user1", "drawable", context.getPackageName());
		this.mContext = context;
	}

	int dip2px(int dp) {
		return ScreenUtils.dip2px(mContext, dp);
	}

	@Override
	public int getCount() {
		// Requires setItemList to have been called.
		return itemList.size();
	}

	public int getDrawable(String name) {
		return mContext.getApplicationContext()
				.getResources().getIdentifier(name, "drawable",
						mContext.getApplicationContext().getPackageName());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// A null list or out-of-range position counts as a friend row, type 0; header ids are
		// compared ignoring case.
		if (itemList == null || itemList.size() <= position) {
			return 0;
		} else {
			if (itemList.get(position).getUserId().equalsIgnoreCase("-1")) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// section is compared as a character code; '!' maps to position 0, where the
		// recent-contacts header sits.
		if (section == '!') {
			return 0;
		}
		// Scans headers in list order and returns the first one whose uppercased pinyin starts
		// with the section. For example, section 'C' matches a header with pinyin "c".
		for (int i = 0; i < getCount(); i++) {
			if (itemList.get(i).getUserId().equals("-1")) {
				String str = itemList.get(i).getUserNamePinyin();
				if (!TextUtils.isEmpty(str)) {
					if (str.toUpperCase().charAt(0) == section) {
						return i;
					}
				} else {
					// The scan stops at the first header with empty pinyin, even if a match
					// appears later.
					return -1;// 如果没有返回-1
				}
			}
		}
		return -1;// 没有找到
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// getViewTypeCount returns 2, so the list only passes back a convertView built for the
		// same type.
		int itemType = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			ColorLinearLayout2 layout1 = new ColorLinearLayout2(mContext);
			convertView = layout1;
			if (itemType == 0) {
				layout1.setGravity(Gravity.CENTER_VERTICAL);
				layout1.setBackgroundDrawable(ScreenUtils.getSelector(mContext,
						Color.WHITE, 0, 0xffafeeee, 0));

				ImageView chb = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				chb.setLayoutParams(params);
				chb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				chb.setPadding(dip2px(6), dip2px(6), dip2px(6), dip2px(6));
				layout1.addView(chb);
				holder.imgChb = chb;

				ImageView img = new ImageView(mContext);
				img.setTag("circle");
				params = new LinearLayout.LayoutParams(dip2px(70), dip2px(50));

				img.setPadding(0, dip2px(6), dip2px(6), dip2px(6));
				img.setLayoutParams(params);

				layout1.addView(img);
				holder.imgAvatar = img;

				TextView tvWeiboName = new TextView(mContext);
				// Zero width with weight 1 makes the name fill whatever width the checkbox and
				// avatar leave.
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT);
				tvWeiboName.setLayoutParams(params2);
				params2.weight = 1;

				tvWeiboName.setGravity(Gravity.CENTER_VERTICAL);
				tvWeiboName.setTextColor(Color.BLACK);
				tvWeiboName.setTextSize(16);
				layout1.addView(tvWeiboName);
				holder.tvName = tvWeiboName;
			} else {
				// Header rows get a transparent background.
				layout1.setBackgroundColor(0);
				layout1.setGravity(Gravity.CENTER_VERTICAL);

				TextView textView = new TextView(mContext);
				textView.setShadowLayer(1, 1, 1, Color.BLACK);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setPadding(dip2px(6), 0, 0, 0);
				textView.setTextSize(14);
				textView.setTextColor(0xff333333);
				textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				layout1.addView(textView, params);
				holder.tvName = textView;
			}
			// The holder rides on the view's tag, so a recycled view skips the construction above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (itemType == 0) {
			// Already-invited friends are shown in gray; every other friend row resets to black,
			// because views are recycled.
			if (itemList.get(position).isInviteFlag()) { // 是否已邀请
				holder.tvName.setTextColor(Color.GRAY);
			} else {
				holder.tvName.setTextColor(Color.BLACK);
			}
			// The checkbox image is looked up by name on each bind.
			if (itemList.get(position).isSelected()) {
				holder.imgChb
						.setImageResource(getDrawable("sinasdk_mgp_checkbox_checked"));
			} else {
				holder.imgChb
						.setImageResource(getDrawable("sinasdk_mgp_checkbox_unchecked"));
			}
			holder.tvName.setText(itemList.get(position).getUserName());
			ImageDisplayer.load(holder.imgAvatar, itemList.get(position)
					.getAvarar(), defaultResourceId);

		} else {
			// Appending "#" keeps substring(0, 1) valid. For example, "zhang" gives "Z", an empty
			// string gives "#", and null becomes "null#", which gives "N".
			holder.tvName.setText((itemList.get(position).getUserNamePinyin() + "#")
					.substring(0, 1).toUpperCase());
			// A header whose pinyin is "!" shows the recent-contacts label instead of the letter.
			if ("!".equalsIgnoreCase(itemList.get(position).getUserNamePinyin())) {
				holder.tvName.setText("最近联系");
			}
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * No refresh is triggered here, so the caller has to notify the list after swapping data.
	 */
	public void setItemList(List<WeiboUser> list) {
		itemList = list;
	}

	static class ViewHolder {
		ImageView imgAvatar;
		ImageView imgChb;
		TextView tvName;
	}
}
