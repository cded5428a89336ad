/*
 * Manages one interstitial ad: it starts loading on construction, keeps at most one load in flight
 * through the loadingStarted flag, and shows the ad either at once or after waiting for a load.
 * Each show path installs its own AdListener on the shared ad. The async path puts
 * loadFailureListener back when it ends, so a later failed load still clears the flag.
 */
package com.mobile.bizo.ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
	protected Context context;
	
	InterstitialAd fullscreenAd;
	boolean fullscreenAdShowed;
	
	public AdManager(Context context, String adUnitId) {
		this.context = context;
		// loadFailureListener is set by a field initializer, so it already exists when
		// createFullscreenAd installs it.
		createFullscreenAd(context, adUnitId);
		fullscreenAdShowed = false;
	}

	private AdRequest createAdRequest() {
		return new AdRequest.Builder().build();
	}
	
	private void createFullscreenAd(Context context, String adUnitId) {
		fullscreenAd = new InterstitialAd(context);
		fullscreenAd.setAdUnitId(adUnitId);
		fullscreenAd.setAdListener(loadFailureListener);
		loadAd();
	}
	
	private boolean loadingStarted;
	
	// Listens while no show waits for the ad, so that a failed load ends the loading
	private final AdListener loadFailureListener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			loadingStarted = false;
		}
	};
	
	/**
	 * Starts loading ad if loading process is not
	 * in progress (a failed load ends it)
	 * 
	 * @return Returns true in case ad loading was started, false
	 *          if it was in progress (because of
	 *          previous loadAd() call)
	 */
	protected synchronized boolean loadAd() {
		// loadingStarted is cleared only by a failed load or by showAd(), so a load that succeeds
		// but is never shown blocks further requests until it is shown.
		if(!loadingStarted) {
			loadingStarted = true;
			fullscreenAd.loadAd(createAdRequest());
			return true;
		}
		
		return false;
	}
	
	private boolean isFullscreenAdReady() {
		return fullscreenAd.isLoaded();
	}
	
	public boolean isFullscreenAdShowed() {
		return fullscreenAdShowed;
	}
	
	public boolean showFullscreenAdOrAdWindow(AdsWindowActivity adsWindow) {
		return showAd(adsWindow, false, null);
	}
	
	public boolean showFullscreenAd(boolean exitOnDismiss) {
		return showAd(null, exitOnDismiss, null);
	}
	
	public boolean showFullscreenAd(final AdCallback callback) {
		return showAd(null, false, callback);
	}
	
	private boolean showAd(AdsWindowActivity adsWindow, final boolean exitOnDismiss, final AdCallback callback) {
		if(adsWindow != null && callback != null)
			throw new UnsupportedOperationException("showAd version with adsWindow and callback is not implemented");
		if(isAdsEnabled()) {
			fullscreenAd.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					loadingStarted = false;
					super.onAdFailedToLoad(errorCode);
				}
				@Override
				public void onAdOpened() {
					fullscreenAdShowed = true;
					
					if(callback != null)
						callback.onAdOpened();
					
					super.onAdOpened();
				}
				@Override
				public void onAdClosed() {
					fullscreenAdShowed = false;
					
					if(callback != null)
						callback.onAdClosed();
					
					// exitOnDismiss ends the process once the ad closes; otherwise the next ad is
					// preloaded.
					if(exitOnDismiss) {
						System.exit(0);
					} else {
						loadAd();
					}
					super.onAdClosed();
				}
			});
			
			// A ready ad is shown now. Otherwise a given ads window stands in, a load starts, and
			// true is returned. With neither, the callback hears of a failed load and false is
			// returned.
			if(isFullscreenAdReady()) {
				showAd();
				return true;
			} else {
				if(adsWindow != null) {
					adsWindow.showAdsWindow();
					loadAd();
					return true;
				} else {
					if(callback != null)
						callback.onAdFailedToLoad();
					
					return false;
				}
			}
		} else {
			if(callback != null)
				callback.onAdsDisabled();
			
			return false;
		}
	}
	
	public void showFullscreenAdAsync(long maxLoadingTime, final AdCallback callback) {
		if(isAdsEnabled()) {
			// The no-argument Handler binds to the calling thread's Looper, so this must be called
			// on a thread that has one, such as the main thread.
			final Handler handler = new Handler();
			final Runnable timeoutRunnable = new Runnable() {
				public void run() {
					// An ad that loads later is kept for a later show
					fullscreenAd.setAdListener(loadFailureListener);
					if(callback != null)
						callback.onTimeoutReached();
				}
			};
			// E.g. with maxLoadingTime 3000 ms, a load done at 1200 ms cancels the timeout and
			// shows the ad; with no load by 3000 ms, onTimeoutReached fires.
			handler.postDelayed(timeoutRunnable, maxLoadingTime);
			
			final AdListener listener = new AdListener() {
				private boolean adLoaded = false;
				
				private void cancelTimeout() {
					handler.removeCallbacks(timeoutRunnable);
				}
				
				public void onAdFailedToLoad(int errorCode) {
					cancelTimeout();
					loadingStarted = false;
					
					if(callback != null) 
						callback.onAdFailedToLoad();
					
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public synchronized void onAdLoaded() {
					// adLoaded allows a single show even if onAdLoaded arrives both from the
					// direct call below and from the ad library; a false from the callback leaves
					// the loaded ad unshown.
					if(!adLoaded) {
						adLoaded = true;
						cancelTimeout();
						
						boolean showad = true;
						if(callback != null)
							showad = callback.onAdLoaded();
						
						if(showad)
							showAd();
					}
					super.onAdLoaded();
				}

				@Override
				public void onAdOpened() {
					fullscreenAdShowed = true;
					
					if(callback != null)
						callback.onAdOpened();
					
					super.onAdOpened();
				}
				
				@Override
				public void onAdClosed() {
					fullscreenAdShowed = false;
					fullscreenAd.setAdListener(loadFailureListener);
					
					loadAd();
					
					if(callback != null)
						callback.onAdClosed();
					
					super.onAdClosed();
				}
			};
			
			fullscreenAd.setAdListener(listener);
			
			if(isFullscreenAdReady()) {
				// An already loaded ad goes through the same listener path, so the timeout is
				// still cancelled and the callback still decides whether to show it.
				listener.onAdLoaded();
			} else {
				loadAd();
			}
		} else {
			if(callback != null)
				callback.onAdsDisabled();
		}
	}
	
	protected synchronized void showAd() {
		fullscreenAd.show();
		// The loaded ad has been used, so the flag is cleared to let the next loadAd() request
		// another.
		loadingStarted = false;
	}
	
	/**
	 * Subclasses override this to turn ads off; every show path then reports onAdsDisabled
	 * instead.
	 */
	protected boolean isAdsEnabled() {
		return true;
	}
	
	public static abstract class AdCallback {	
		// Called when fullscreen ad is opened
		public void onAdOpened() {}
		
		// Called when fullscreen ad is closed
		public void onAdClosed() {}
		
		// Called when ad failed to load
		public void onAdFailedToLoad() {}
		
		// Called when timeout is reached when loading ad (when showFullscreenAdAsync is used)
		public void onTimeoutReached() {}
		
		// Called in case AdManager.isAdsEnabled() returns false
		public void onAdsDisabled() {}
		
		// Called when ad is loaded (useful in combination with showFullscreenAdAsync) - if false is returned, ad will not be showed
		public boolean onAdLoaded() {
			return true;
		}
	}
}
