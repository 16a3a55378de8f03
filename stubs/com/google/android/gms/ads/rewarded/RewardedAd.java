// Stand-in for the ad network's SDK (ads are not served here): only the members the app calls.
// Once its placeholder is dismissed, the ad reports the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.PlaceholderAd;

public class RewardedAd extends PlaceholderAd {
  public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
    loadPlaceholder(context, new RewardedAd(), loadCallback);
  }

  public void show(Activity activity, OnUserEarnedRewardListener listener) {
    showPlaceholder(activity, () -> listener.onUserEarnedReward(new RewardItem() {}));
  }
}
