package com.solrebex.galaxys6.ringtones.start;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the activity comes to the foreground. Lifecycle reaches onStart()
 * through the generated AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver {
  private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";
  
  private final Activity activity;
  
  private AppOpenAd appOpenAd;
  
  private boolean isShowingAd;
  
  public AppOpenManager(Activity activity) {
    this.activity = activity;
  }
  
  private void fetchAd() {
    AppOpenAd.load(this.activity, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
          @Override
          public void onAdLoaded(AppOpenAd ad) {
            AppOpenManager.this.appOpenAd = ad;
          }
        });
  }
  
  /**
   * Shows the loaded ad when none is showing. Without a loaded ad, loads one for the next start.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    if (this.appOpenAd == null) {
      fetchAd();
    } else if (!this.isShowingAd) {
      this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
              AppOpenManager.this.isShowingAd = true;
            }
            
            @Override
            public void onAdDismissedFullScreenContent() {
              AppOpenManager.this.appOpenAd = null;
              AppOpenManager.this.isShowingAd = false;
              fetchAd();
            }
          });
      this.appOpenAd.show(this.activity);
    } 
  }
}
