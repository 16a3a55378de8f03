/*
 * Calls AppOpenManager's generated lifecycle adapter directly to see which ON_START dispatches
 * reach onStart.
 */
package com.solrebex.galaxys6.ringtones.start;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManager_LifecycleAdapterTest {
  @Test
  public void onlyAnApprovedOnStartReachesTheManager() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    AppOpenManager_LifecycleAdapter adapter = new AppOpenManager_LifecycleAdapter(new AppOpenManager(activity));
    MethodCallsLogger logger = new MethodCallsLogger();
    // A fresh logger approves onStart, which, with no ad yet, starts loading one.
    adapter.callMethods(activity, Lifecycle.Event.ON_START, false, logger);
    shadowOf(Looper.getMainLooper()).idle();
    // The same logger has already logged onStart, so this call is refused.
    adapter.callMethods(activity, Lifecycle.Event.ON_START, false, logger);
    adapter.callMethods(activity, Lifecycle.Event.ON_STOP, false, null);
    // With onAny true, the adapter returns before looking at the event.
    adapter.callMethods(activity, Lifecycle.Event.ON_START, true, null);
    assertNull(ShadowDialog.getLatestDialog());
    // A null logger skips approval, so onStart shows the ad loaded earlier.
    adapter.callMethods(activity, Lifecycle.Event.ON_START, false, null);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }
}
