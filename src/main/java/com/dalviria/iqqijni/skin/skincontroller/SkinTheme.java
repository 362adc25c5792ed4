package com.dalviria.iqqijni.skin.skincontroller;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Builds the skin's demo screen: the skin background, the demo keyboard over the skin's key
 * backgrounds, the falling flakes and the ad banner, and hands the skin's preview settings to
 * DemoPreviewPopup.
 */
public class SkinTheme {

	/** Full screen with no title bar. It must run before the content view is set. */
	public static void setActivityTheme(Activity activity) {
		activity.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
	}

	/** Hands the skin's preview settings to DemoPreviewPopup and preloads the interstitial. */
	public static void setActivityParam(Activity activity) {
		Resources res = activity.getResources();
		DemoPreviewPopup.setPreviewSize(res.getInteger(R.integer.iqqi_skin_preview_width),
				res.getInteger(R.integer.iqqi_skin_preview_height));
		DemoPreviewPopup.setTextColor(res.getColor(R.color.iqqi_skin_preview_text));

		ArrayList<Drawable> backgrounds = new ArrayList<Drawable>();
		TypedArray array = res.obtainTypedArray(R.array.iqqi_skin_preview_backgrounds);
		for (int i = 0; i < array.length(); i++) {
			backgrounds.add(array.getDrawable(i));
		}
		array.recycle();
		DemoPreviewPopup.setPreviewBackground(backgrounds,
				res.getString(R.string.iqqi_skin_preview_technique),
				res.getInteger(R.integer.iqqi_skin_preview_duration),
				res.getInteger(R.integer.iqqi_skin_preview_random_size));

		SkinAdmobs.initialInsertAd(activity, res.getString(R.string.iqqi_skin_interstitial_unit_id));
	}

	/** The skin screen, laid out to fill the activity's content. */
	public static View getSkinTheme(Activity activity) {
		Resources res = activity.getResources();
		RelativeLayout skin = (RelativeLayout) activity.getLayoutInflater().inflate(
				R.layout.iqqi_skin_theme, activity.findViewById(android.R.id.content), false);

		DemoKeyboardView keyboardView = DemoKeyboardController.getDemoKeyboard(activity, skin,
				R.id.iqqi_skin_keyboard, res.getDrawable(R.drawable.iqqi_skin_key_background));
		keyboardView.setParams(res.getColor(R.color.iqqi_skin_key_text_normal),
				res.getColor(R.color.iqqi_skin_key_text_function));
		// refreshCanvas sizes its bitmap from the layout params, so they hold exact pixels.
		ViewGroup.LayoutParams keyboardParams = keyboardView.getLayoutParams();
		keyboardParams.width = res.getDisplayMetrics().widthPixels;
		keyboardParams.height = keyboardView.getKeyboard().getHeight();

		skin.addView(new FlakeView(activity), new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		skin.addView(SkinAdmobs.getAdMobView(activity, res.getString(R.string.iqqi_skin_banner_unit_id)),
				bannerParams);
		return skin;
	}
}
