/*
 * Checks how PayAdapter binds a row by passing all three PayInfo items through one recycled row
 * view. check finds views by id name through the adapter's getId. It compares the container
 * background with the resource id of the named drawable, so a wrong background for the first or
 * last row fails the test.
 */
package com.sina.mgp.sdk.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.TestEnv;
import com.sina.mgp.sdk.bean.PayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayAdapterTest {

	@Before
	public void setUp() {
		TestEnv.server();
		Session.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * One row recycled through the items: notice and tag only when set, bottom background and no
	 * line only on the last row.
	 */
	@Test
	public void recycledRowShowsEachItem() {
		// The image address comes from the mgp.domain1 property, which TestEnv.server sets to the
		// local server.
		String img = System.getProperty("mgp.domain1") + "/images/";
		PayAdapter adapter = new PayAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
				new PayInfo("短信支付", "满10元送1元", img + "a.png", null),
				new PayInfo("支付宝", "", img + "a.png", img + "b.png"),
				new PayInfo("银行卡", null, img + "a.png", null)));
		// The row is first built for the last item, so the recycling calls that follow must undo
		// its bottom background and hidden line.
		View row = adapter.getView(2, null, null);
		check(adapter, row, "银行卡", null, View.GONE, "sinasdk_mgp_pay_focus_bottom", View.GONE);
		// When given a row to recycle, getView returns that same view rather than inflating a new
		// one.
		assertSame(row, adapter.getView(0, row, null));
		check(adapter, row, "短信支付", "满10元送1元", View.GONE, "sinasdk_mgp_pay_focus", View.VISIBLE);
		adapter.getView(1, row, null);
		// An empty notice hides the notice view just as null does, and a tag URL makes the tag
		// visible.
		check(adapter, row, "支付宝", null, View.VISIBLE, "sinasdk_mgp_pay_focus", View.VISIBLE);
	}

	private static void check(ArrayListAdapter<?> adapter, View row, String title, String notice, int tag,
			String background, int line) {
		assertEquals(title, ((TextView) row.findViewById(adapter.getId("tv_subject"))).getText().toString());
		TextView tvNotice = (TextView) row.findViewById(adapter.getId("tv_notice"));
		assertEquals(notice == null ? View.GONE : View.VISIBLE, tvNotice.getVisibility());
		if (notice != null) {
			assertEquals(notice, tvNotice.getText().toString());
		}
		assertEquals(tag, row.findViewById(adapter.getId("iv_tag")).getVisibility());
		View container = row.findViewById(adapter.getId("viewgourp_container"));
		// The shadow reports the resource id the background drawable was created from, so the two
		// ids can be compared directly.
		assertEquals(adapter.getDrawable(background), shadowOf(container.getBackground()).getCreatedFromResId());
		assertEquals(line, row.findViewById(adapter.getId("view_line")).getVisibility());
	}
}
