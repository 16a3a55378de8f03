// Stand-in for the ad network's SDK (ads are not served here): only the members the app calls.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdDismissedFullScreenContent() {
  }

  public void onAdShowedFullScreenContent() {
  }
}
