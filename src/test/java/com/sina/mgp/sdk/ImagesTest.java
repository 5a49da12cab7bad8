/*
 * Exercises ImageDisplayer and BitmapBlurrer under Robolectric with native graphics, so decoding
 * and pixel reads give real values. setUp starts the shared test server, initialises Session and
 * builds the address of the server's /images/ path. Each load test then pumps the main looper
 * through TestEnv.waitFor until the views show bitmaps. assertSizeOf compares a shown bitmap with
 * the PNG of the same name decoded directly from the test resources under /stubserver/images/.
 */
package com.sina.mgp.sdk;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
	/**
	 * Default drawable passed to every load. While a view still shows it, getDrawable is a
	 * ColorDrawable, which is how the tests tell the default apart from a loaded BitmapDrawable.
	 */
	private static final int DEF = android.R.color.transparent;
	private StubServer server;
	private Application app;
	private String base;

	@Before
	public void setUp() {
		server = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		Session.init(app);
		base = "http://127.0.0.1:" + server.getPort() + "/images/";
	}

	/**
	 * Returns null while the default ColorDrawable is still in place, so it also serves as the
	 * "loaded yet?" condition in waitFor.
	 */
	private static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	private static void assertSizeOf(String png, Bitmap bitmap) {
		Bitmap served = BitmapFactory.decodeStream(ImagesTest.class.getResourceAsStream("/stubserver/images/" + png));
		assertEquals(served.getWidth(), bitmap.getWidth());
		assertEquals(served.getHeight(), bitmap.getHeight());
	}

	@Test
	public void loadsIntoViewsThenFromCacheAndKeepsDefaultOnFailure() {
		ImageView a = new ImageView(app), b = new ImageView(app), none = new ImageView(app);
		ImageDisplayer.load(a, base + "a.png", DEF);
		ImageDisplayer.load(none, base + "none.png", DEF);
		ImageDisplayer.load(b, base + "b.png", ImageDisplayer.getRoundOption(b, 4, DEF), null);
		// Checked as soon as load returns, before the looper has run, so only the default can be
		// set yet.
		assertTrue(a.getDrawable() instanceof ColorDrawable);
		TestEnv.waitFor(() -> shown(a) != null && shown(b) != null, 10000);
		assertSizeOf("a.png", shown(a));
		assertSizeOf("b.png", shown(b));
		// Rounded: the corner is cut away, the middle is kept.
		assertEquals(0, Color.alpha(shown(b).getPixel(0, 0)));
		assertEquals(255, Color.alpha(shown(b).getPixel(shown(b).getWidth() / 2, shown(b).getHeight() / 2)));
		// By now a.png and b.png have loaded, yet none.png still shows the default, so the failed
		// load left the view unchanged.
		assertTrue(none.getDrawable() instanceof ColorDrawable);

		// The count is taken before the second round, so the check after it proves that loading
		// a.png again needed no new request.
		int requests = server.received().size();
		ImageView again = new ImageView(app), cancelled = new ImageView(app);
		ImageDisplayer.load(cancelled, base + "b.png", DEF);
		// The cancel comes before the looper runs, so the loaded b.png must never replace this
		// view's default.
		ImageDisplayer.cancel(cancelled);
		ImageDisplayer.load(again, base + "a.png", DEF);
		TestEnv.waitFor(() -> shown(again) != null, 10000);
		assertEquals(requests, server.received().size());
		assertTrue(cancelled.getDrawable() instanceof ColorDrawable);
	}

	@Test
	public void blurIsNewBitmapOfGivenSizeSoftAtEdge() {
		// An 80x80 white bitmap whose left half (x 0 to 39) is painted black, so a sharp vertical
		// edge sits in the middle.
		Bitmap sharp = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		sharp.eraseColor(Color.WHITE);
		Paint black = new Paint();
		black.setColor(Color.BLACK);
		new Canvas(sharp).drawRect(0, 0, 40, 80, black);
		// The output is 40x40, half the source size, so the edge moves to about x=20. That leaves
		// x=1 and x=38 far enough from it to stay pure black and pure white.
		Bitmap blurred = new BitmapBlurrer(app, 40, 40).blur(sharp);
		// The blur returns a new bitmap and leaves the source unrecycled, so the caller still owns
		// a usable input.
		assertNotSame(sharp, blurred);
		assertFalse(sharp.isRecycled());
		assertEquals(40, blurred.getWidth());
		assertEquals(40, blurred.getHeight());
		assertEquals(Color.BLACK, blurred.getPixel(1, 20));
		assertEquals(Color.WHITE, blurred.getPixel(38, 20));
		// x=19 lies on the edge, so the blur must mix it into a value that is neither black nor
		// white.
		int edge = blurred.getPixel(19, 20);
		assertNotEquals(Color.BLACK, edge);
		assertNotEquals(Color.WHITE, edge);
	}
}
