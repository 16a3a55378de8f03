/*
 * Starts the launcher under Robolectric on a fixed phone-sized screen after preparing the
 * providers it reads: contacts with sample rows, and an empty media store. It then opens the first
 * song's menu, picks the contact-chooser item and saves PNG snapshots of the main window and of
 * the chooser into target/. Other tests call registerContacts and registerMedia for the same data.
 */
package com.solrebex.galaxys6.ringtones.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.providers.contacts.ContactsProvider;
import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: does the phone's part, as the README tells, starts the launcher
 * activity under Robolectric, and writes pictures of it and of the contact chooser to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
  /**
   * Inserts four contacts in a fixed order; the tests expect ids 1 to 4 in that order, and expect
   * the third, with has_phone_number 0, to be left out of the app's contact list.
   */
  static void registerContacts() {
    // Must come before the inserts so the resolver can route them.
    Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);
    String[][] contacts = { { "Zoe Miller", "1" }, { "Adam Smith", "1" }, { "No Number", "0" }, { "Maria Lopez", "1" } };
    for (String[] contact : contacts) {
      ContentValues values = new ContentValues();
      values.put("display_name", contact[0]);
      values.put("has_phone_number", contact[1]);
      RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
    }
  }

  static void registerMedia() {
    Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
  }

  private static void picture(View window, String name) throws Exception {
    // Sized from the view's laid-out bounds, so the view must already be laid out; a zero width or
    // height makes createBitmap throw.
    Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(picture));
    // Relative to the working directory; target must already exist, or the stream fails to open.
    File file = new File("target", name).getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture: " + file);
  }

  @Test
  public void start() throws Exception {
    registerContacts();
    registerMedia();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    picture(activity.getWindow().getDecorView(), "main-activity.png");
    MainActivityTest.row(activity, 0).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
    // Idling the main looper lays out the chooser and its grid before the snapshot.
    shadowOf(Looper.getMainLooper()).idle();
    picture(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "contact-chooser.png");
  }
}
