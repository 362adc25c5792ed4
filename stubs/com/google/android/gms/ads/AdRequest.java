// Stand-in for Google's Mobile Ads SDK, which no served registry has: only what SkinAdmobs calls.
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
