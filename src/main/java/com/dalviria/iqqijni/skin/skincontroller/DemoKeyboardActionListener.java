package com.dalviria.iqqijni.skin.skincontroller;

import android.inputmethodservice.KeyboardView;

/**
 * Listener of the demo keyboard. The demo types into nothing: releasing a key only closes its
 * preview.
 */
public class DemoKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
		DemoKeyboardView.closePreview();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
