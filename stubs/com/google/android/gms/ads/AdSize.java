// Stand-in for Google's Mobile Ads SDK, which no served registry has: only what SkinAdmobs calls.
package com.google.android.gms.ads;

/** A banner size; only the full-width smart banner is used. */
public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
