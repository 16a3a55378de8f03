/*
 * Exercises each item of a song's menu through MainActivity against the providers AppHost
 * registers, reading results back from RingtoneManager defaults, the audio table and the contacts
 * table. Actions are reached as a user would reach them, by tapping the first song's row and then
 * a menu item, except where a test calls Util directly. Later tests cover a media provider that
 * refuses inserts and the rate dialog's two buttons.
 */
package com.solrebex.galaxys6.ringtones.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.solrebex.galaxys6.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {
  private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

  /** Taps the first song's row, then an item of its menu. */
  private void tapMenuItem(int which) {
    // Row 0 is a free song, so its menu opens at once with no rewarded ad.
    MainActivityTest.row(this.activity, 0).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
  }

  /** The file of the audio row at a URI, or null when there is no such row. */
  private File copy(Uri uri) {
    // The row id is the URI's last segment; _data holds the copied file's path.
    Cursor row = this.activity.getContentResolver().query(uri, new String[] { "_data" }, "_id = ?", new String[] { uri.getLastPathSegment() }, null);
    return row.moveToFirst() ? new File(row.getString(0)) : null;
  }

  private Uri defaultUri(int type) {
    // Read back through RingtoneManager, so it shows what the action stored.
    return RingtoneManager.getActualDefaultRingtoneUri(this.activity, type);
  }

  @Test
  public void setAsRingtoneAlarmOrNotificationMakesTheSongsCopyThatDefault() throws Exception {
    AppHost.registerMedia();
    // Length of the bundled raw song; each default's copy must match it exactly.
    int size = this.activity.getResources().openRawResource(R.raw.tone01).readAllBytes().length;
    int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION };
    for (int which = 0; which < 3; which++) {
      tapMenuItem(which);
      assertEquals(size, copy(defaultUri(types[which])).length());
      // Its rate message shows that the action succeeded.
      TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.rate_message);
      assertEquals("Ringtone set successfully. Do you like the app? Please rate it.", message.getText().toString());
    }
  }

  @Test
  public void settingTheSameSongAgainReusesItsRow() {
    AppHost.registerMedia();
    tapMenuItem(0);
    String id = defaultUri(RingtoneManager.TYPE_RINGTONE).getLastPathSegment();
    tapMenuItem(0);
    assertEquals(id, defaultUri(RingtoneManager.TYPE_RINGTONE).getLastPathSegment());
    // A single audio row proves the second set reused the first copy instead of inserting another.
    assertEquals(1, this.activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
  }

  @Test
  public void deleteRemovesTheRingtoneCopysRowAndFile() {
    AppHost.registerMedia();
    tapMenuItem(0);
    Uri uri = defaultUri(RingtoneManager.TYPE_RINGTONE);
    // The path is read before deleting, since it lives in the row that goes away.
    File file = copy(uri);
    tapMenuItem(4);
    // Both the media row and the file on disk must be gone.
    assertNull(copy(uri));
    assertFalse(file.exists());
  }

  @Test
  public void writeSettingsScreenOpensWhenTheAppCantWriteSettings() {
    AppOpsManager appOps = this.activity.getSystemService(AppOpsManager.class);
    // Setting the write-settings app op to errored makes canWrite false, so the menu opens the
    // grant screen instead.
    shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), this.activity.getPackageName(), AppOpsManager.MODE_ERRORED);
    tapMenuItem(0);
    Intent intent = shadowOf(this.activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
    assertEquals("package:" + this.activity.getPackageName(), intent.getDataString());
    // The action did not run, so no ringtone default was stored.
    assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
  }

  @Test
  public void assignToContactGivesTheChosenContactTheSongsCopy() {
    AppHost.registerContacts();
    AppHost.registerMedia();
    tapMenuItem(3);
    // AlertDialog places a custom view inside the frame with id custom; the grid is its only
    // child.
    RecyclerView grid = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
    assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingItemDecoration);
    // Three of the four inserted contacts; the one without a phone number is left out.
    assertEquals(3, grid.getAdapter().getItemCount());
    shadowOf(Looper.getMainLooper()).idle();
    grid.getChildAt(0).performClick();
    Cursor adam = this.activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "display_name = 'Adam Smith'", null, null);
    adam.moveToFirst();
    // custom_ringtone holds the copy's media URI, and the copy keeps the raw song's file name.
    assertEquals("tone01.mp3", copy(Uri.parse(adam.getString(adam.getColumnIndex("custom_ringtone")))).getName());
  }

  /**
   * A media provider whose insert returns null, as on a failed insert.
   */
  public static class RefusingMediaProvider extends MediaProvider {
    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }
  }

  @Test
  public void aRefusedSongIsNeitherSetNorGivenToAContact() {
    AppHost.registerContacts();
    // Registered under the media authority, so every copy of a song is refused.
    Robolectric.buildContentProvider(RefusingMediaProvider.class).create(MediaStore.AUTHORITY);
    tapMenuItem(0);
    // No rate dialog means the ringtone action stopped at the refused insert.
    assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.rate_message));
    Util.assignRingtoneToContact(this.activity, Util.getAllSong(this.activity).get(0), Util.getAllContact(this.activity).get(0));
    assertEquals(0, this.activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "custom_ringtone IS NOT NULL", null, null).getCount());
  }

  @Test
  public void rateDialogNotNowClosesAndYesSureOpensTheStoreForGood() {
    Util.showDialog(this.activity);
    Dialog rate = ShadowDialog.getLatestDialog();
    rate.findViewById(R.id.tv_dialog_not_now).performClick();
    // Not now only closes the dialog; the next showDialog shows it again.
    assertFalse(rate.isShowing());
    Util.showDialog(this.activity);
    rate = ShadowDialog.getLatestDialog();
    assertTrue(rate.isShowing());
    rate.findViewById(R.id.tv_dialog_yes_sure).performClick();
    assertFalse(rate.isShowing());
    Intent store = shadowOf(this.activity).getNextStartedActivity();
    assertEquals("market://details?id=" + this.activity.getPackageName(), store.getDataString());
    Util.showDialog(this.activity);
    // After yes sure, the rate dialog is not shown again: the latest dialog is still the closed
    // one.
    assertEquals(rate, ShadowDialog.getLatestDialog());
  }
}
