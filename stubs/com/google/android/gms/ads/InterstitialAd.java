// Stand-in for Google's Mobile Ads SDK, which no served registry has: only what SkinAdmobs calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: no ad service is reached, so a request stays pending and
 * isLoaded() stays false.
 */
public class InterstitialAd {
	private String mAdUnitId;
	private AdRequest mRequest;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return mAdUnitId;
	}

	public void loadAd(AdRequest request) {
		mRequest = request;
	}

	public boolean isLoading() {
		return mRequest != null;
	}

	public boolean isLoaded() {
		return false;
	}
}
