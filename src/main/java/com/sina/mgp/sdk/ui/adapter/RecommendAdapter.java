/*
 * Supplies view-pager pages of recommended games, one page for each entry in the RecommendGames
 * list. instantiateItem inflates a page and sizes its poster square to the screen width minus item
 * margins and paddings. It fills the play-count text, name, description and a row of user avatars,
 * registers the page with the fragment's pager and adds it to the container. destroyItem removes
 * the page recorded for that position, clears and cancels its poster load, and removes the view.
 * The fragment supplies the inflater, resource lookups by name and the pager throughout.
 */
package com.sina.mgp.sdk.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.mgp.framework.utils.UIUtil;
import com.sina.mgp.sdk.ImageDisplayer;
import com.sina.mgp.sdk.bean.RecommendGame;
import com.sina.mgp.sdk.bean.RecommendGames;
import com.sina.mgp.sdk.bean.User;
import com.sina.mgp.sdk.ui.fragment.RecommendGameFragment;
import com.sina.mgp.sdk.widget.JazzyViewPager;
import com.sina.mgp.sdk.widget.OutlineContainer;
import com.sina.mgp.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 推荐游戏的Adapter
 *
 */
public class RecommendAdapter extends PagerAdapter {

	/**
	 * Every resource id, layout, dimension, string and the pager come through this fragment, and
	 * its inflater is captured once in the constructor.
	 */
	private RecommendGameFragment hotGameFragment = null;
	private RecommendGames recommendGames = null;
	private LayoutInflater inflater = null;

	public RecommendAdapter(RecommendGameFragment hotGameFragment,
			RecommendGames recommendGames) {
		super();
		this.hotGameFragment = hotGameFragment;
		this.recommendGames = recommendGames;
		inflater = hotGameFragment.getInflater();
	}
	
	/**
	 * The poster side is the screen width minus four dimensions converted by getDipToPx. For
	 * example, a 720px screen with 20px margins and 10px paddings on each side gives 660x660. The
	 * enclosing layout is equally wide but shorter by the icon-bottom dimension.
	 */
	private ViewHolder createHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.layout = (LinearLayout) v.findViewById(hotGameFragment.getId("sinasdk_mgp_recommend_item_layout"));
		holder.iconView = (ImageView) v.findViewById(hotGameFragment.getId("sinasdk_mgp_recommend_item_img"));
		ViewGroup.LayoutParams lp = holder.iconView.getLayoutParams();
		int recWidth = UIUtil.getInstance().getmScreenWidth() 
					- UIUtil.getInstance().getDipToPx(hotGameFragment.getDimen("sinasdk_mgp_recommend_item_margin_left")) 
					- UIUtil.getInstance().getDipToPx(hotGameFragment.getDimen("sinasdk_mgp_recommend_item_margin_right"))
					- UIUtil.getInstance().getDipToPx(hotGameFragment.getDimen("sinasdk_mgp_recommend_item_padding_left"))
					- UIUtil.getInstance().getDipToPx(hotGameFragment.getDimen("sinasdk_mgp_recommend_item_padding_right"));
		lp.width = recWidth;
		lp.height = recWidth;
		holder.iconView.setLayoutParams(lp);
		ViewGroup.LayoutParams lp1 = holder.layout.getLayoutParams();
		lp1.width = recWidth;
		lp1.height = recWidth - UIUtil.getInstance().getDipToPx(hotGameFragment.getDimen("sinasdk_mgp_recommend_item_icon_bottom"));
		holder.layout.setLayoutParams(lp1);
		holder.gameNameTv = (TextView) v.findViewById(hotGameFragment.getId("sinasdk_mgp_recommend_item_appname"));
		holder.userGroup = (LinearLayout) v.findViewById(hotGameFragment.getId("sinasdk_mgp_recommend_item_group"));
		holder.friendNumTv = (TextView) v.findViewById(hotGameFragment.getId("sinasdk_mgp_recommend_item_playnum"));
		holder.descTv = (TextView) v.findViewById(hotGameFragment.getId("sinasdk_mgp_recommend_item_desc"));
		return holder;
	}

	@Override
	public int getCount() {
		// getCount calls size() on the game list directly, so that list must be non-null whenever
		// the pager asks for the count.
		return recommendGames.getRecommendGames().size();
	}

	/**
	 * When a page sits inside an OutlineContainer, the page is matched against that wrapper's
	 * first child rather than the wrapper itself.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == object;
		} else {
			return view == object;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(hotGameFragment.getLayout("sinasdk_mgp_recommend_item"), null);
		ViewHolder holder = createHolder(view);
		RecommendGame recommendGame = recommendGames.getRecommendGames().get(position);
		// A nonzero friend count wins, so 3 friends shows the friend format with 3 even if the
		// total is 5000. Otherwise a nonzero total count is shown, and otherwise the empty-count
		// string.
		if (recommendGame.getGame().getFriendPlayTotal() != 0) 	{
			// The inner call looks up the string by resource name, and the outer call combines it
			// with the count.
			holder.friendNumTv.setText(hotGameFragment.getString(hotGameFragment.getString("sinasdk_mgp_recommend_play_friend_num"), recommendGame.getGame().getFriendPlayTotal()));
		} else if (recommendGame.getGame().getUserPlayTotal() != 0){
			holder.friendNumTv.setText(hotGameFragment.getString(hotGameFragment.getString("sinasdk_mgp_recommend_play_total_num"), recommendGame.getGame().getUserPlayTotal()));
		} else {
			holder.friendNumTv.setText(hotGameFragment.getString(hotGameFragment.getString("sinasdk_mgp_recommend_play_total_empty")));
		}
		holder.gameNameTv.setText(recommendGame.getGame().getAppName());
		holder.descTv.setText(recommendGame.getGame().getAppDesc());
		DisplayImageOptions options = ImageDisplayer
				.getRoundOption(holder.iconView, 12, hotGameFragment.getDrawable("sinasdk_mgp_icon_default2"));
		ImageDisplayer.load(holder.iconView, recommendGame.getGame().getAppPosterUrl(), options,
				null);
		// Recording the view for this position lets destroyItem later find the same page through
		// findViewFromObject.
		hotGameFragment.getPager().setObjectForPosition(view, position);
		holder.userGroup.removeAllViews();
		List<User> users = recommendGame.getUsers();
		int margin = hotGameFragment.getResources().getDimensionPixelSize(hotGameFragment.getDimen("sinasdk_mgp_recommend_point_margin1"));
		// A null user list leaves the avatar row empty. Each avatar is a square iconWidth pixels
		// on a side, and only the first gets no left margin, so the row starts flush while later
		// ones are spaced by margin1.
		for (int i = 0; (users != null) && (i < users.size()); i++) {
			View userView = userToView(users.get(i));
			int iconWidth = hotGameFragment.getResources().getDimensionPixelSize(hotGameFragment.getDimen("sinasdk_mgp_recommend_img_user"));
			LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
			if (i == 0) {
				pointLayoutParams.setMargins(0, 0, 0, 0);
			} else {
				pointLayoutParams.setMargins(margin, 0, 0, 0);
			}
			userView.setLayoutParams(pointLayoutParams);
			holder.userGroup.addView(userView);
		}
		// The page is added to the container before it is returned, as PagerAdapter expects of
		// instantiateItem.
		container.addView(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		return view;
	}

	/**
	 * Inflates one avatar from the sinasdk_mgp_recommend_user layout and loads the user's icon
	 * through a round display option built with 5 and the sinasdk_mgp_icon_user drawable.
	 */
	private View userToView(User user) {
		ImageView view = null;
		if (user != null) {
			view = (ImageView) inflater.inflate(hotGameFragment.getLayout("sinasdk_mgp_recommend_user"), null);
		}
		DisplayImageOptions options = ImageDisplayer
				.getRoundOption(view, 5, hotGameFragment.getDrawable("sinasdk_mgp_icon_user"));
		ImageDisplayer.load(view, user.getUserIcon(),
				options, null);
		return view;
	}

	/**
	 * Removes the page the pager recorded for this position. For a View object, it then clears the
	 * poster drawable and cancels its pending load so that no image reaches the discarded page.
	 * The cast expects the container to be a JazzyViewPager.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(hotGameFragment.getPager().findViewFromObject(position));
		if (object instanceof View) {
			View view = (View) object;
			ImageView image = (ImageView) view.findViewById(hotGameFragment.getId("sinasdk_mgp_recommend_item_img"));
			image.setImageDrawable(null);
			ImageDisplayer.cancel(image);
			JazzyViewPager container1 = (JazzyViewPager) container;
			container1.removeView(view);
			Log.i("test", "destroyItem:" + position);
		}
	}
	
	/**
	 * Holds the child views of one page; a new holder is created for each instantiated page and is
	 * not kept as a tag.
	 */
	static class ViewHolder {
		public LinearLayout layout;
		public ImageView iconView;
		public TextView gameNameTv;
		public LinearLayout userGroup;
		public TextView friendNumTv;
		public TextView descTv;
	}

}
