package com.sina.mgp.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sina.mgp.framework.annotation.ViewInject;
import com.sina.mgp.sdk.bean.RecommendGames;
import com.sina.mgp.sdk.ui.AbstractFragment;
import com.sina.mgp.sdk.ui.adapter.RecommendAdapter;
import com.sina.mgp.sdk.widget.JazzyViewPager;

/**
 * Shows the recommended games that its caller hands in, one page each.
 */
public class RecommendGameFragment extends AbstractFragment {

	@ViewInject(name = "sinasdk_mgp_recommend_pager")
	private JazzyViewPager pager;
	private RecommendGames recommendGames;

	/**
	 * The games to show, set before the fragment is added.
	 */
	public void setRecommendGames(RecommendGames recommendGames) {
		this.recommendGames = recommendGames;
	}

	public JazzyViewPager getPager() {
		return pager;
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		return inflater.inflate(getLayout("sinasdk_mgp_recommend"), null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		pager.setAdapter(new RecommendAdapter(this, recommendGames));
	}

	/**
	 * Destroys the pages still held, which cancels their image loads. The pager is null when the
	 * view was never created.
	 */
	@Override
	protected void release() {
		if (pager != null) {
			pager.setAdapter(null);
		}
	}
}
