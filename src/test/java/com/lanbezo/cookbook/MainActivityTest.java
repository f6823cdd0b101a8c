/*
 * Drives MainActivity under Robolectric; no server is started here, so the pages come from the
 * bundled list. The helpers launch it out of touch mode, read the shown page's SwitcherItem from
 * the switcher's current view tag, and read which drawable each page dot came from. press sends a
 * whole key press and then lets timed work run. The tests cover D-pad paging, a recipe dialog and
 * its keys, and the quit prompt.
 */
package com.lanbezo.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RealViewAnimator.class)
public class MainActivityTest {

	// Robolectric's own ViewAnimator shadow keeps the shown child apart from the field that
	// ViewSwitcher.getNextView() reads: this one lets the real ViewAnimator run.
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	static MainActivity launch() {
		// A D-pad user is out of touch mode, where the slots can take focus.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views are laid out when a test begins.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static SwitcherItem page(MainActivity activity) {
		return (SwitcherItem) activity.mSwitcher.getCurrentView().getTag();
	}

	/**
	 * The page-th child of the point layout is that page's dot; point2 marks the shown page and
	 * point the others, as the tests below check.
	 */
	static int dot(MainActivity activity, int page) {
		LinearLayout points = (LinearLayout) activity.findViewById(R.id.point);
		return shadowOf(((ImageView) points.getChildAt(page)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Sends down then up through dispatchKeyEvent, so the activity and its focused view handle it
	 * as a real press.
	 */
	static void press(MainActivity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // slides and layout
	}

	@Test
	public void startShowsFirstPageOfBundledList() {
		MainActivity activity = launch();
		SwitcherItem page = page(activity);
		assertEquals("宫保鸡丁", page.text1.getText().toString());
		assertEquals("麻婆豆腐", page.text2.getText().toString());
		assertEquals("糖醋排骨", page.text3.getText().toString());
		assertEquals("清蒸鲈鱼", page.text4.getText().toString());
		// Two dots mean two pages: the list holds six entries, four on the first page and two on
		// the second.
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.point)).getChildCount());
		assertEquals(R.drawable.point2, dot(activity, 0));
		assertEquals(R.drawable.point, dot(activity, 1));
	}

	@Test
	public void dpadTurnsPagesWithinTheList() {
		MainActivity activity = launch();
		SwitcherItem page1 = page(activity);
		// On the first page, left from the first slot has no page to go to, so the same page
		// stays.
		assertTrue(page1.l1.requestFocus());
		press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertSame(page1, page(activity));

		assertTrue(page1.l4.requestFocus());
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		SwitcherItem page2 = page(activity);
		assertNotSame(page1, page2);
		assertEquals("蛋炒饭", page2.text1.getText().toString());
		assertEquals("酸辣汤", page2.text2.getText().toString());
		// Page two holds only entries five and six, so its third and fourth slots are hidden but
		// keep their space.
		assertEquals(View.INVISIBLE, page2.l3.getVisibility());
		assertEquals(View.INVISIBLE, page2.l4.getVisibility());
		assertEquals(R.drawable.point, dot(activity, 0));
		assertEquals(R.drawable.point2, dot(activity, 1));

		// The short last page hides l4, so only nextPage's own bound stands here.
		activity.nextPage();
		assertSame(page2, page(activity));

		assertTrue(page2.l1.requestFocus());
		press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		// The switcher reuses its two child views, so going back shows the page1 object again,
		// refilled with the first page's names and with focus on its last slot.
		assertSame(page1, page(activity));
		assertEquals("宫保鸡丁", page1.text1.getText().toString());
		assertTrue(page1.l4.isFocused());
		assertEquals(R.drawable.point2, dot(activity, 0));
	}

	@Test
	public void slotOpensItsRecipeAndKeysTurnItsPages() {
		MainActivity activity = launch();
		activity.nextPage();
		// The second slot of page two is the list's sixth entry, whose recipe page the dialog
		// loads in its WebView.
		page(activity).l2.performClick();
		HtmlDialog dialog = (HtmlDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("http://static.shipu.example/shipu/html/6.html", shadowOf(dialog.mWebView).getLastLoadedUrl());

		// Robolectric's WebView passes no keys to its listener: call the listener as the view would.
		View.OnKeyListener keys = ReflectionHelpers.getField(
				ReflectionHelpers.getField(dialog.mWebView, "mListenerInfo"), "mOnKeyListener");
		// The listener consumes right and left and turns them into calls to the page's PageDown
		// and PageUp scripts.
		assertTrue(keys.onKey(dialog.mWebView, KeyEvent.KEYCODE_DPAD_RIGHT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
		assertEquals("javascript:PageDown()", shadowOf(dialog.mWebView).getLastLoadedUrl());
		assertTrue(keys.onKey(dialog.mWebView, KeyEvent.KEYCODE_DPAD_LEFT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
		assertEquals("javascript:PageUp()", shadowOf(dialog.mWebView).getLastLoadedUrl());
	}

	@Test
	public void backAsksBeforeQuitting() {
		MainActivity activity = launch();
		// Back does not finish at once but opens a MengDialog; close dismisses it and the activity
		// stays.
		press(activity, KeyEvent.KEYCODE_BACK);
		MengDialog dialog = (MengDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// A second back opens a fresh dialog, and its ok button finishes the activity.
		press(activity, KeyEvent.KEYCODE_BACK);
		((MengDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ok).performClick();
		assertTrue(activity.isFinishing());
	}
}
