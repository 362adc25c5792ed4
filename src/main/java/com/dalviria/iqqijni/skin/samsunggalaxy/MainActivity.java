/*
 * Shows the skin preview screen. It applies the theme before inflating the layout and sets the
 * activity parameters after it, then adds the view built by SkinTheme into the root layout.
 */
package com.dalviria.iqqijni.skin.samsunggalaxy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dalviria.iqqijni.skin.skincontroller.SkinTheme;

/**
 * Main activity of the keyboard skin theme
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SkinTheme.setActivityTheme(this);
		setContentView(R.layout.activity_main);
		SkinTheme.setActivityParam(this);
		
		RelativeLayout relativeLayout = findViewById(R.id.skin_theme_root);
		relativeLayout.addView(SkinTheme.getSkinTheme(this));
	}
}
