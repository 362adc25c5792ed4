/*
 * Static AdMob helpers: one builds a smart-banner view that starts loading at once, the other
 * keeps a single shared interstitial in a static field for later display.
 */
package com.dalviria.iqqijni.skin.skincontroller;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SkinAdmobs
{
	public static InterstitialAd mInterstitialAd;

	public static View getAdMobView( Context context , String id )
    {
        AdView adView = new AdView( context );
        adView.setAdUnitId( id );
        adView.setAdSize( AdSize.SMART_BANNER );

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd( adRequest );
        return adView;
    }
	
	public static void initialInsertAd( Context context , String id )
    {
    	// A new interstitial is created and requested when none exists or the current one has not
    	// finished loading; one that is already loaded is kept.
    	if( mInterstitialAd == null || mInterstitialAd.isLoaded() == false )
    	{

            mInterstitialAd = new InterstitialAd( context );
        	mInterstitialAd.setAdUnitId( id );                
        	AdRequest adRequest = new AdRequest.Builder().build();
        	mInterstitialAd.loadAd( adRequest );  
    	}
    }

    /**
     * Returns null before initialInsertAd runs, and the ad returned may not be loaded yet, so
     * callers check isLoaded.
     */
    public static InterstitialAd getInsertAd()
    {
    	return mInterstitialAd;
    }
}
