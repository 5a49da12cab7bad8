/*
 * Tests RecommendGameFragment's pager of games, and what the fragment does across detach, attach
 * and remove. Counting extends the fragment to count initData calls and replaces refreshData with
 * a plain counter. setUp hosts it in a FragmentActivity with three games. settle runs pending
 * transactions and idles the main looper, which is needed after each commit before any view can be
 * checked. assertPage looks up a page by its position and checks the game name, the player line
 * and the number of avatars.
 */
package com.sina.mgp.sdk.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.TestEnv;
import com.sina.mgp.sdk.bean.Game;
import com.sina.mgp.sdk.bean.RecommendGame;
import com.sina.mgp.sdk.bean.RecommendGames;
import com.sina.mgp.sdk.bean.User;
import com.sina.mgp.sdk.widget.JazzyViewPager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendGameFragmentTest {

	public static class Counting extends RecommendGameFragment {
		int inits, refreshes;

		@Override
		protected void initData(Bundle savedInstanceState) {
			inits++;
			super.initData(savedInstanceState);
		}

		@Override
		public void refreshData() {
			// super is not called, so a refresh only increments the counter and starts no loading.
			refreshes++;
		}
	}

	private String base;
	private FragmentManager fm;
	private Counting fragment;

	@Before
	public void setUp() {
		base = "http://127.0.0.1:" + TestEnv.server().getPort() + "/images/";
		Session.init(RuntimeEnvironment.getApplication());
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		User u = new User(base + "b.png");
		fragment = new Counting();
		// The first game has two friend avatars, the second has one, and the third has a null user
		// list.
		fragment.setRecommendGames(new RecommendGames(Arrays.asList(
				new RecommendGame(new Game("三国", "策略", base + "a.png", 3, 50), Arrays.asList(u, u)),
				new RecommendGame(new Game("Tetris", "方块", base + "b.png", 0, 7), Arrays.asList(u)),
				new RecommendGame(new Game("新游", "敬请期待", base + "a.png", 0, 0), null))));
		fm = activity.getSupportFragmentManager();
		fm.beginTransaction().add(android.R.id.content, fragment).commit();
		settle();
	}

	private void settle() {
		fm.executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(View page, String id) {
		return ((TextView) page.findViewById(fragment.getId(id))).getText().toString();
	}

	private void assertPage(int position, String name, String num, int avatars) {
		View page = fragment.getPager().findViewFromObject(position);
		assertNotNull("page " + position, page);
		assertEquals(name, text(page, "sinasdk_mgp_recommend_item_appname"));
		assertEquals(num, text(page, "sinasdk_mgp_recommend_item_playnum"));
		assertEquals(avatars, ((ViewGroup) page.findViewById(fragment.getId("sinasdk_mgp_recommend_item_group")))
				.getChildCount());
	}

	@Test
	public void pagesShowEachGameAndTheLastPageDropsTheFirst() {
		JazzyViewPager pager = fragment.getPager();
		assertEquals(3, pager.getAdapter().getCount());
		// A game with friends playing shows the friend count (3位好友在玩). One with no friends shows
		// the player count (7人在玩), and one with both counts zero shows 快来玩吧.
		assertPage(0, "三国", "3位好友在玩", 2);
		assertPage(1, "Tetris", "7人在玩", 1);
		float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		View icon = pager.findViewFromObject(0).findViewById(fragment.getId("sinasdk_mgp_recommend_item_img"));
		// The icon is as wide as the screen less 60 dp, rounded. For example, 480 px at density
		// 1.5 gives 480 - 90 = 390.
		assertEquals(Math.round(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels
				- 60 * density), icon.getLayoutParams().width);

		// The page changes without a smooth scroll, so settle alone is enough to bring it into
		// place.
		pager.setCurrentItem(2, false);
		settle();
		assertPage(2, "新游", "快来玩吧", 0);
		// With page 2 current, page 0 is no longer held, and only pages 1 and 2 remain as
		// children.
		assertNull(pager.findViewFromObject(0));
		assertEquals(2, pager.getChildCount());
	}

	@Test
	public void reattachKeepsTheViewAndRefreshes() {
		JazzyViewPager pager = fragment.getPager();
		Object adapter = pager.getAdapter();
		fm.beginTransaction().detach(fragment).commit();
		settle();
		fm.beginTransaction().attach(fragment).commit();
		settle();
		assertSame(pager, fragment.getPager());
		assertSame(adapter, pager.getAdapter());
		assertNotNull(pager.getWindowToken());
		// initData ran only at the first creation, while the reattach triggered one refresh and
		// kept the same pager and adapter.
		assertEquals(1, fragment.inits);
		assertEquals(1, fragment.refreshes);

		fm.beginTransaction().remove(fragment).commit();
		settle();
		// Removing the fragment leaves the pager with no child pages.
		assertEquals(0, pager.getChildCount());
	}
}
