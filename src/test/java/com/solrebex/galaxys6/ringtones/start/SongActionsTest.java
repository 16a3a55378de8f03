package com.solrebex.galaxys6.ringtones.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrebex.galaxys6.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {
  private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

  /** Taps the first song's row, then an item of its menu. */
  private void tapMenuItem(int which) {
    MainActivityTest.row(this.activity, 0).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
  }

  @Test
  public void writeSettingsScreenOpensWhenTheAppCantWriteSettings() {
    AppOpsManager appOps = this.activity.getSystemService(AppOpsManager.class);
    shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), this.activity.getPackageName(), AppOpsManager.MODE_ERRORED);
    tapMenuItem(0);
    Intent intent = shadowOf(this.activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
    assertEquals("package:" + this.activity.getPackageName(), intent.getDataString());
    assertNull(RingtoneManager.getActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_RINGTONE));
  }

  @Test
  public void assignToContactOpensAGridOfTheContactsWithAPhoneNumber() {
    AppHost.registerContacts();
    tapMenuItem(3);
    RecyclerView grid = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
    assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingItemDecoration);
    assertEquals(3, grid.getAdapter().getItemCount());
  }

  @Test
  public void rateDialogNotNowClosesAndYesSureOpensTheStoreForGood() {
    Util.showDialog(this.activity);
    Dialog rate = ShadowDialog.getLatestDialog();
    rate.findViewById(R.id.tv_dialog_not_now).performClick();
    assertFalse(rate.isShowing());
    Util.showDialog(this.activity);
    rate = ShadowDialog.getLatestDialog();
    assertTrue(rate.isShowing());
    rate.findViewById(R.id.tv_dialog_yes_sure).performClick();
    assertFalse(rate.isShowing());
    Intent store = shadowOf(this.activity).getNextStartedActivity();
    assertEquals("market://details?id=" + this.activity.getPackageName(), store.getDataString());
    Util.showDialog(this.activity);
    assertEquals(rate, ShadowDialog.getLatestDialog());
  }
}
