/*
 * Runs MainActivity under Robolectric and checks its list rows, the stored favourite, the premium
 * unlock and the app-open ad. row() builds views through the activity's own adapter instead of the
 * laid-out list, so any position works without scrolling; AppHost and SongActionsTest reuse it.
 */
package com.solrebex.galaxys6.ringtones.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solrebex.galaxys6.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  static RecyclerView list(Activity activity) {
    // The activity's content view is the RecyclerView itself, the content frame's only child.
    return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  /** The row that the activity's own adapter makes for a position. */
  static View row(Activity activity, int position) {
    RecyclerView list = list(activity);
    RecyclerView.Adapter adapter = list.getAdapter();
    // A new holder on each call, detached from the list; its listeners still act on the song at
    // this position.
    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
    adapter.bindViewHolder(holder, position);
    return holder.itemView;
  }

  @Test
  public void listsEverySongWithPremiumMarksAndAdSlots() {
    Activity activity = Robolectric.setupActivity(MainActivity.class);
    // 21 songs plus four extra rows, in the order UtilTest checks.
    assertEquals(25, list(activity).getAdapter().getItemCount());
    assertTrue(list(activity).getItemDecorationAt(0) instanceof SimpleDividerItemDecoration);
    View first = row(activity, 0);
    assertEquals("Ringtone 1", ((TextView) first.findViewById(R.id.song_name)).getText().toString());
    assertEquals(View.GONE, first.findViewById(R.id.premium).getVisibility());
    // Row 1 is an ad slot whose item_ad root is a TextView.
    assertEquals("Ad", ((TextView) row(activity, 1)).getText().toString());
    // Row 7 is the sixth song and the first premium one, pushed down by the two ad rows before it.
    View sixth = row(activity, 7);
    assertEquals("Ringtone 6", ((TextView) sixth.findViewById(R.id.song_name)).getText().toString());
    assertEquals(View.VISIBLE, sixth.findViewById(R.id.premium).getVisibility());
  }

  @Test
  public void favouriteIsStoredAndShownAfterRestart() {
    ((CheckBox) row(Robolectric.setupActivity(MainActivity.class), 0).findViewById(R.id.favorite)).performClick();
    // A new activity loads the songs again, so a checked box can only come from the stored
    // preference.
    Activity restarted = Robolectric.setupActivity(MainActivity.class);
    CheckBox favorite = row(restarted, 0).findViewById(R.id.favorite);
    assertTrue(favorite.isChecked());
    // Unchecking stores an empty string, which the next activity reads as not favourite.
    favorite.performClick();
    assertFalse(((CheckBox) row(Robolectric.setupActivity(MainActivity.class), 0).findViewById(R.id.favorite)).isChecked());
  }

  @Test
  public void premiumSongOpensItsMenuAfterTheRewardedAdOrSaysTryAgainOffline() {
    Activity activity = Robolectric.setupActivity(MainActivity.class);
    ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
    // The test expects the ad load to fail with no network, ending in the try-again dialog rather
    // than the menu.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    row(activity, 7).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog tryAgain = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.went_wrong_connection),
        ((TextView) tryAgain.findViewById(android.R.id.message)).getText().toString());
    // No list view means a message dialog, not the song menu.
    assertNull(tryAgain.getListView());
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    row(activity, 7).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Closing the rewarded ad lets the reward callback unlock the song and open its menu, which
    // the test reads next.
    ShadowDialog.getLatestDialog().dismiss();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
    // The five item indices, 0 to 4, that openMenu handles.
    assertEquals(5, menu.getListView().getCount());
    assertEquals(View.GONE, row(activity, 7).findViewById(R.id.premium).getVisibility());
  }

  @Test
  public void appOpenAdLoadsOnFirstStartAndShowsWhenTheAppComesBack() {
    // setup runs create through resume, so the first ON_START only starts an ad load.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    assertNull(ShadowDialog.getLatestDialog());
    // Leaving and returning delivers a second ON_START, which shows the loaded ad as a dialog.
    controller.pause().stop().restart().start().resume();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }
}
