package com.dalviria.iqqijni.skin.skincontroller;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * The keyboard of the skin's demo screen, built from a keyboard XML resource.
 */
public class DemoKeyboard extends Keyboard {

	public DemoKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}
}
