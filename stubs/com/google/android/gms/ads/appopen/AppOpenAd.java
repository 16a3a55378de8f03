// Stand-in for the ad network's SDK (ads are not served here): only the members the app calls.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.PlaceholderAd;

/**
 * Shows a placeholder app-open ad and ignores the ad unit ID and request, which the SDK uses to
 * fetch a real ad.
 */
public class AppOpenAd extends PlaceholderAd {
  private FullScreenContentCallback callback = new FullScreenContentCallback() {};

  public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
    loadPlaceholder(context, new AppOpenAd(), loadCallback);
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity) {
    FullScreenContentCallback shown = this.callback;
    showPlaceholder(activity, shown::onAdDismissedFullScreenContent);
    shown.onAdShowedFullScreenContent();
  }

  public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
  }
}
