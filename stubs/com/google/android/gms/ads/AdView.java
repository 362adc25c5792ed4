// Stand-in for Google's Mobile Ads SDK, which no served registry has: only what SkinAdmobs calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty banner. No ad service is reached, so a request stays pending and nothing is shown.
 */
public class AdView extends FrameLayout {
	private String mAdUnitId;
	private AdRequest mRequest;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return mAdUnitId;
	}

	/** The size is not kept: no ad is ever shown. */
	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
		mRequest = request;
	}

	public boolean isLoading() {
		return mRequest != null;
	}
}
