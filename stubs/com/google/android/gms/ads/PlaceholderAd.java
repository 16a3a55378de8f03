// Stand-in for the ad network's SDK (ads are not served here). Not an SDK class: the base that the
// stand-in's ads share. An ad loads only when the device reports an active network connection;
// showing it displays a plain placeholder until it is dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public abstract class PlaceholderAd {
  protected static <AdT> void loadPlaceholder(Context context, AdT ad, AdLoadCallback<AdT> callback) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = manager.getActiveNetworkInfo();
    boolean connected = network != null && network.isConnected();
    new Handler(Looper.getMainLooper()).post(() -> {
      if (connected) {
        callback.onAdLoaded(ad);
      } else {
        callback.onAdFailedToLoad(new LoadAdError());
      }
    });
  }

  protected static void showPlaceholder(Activity activity, Runnable onDismiss) {
    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    TextView text = new TextView(activity);
    text.setText("Ad");
    text.setTextColor(Color.WHITE);
    text.setGravity(Gravity.CENTER);
    dialog.setContentView(text);
    dialog.setOnDismissListener(d -> onDismiss.run());
    dialog.show();
  }
}
