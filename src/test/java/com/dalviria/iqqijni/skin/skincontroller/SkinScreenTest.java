/*
 * Each test gets a fresh MainActivity from launch, with the skin layout and its demo keyboard
 * already found. Keys are touched at their centres through the keyboard's own touch dispatch. Time
 * is moved by idle, which advances only the looper, or by run, which also sleeps for code that
 * reads the wall clock. Private state is reached by reflection through field. After each test,
 * closePreview shuts any preview and lets its delay pass.
 */
package com.dalviria.iqqijni.skin.skincontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviria.iqqijni.skin.samsunggalaxy.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;

/** The skin screen as MainActivity builds it, and each of its jobs. */
@RunWith(RobolectricTestRunner.class)
public class SkinScreenTest {
	/**
	 * Rebuilt by launch before every test, so no test sees another test's activity, layout or
	 * keyboard.
	 */
	private MainActivity activity;
	private RelativeLayout skin;
	private DemoKeyboardView keyboard;

	@Before
	public void launch() {
		// Robolectric drops the looper's messages between tests, and with them the frames of
		// animators that earlier tests' activities left running.
		ValueAnimator.clearAllAnimations();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup root = activity.findViewById(com.dalviria.iqqijni.skin.samsunggalaxy.R.id.skin_theme_root);
		// The skin is taken as the root's first child, so these tests rely on MainActivity adding
		// it first.
		skin = (RelativeLayout) root.getChildAt(0);
		keyboard = skin.findViewById(R.id.iqqi_skin_keyboard);
	}

	/** A preview left showing would be dismissed by the next test, after its window is gone. */
	@After
	public void closePreview() {
		DemoKeyboardView.closePreview();
		// A released key's preview stays up until looper time passes (see
		// releasingAKeyClosesItsPreview), so 350 ms lets the close finish while the window still
		// exists.
		idle(350);
	}

	@Test
	public void launchShowsTheSkinScreen() throws Exception {
		// The window is full screen with no action bar, as setActivityTheme requires.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNull(activity.getActionBar());
		assertEquals(R.drawable.iqqi_skin_background, shadowOf(skin.getBackground()).getCreatedFromResId());

		// The keyboard sits on the bottom edge at full width and at the keyboard's own height,
		// which are the exact pixel sizes getSkinTheme puts in its layout params.
		assertEquals(skin.getHeight(), keyboard.getBottom());
		assertEquals(skin.getWidth(), keyboard.getWidth());
		assertEquals(keyboard.getKeyboard().getHeight(), keyboard.getHeight());
		// KeyboardView has no getter for its key background, so the private field is read.
		Drawable keyBackground = (Drawable) field(KeyboardView.class, "mKeyBackground").get(keyboard);
		assertEquals(R.drawable.iqqi_skin_key_background, shadowOf(keyBackground).getCreatedFromResId());

		FlakeView flakes = child(FlakeView.class);
		// A higher child index means the flakes are drawn over the keyboard.
		assertTrue(skin.indexOfChild(flakes) > skin.indexOfChild(keyboard));
		assertEquals(skin.getHeight(), flakes.getHeight());
		assertEquals(10, flakes.getNumFlakes());
		// A top of 0 confirms the ALIGN_PARENT_TOP rule on the banner.
		assertEquals(0, child(AdView.class).getTop());
	}

	@Test
	public void adsCarryTheSkinsUnitsAndRequests() {
		AdView banner = child(AdView.class);
		assertEquals(activity.getString(R.string.iqqi_skin_banner_unit_id), banner.getAdUnitId());
		// isLoading only shows that loadAd was given a request.
		assertTrue(banner.isLoading());

		InterstitialAd interstitial = SkinAdmobs.getInsertAd();
		assertEquals(activity.getString(R.string.iqqi_skin_interstitial_unit_id), interstitial.getAdUnitId());
		assertTrue(interstitial.isLoading());
		assertFalse(interstitial.isLoaded());

		// A second launch must replace the interstitial that getInsertAd returns.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNotSame(interstitial, SkinAdmobs.getInsertAd());
	}

	@Test
	public void keyboardPaintsGlyphsAndLabelsInTheSkinsColours() throws Exception {
		// One draw makes DemoKeyboardView paint its keys into its private mCanvas, whose shadow
		// records each text drawn.
		keyboard.draw(new Canvas(Bitmap.createBitmap(keyboard.getWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888)));
		ShadowCanvas painted = shadowOf((Canvas) field(DemoKeyboardView.class, "mCanvas").get(keyboard));
		List<Keyboard.Key> keys = keyboard.getKeyboard().getKeys();
		// The key labels are taken to be the last texts drawn, one per key in key order. With 40
		// keys and 45 recorded texts, key 0 reads event 5.
		int first = painted.getTextHistoryCount() - keys.size();
		int glyphs = 0;
		for (int i = 0; i < keys.size(); i++) {
			Keyboard.Key key = keys.get(i);
			ShadowCanvas.TextHistoryEvent text = painted.getDrawnTextEvent(first + i);
			// A key whose code has a custom-font glyph for "En" shows that glyph in place of its
			// label.
			String glyph = DemoKeyCodeMapping.getCustomFont(key.codes[0], "En");
			glyphs += glyph == null ? 0 : 1;
			assertEquals(glyph != null ? glyph : key.label.toString(), text.text);
			// One pixel of tolerance covers the integer division when the width is odd.
			assertEquals(key.x + key.width / 2, text.x, 1);
			int colour = key.modifier ? R.color.iqqi_skin_key_text_function : R.color.iqqi_skin_key_text_normal;
			assertEquals(activity.getColor(colour), text.paint.getColor());
		}
		// Both glyph keys and label keys must be present, so both branches are checked.
		assertTrue(glyphs > 0 && glyphs < keys.size());
	}

	@Test
	public void pressingAKeyShowsItsPreviewAboveIt() {
		// Frames then come only as the clock is moved, so the technique is seen midway.
		ShadowChoreographer.setPaused(true);
		Keyboard.Key q = key('q');
		touch(q, MotionEvent.ACTION_DOWN);
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		TextView text = popup.getContentView().findViewById(R.id.iqqi_kbd_keypreview_content);
		assertEquals("q", text.getText().toString());
		assertEquals(activity.getColor(R.color.iqqi_skin_preview_text), text.getCurrentTextColor());
		assertTrue(Arrays.asList(R.drawable.iqqi_skin_preview_1, R.drawable.iqqi_skin_preview_2)
				.contains(shadowOf(text.getBackground()).getCreatedFromResId()));
		int[] keyboardInWindow = new int[2];
		keyboard.getLocationInWindow(keyboardInWindow);
		WindowManager.LayoutParams place = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
		// The popup's bottom edge meets the key's top: the keyboard's window y plus the key's y
		// equals the popup's y plus its height.
		assertEquals(keyboardInWindow[1] + q.y, place.y + place.height);

		// Thirty rounds of 10 ms give 300 ms of looper time. A scale strictly between 0.45 and 1
		// shows the preview still animating.
		for (int step = 0; step < 30; step++) {
			idle(10);
		}
		assertTrue(text.getScaleX() > 0.45f && text.getScaleX() < 1f);

		Keyboard.Key one = key('1');
		touch(one, MotionEvent.ACTION_DOWN);
		PopupWindow second = latestPopup();
		// Pressing a second key closes the first key's preview.
		assertFalse(popup.isShowing());
		assertTrue(second.isShowing());
		TextView glyph = second.getContentView().findViewById(R.id.iqqi_kbd_keypreview_content);
		assertEquals(DemoKeyCodeMapping.getCustomFont(one.codes[0], "En"), glyph.getText().toString());

		// Shown again, its popup is listed twice and must not close itself as another one.
		DemoKeyboardView.showPreview();
		assertTrue(second.isShowing());
	}

	@Test
	public void releasingAKeyClosesItsPreview() throws Exception {
		Keyboard.Key q = key('q');
		touch(q, MotionEvent.ACTION_DOWN);
		// A quick release does not close the preview at once; it goes only after 350 ms of looper
		// time.
		touch(q, MotionEvent.ACTION_UP);
		PopupWindow early = latestPopup();
		assertTrue(early.isShowing());
		idle(350);
		assertFalse(early.isShowing());

		touch(q, MotionEvent.ACTION_DOWN);
		PopupWindow late = latestPopup();
		// After the key has been held for 400 ms of wall-clock time with no looper time passing,
		// the release closes the preview immediately.
		Thread.sleep(400);
		assertTrue(late.isShowing());
		touch(q, MotionEvent.ACTION_UP);
		assertFalse(late.isShowing());
	}

	@Test
	public void noPreviewForModifiersSpaceEnterOrTheBottomEdge() {
		// Shift (-1 in Keyboard), space (32) and enter (10) are pressed and released, and none may
		// open a popup.
		for (int code : new int[] { -1, 32, 10 }) {
			touch(key(code), MotionEvent.ACTION_DOWN);
			touch(key(code), MotionEvent.ACTION_UP);
		}
		assertNull(latestPopup());

		Keyboard.Key space = key(32);
		long now = SystemClock.uptimeMillis();
		// A touch 2 px above the keyboard's bottom edge, inside the space key's column, must not
		// press it, while a touch at the key's centre does.
		keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				space.x + space.width / 2, keyboard.getHeight() - 2, 0));
		assertFalse(space.pressed);
		touch(space, MotionEvent.ACTION_DOWN);
		assertTrue(space.pressed);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void flakesFallSpinWrapAndPause() throws Exception {
		FlakeView view = child(FlakeView.class);
		List<Flake> flakes = (List<Flake>) field(FlakeView.class, "mFlakes").get(view);
		float[] ys = new float[flakes.size()];
		float[] rotations = new float[flakes.size()];
		for (int i = 0; i < ys.length; i++) {
			ys[i] = flakes.get(i).y;
			rotations[i] = flakes.get(i).rotation;
		}
		// After 300 ms every flake has moved down and turned.
		run(300);
		for (int i = 0; i < ys.length; i++) {
			assertTrue(flakes.get(i).y > ys[i]);
			assertNotEquals(rotations[i], flakes.get(i).rotation, 0f);
		}

		Flake flake = flakes.get(0);
		// A flake pushed below the bottom edge has restarted near the top within 100 ms.
		flake.y = view.getHeight() + 1;
		run(100);
		assertTrue(flake.y < view.getHeight() / 2f);

		// While paused, a flake keeps its position; after resume it falls on from there.
		view.pause();
		float paused = flake.y;
		run(200);
		assertEquals(paused, flake.y, 0f);
		view.resume();
		run(200);
		assertTrue(flake.y > paused);
	}

	@Test
	public void aSkinWithoutFlakeImagesShowsNoFlakes() {
		// The framework's package holds neither the skin's nor the default flake images.
		FlakeView view = new FlakeView(new ContextWrapper(activity) {
			@Override
			public String getPackageName() {
				return "android";
			}
		});
		// The view is given the skin's size before its flake count is read.
		view.layout(0, 0, skin.getWidth(), skin.getHeight());
		assertEquals(0, view.getNumFlakes());
	}

	/** Lets the app run for about that long: FlakeView and DemoPreviewPopup read the wall clock. */
	private static void run(long millis) throws InterruptedException {
		// Each 10 ms step sleeps and idles, so run(300) takes 30 steps on both clocks.
		for (long passed = 0; passed < millis; passed += 10) {
			Thread.sleep(10);
			idle(10);
		}
	}

	/**
	 * Finds a key by its first code, and fails the test naming the code if no key has it.
	 */
	private Keyboard.Key key(int code) {
		for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				return key;
			}
		}
		throw new AssertionError("no key " + code);
	}

	private void touch(Keyboard.Key key, int action) {
		long now = SystemClock.uptimeMillis();
		// The touch lands at the key's centre, and the event's down time and event time are the
		// same.
		keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, action, key.x + key.width / 2, key.y + key.height / 2, 0));
	}

	private PopupWindow latestPopup() {
		// Returns null when no popup has been shown, which
		// noPreviewForModifiersSpaceEnterOrTheBottomEdge relies on.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void idle(long millis) {
		// Moves only the looper's clock, so code that reads the wall clock sees no time pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Returns the first child of the type, or fails the test if there is none.
	 */
	private <T extends View> T child(Class<T> type) {
		for (int i = 0; i < skin.getChildCount(); i++) {
			if (type.isInstance(skin.getChildAt(i))) {
				return type.cast(skin.getChildAt(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Opens a private field of the class that declares it, so the tests can read internal state.
	 */
	private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
