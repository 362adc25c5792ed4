/*
 * Prepares a demo keyboard view found inside a skin view. It loads the keyboard from XML and
 * attaches a listener, then uses reflection to write the framework KeyboardView's private key text
 * size and key background fields. The two Field handles are cached in static fields for later
 * calls.
 */
package com.dalviria.iqqijni.skin.skincontroller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.Field;

public class DemoKeyboardController {
	private static Field mKeyBackground = null;
	private static Field mKeyTextSize = null;

	/** Get the demo keyboard view with the given key background */
	public static DemoKeyboardView getDemoKeyboard(Context context, View skin, int id, Drawable keyBg) {
		DemoKeyboardView demoKeyboardView = skin.findViewById(id);
		demoKeyboardView.setKeyboard(new DemoKeyboard(context, R.xml.iqqi_demo_keyboard));
		demoKeyboardView.setOnKeyboardActionListener(new DemoKeyboardActionListener());

		// The lookup runs only while both handles are null, so later calls reuse the handles found
		// on the first call.
		if (mKeyBackground == null && mKeyTextSize == null) {
			Class<?> kvClass = null;
			try {
				kvClass = Class.forName("android.inputmethodservice.KeyboardView");
				try {
					mKeyBackground = kvClass.getDeclaredField("mKeyBackground");
					mKeyBackground.setAccessible(true);

					mKeyTextSize = kvClass.getDeclaredField("mKeyTextSize");
					mKeyTextSize.setAccessible(true);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

			} catch (ClassNotFoundException e2) {
				e2.printStackTrace();
			}
		}
		try {
			// Text size 1 shrinks the framework's own label drawing, because DemoKeyboardView
			// draws the key text itself in onDraw.
			mKeyTextSize.set(demoKeyboardView, 1);
			mKeyBackground.set(demoKeyboardView, keyBg);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		demoKeyboardView.setBackgroundColor(Color.TRANSPARENT);
		return demoKeyboardView;
	}
}
