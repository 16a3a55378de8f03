/*
 * Static helpers that list bundled audio and device contacts and turn a bundled sound into a
 * contact ringtone or a default ringtone, alarm or notification sound. Each setter copies the raw
 * resource to a file on external storage, or to the app cache when storage is not mounted. It then
 * finds or creates a MediaStore audio row for that path and points a contact or a system default
 * at the row's URI. deleteRingtone removes the file and media row from the ringtone directory
 * only. After applying a URI, the setters call showDialog, whose rating prompt stops appearing
 * once the user agrees to rate.
 */
package com.solrebex.galaxys6.ringtones.start;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solrebex.galaxys6.ringtones.R;
import com.solrebex.galaxys6.ringtones.RingtonesSharedPreferences;
import com.solrebex.galaxys6.ringtones.direct.Contact;
import com.solrebex.galaxys6.ringtones.direct.SongInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Holds no instance state, and every member except getContactContentUri is static, so callers use
 * it without creating an instance.
 */
public class Util {
  public static final String TAG = "Util";
  
  /**
   * Picks the ContactsContract URI on API level 5 and up, and the older Contacts.People URI below
   * that. The static methods here query ContactsContract directly instead.
   */
  public Uri getContactContentUri() {
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) ? ContactsContract.Contacts.CONTENT_URI : Contacts.People.CONTENT_URI;
  }
  
  /**
   * Queries every contact sorted by display_name and keeps only rows whose has_phone_number column
   * reads "1", so contacts without a number never appear. The result is an empty list when the
   * query returns a null cursor.
   */
  public static ArrayList<Contact> getAllContact(Context context) {
    ArrayList<Contact> arrayList = new ArrayList<>();
    Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name");
    if (cursor != null) {
      while (cursor.moveToNext()) {
        String name = cursor.getString(cursor.getColumnIndex("display_name"));
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        String hasPhoneNumber = cursor.getString(cursor.getColumnIndex("has_phone_number"));
        cursor.getString(cursor.getColumnIndex("custom_ringtone"));
        if (hasPhoneNumber != null && hasPhoneNumber.equals("1")) {
          Contact contact = new Contact();
          // Integer.parseInt throws NumberFormatException if _id is not a decimal int, and nothing
          // in this method catches it.
          contact.setId(Integer.parseInt(id));
          contact.setName(name);
          arrayList.add(contact);
        } 
      } 
      cursor.close();
    } 
    return arrayList;
  }
  
  /**
   * Builds the list the song screen shows from the public fields of R.raw, each one a bundled
   * audio resource, in whatever order getFields returns them. Songs are named by index, "Ringtone
   * 1" for index 0, and are interleaved with rows that carry only a view type. The list starts:
   * Ringtone 1, a type-2 row, Ringtone 2, Ringtone 3, a type-2 row, Ringtone 4. At index 10, a
   * type-0 row comes before Ringtone 11.
   */
  public static ArrayList<SongInfo> getAllSong(Context context) {
    ArrayList<SongInfo> arrayList = new ArrayList<>();
    // Each song's favorite value is read from these preferences under its file name, such as the
    // field name plus ".mp3".
    RingtonesSharedPreferences ringtonesSharedPreferences = new RingtonesSharedPreferences(context);
    Field[] fields = R.raw.class.getFields();
    for (int i = 0; i < fields.length - 1; i++) {
      SongInfo songInfo = new SongInfo();
      String name = fields[i].getName();
      // An exception thrown before the song is added drops that entry, along with any rows that
      // would have followed it, and the loop moves on to the next field.
      try {
        Log.i("tag song", name);
        if (name.contains("")) {
          songInfo.setName("Ringtone " + (i + 1));
          songInfo.setFileName(name + ".mp3");
          songInfo.setFavorite(ringtonesSharedPreferences.getString(songInfo.getFileName()));
          // getInt's argument is ignored because R.raw fields are static. The value read is the
          // resource id that the setters later pass to openRawResource.
          songInfo.setAudioResource(R.raw.class.getField(name).getInt(name));
          // every tenth song is preceded by an extra row of view type 0
          if (i % 10 == 0 && i != 0) {
            SongInfo extraRow = new SongInfo();
            extraRow.setViewType(0);
            arrayList.add(extraRow);
          } 
          // Indices 5, 8 and 17 are flagged premium, which by display name are Ringtone 6, 9 and
          // 18.
          if (i == 5 || i == 8 || i == 17)
            songInfo.setPremium(true); 
          arrayList.add(songInfo);
          if (i == 0 || i == 2) {
            SongInfo extraRow = new SongInfo();
            extraRow.setViewType(2);
            arrayList.add(extraRow);
          } 
        } 
      } catch (Exception exception) {}
    } 
    return arrayList;
  }
  
  /**
   * Copies the song to a file, obtains a MediaStore URI flagged as a ringtone for that path, and
   * writes it into the contact's custom_ringtone column. Nothing is changed and no dialog appears
   * if the copy fails, the media query returns a null cursor, or a new media row cannot be
   * inserted.
   */
  public static void assignRingtoneToContact(Context context, SongInfo info, Contact contact) {
    File directory;
    // When external storage is not mounted, the file goes to the app cache. All four setters fall
    // back to that same cache folder, so one file name is shared there across ringtone, alarm and
    // notification use.
    boolean mounted = Environment.getExternalStorageState().equals("mounted");
    boolean found = false;
    if (mounted) {
      directory = new File(Environment.getExternalStorageDirectory(), "Ringtones");
    } else {
      directory = context.getCacheDir();
    } 
    if (!directory.exists())
      directory.mkdirs(); 
    // The file name comes from SongInfo, for example the ".mp3" name built in getAllSong, so each
    // song maps to one fixed path per directory.
    File ringtoneFile = new File(directory, info.getFileName());
    // A file that already exists is reused as-is and is not copied again.
    if (!ringtoneFile.exists()) {
      try {
        // A failed createNewFile is only logged. The FileOutputStream below still tries to open
        // the file, and if that fails, the catch below deletes the file and returns.
        ringtoneFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      } 
      Resources resources = context.getResources();
      try (InputStream inputStream = resources.openRawResource(info.getAudioResource());
          OutputStream outputStream = new FileOutputStream(ringtoneFile)) {
        // Copies in 1024-byte chunks until read stops returning a positive count, that is, until
        // end of stream. Try-with-resources closes both streams.
        byte[] buffer = new byte[1024];
        while (true) {
          int read = inputStream.read(buffer);
          if (read > 0) {
            outputStream.write(buffer, 0, read);
            continue;
          } 
          break;
        } 
        outputStream.flush();
      } catch (Exception exception) {
        // Removing the partial file matters because the exists check above would otherwise reuse a
        // truncated copy on the next call.
        ringtoneFile.delete();
        return;
      }
    } 
    ContentValues contentValues = new ContentValues();
    String[] projection = { "_data", "_id", "title", "_display_name", "is_ringtone" };
    // Looks up media rows whose _data column equals the file's absolute path.
    Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_data = '" + ringtoneFile.getAbsolutePath() + "'", null, null);
    if (cursor != null) {
      int idIndex = cursor.getColumnIndex("_id");
      int dataIndex = cursor.getColumnIndex("_data");
      int ringtoneIndex = cursor.getColumnIndex("is_ringtone");
      while (cursor.moveToNext()) {
        String path = cursor.getString(dataIndex);
        // Only a row with is_ringtone equal to "1" is used. If several match, the last one read
        // wins, because each overwrites custom_ringtone. The URI is the table URI for the path
        // with the row's _id, for example 42, appended as the last segment.
        if (cursor.getString(ringtoneIndex) != null && cursor.getString(ringtoneIndex).equals("1")) {
          contentValues.put("custom_ringtone", Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(path), cursor.getString(idIndex)).toString());
          found = true;
        } 
      } 
      cursor.close();
      // With no flagged row, any existing row for this path is deleted first, for example one not
      // flagged as a ringtone. Then a fresh row is inserted, and its returned URI becomes the
      // contact's ringtone.
      if (!found) {
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"));
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
        ContentValues mediaValues = new ContentValues();
        context.getContentResolver().delete(contentUri, "_data=\"" + ringtoneFile.getAbsolutePath() + "\"", null);
        mediaValues.put("_data", ringtoneFile.getAbsolutePath());
        mediaValues.put("title", info.getName());
        mediaValues.put("_size", Long.valueOf(ringtoneFile.length()));
        mediaValues.put("mime_type", "audio/mpeg");
        // Flagging the row as a ringtone lets the lookup above, which accepts only is_ringtone
        // equal to "1", find it on later calls.
        mediaValues.put("is_ringtone", Boolean.valueOf(true));
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
        Uri insertedUri = context.getContentResolver().insert(uri, mediaValues);
        // A null URI means the insert failed. Returning here leaves the contact unchanged and
        // skips the dialog.
        if (insertedUri == null)
          return;
        String uriString = insertedUri.toString();
        contentValues.put("custom_ringtone", uriString);
        Log.i("LOG", "uriString: " + uriString);
      } 
      Log.i("LOG", "Update: " + found);
      // Updates the contact whose _id equals the Contact's id. The count of changed rows is only
      // logged, so the dialog appears even when no row matched.
      int updated = context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, contentValues, "_id = " + contact.getId(), null);
      Log.i("LOG", "Update: " + updated);
      showDialog(context);
    } 
  }
  
  /**
   * Same copy and lookup as assignRingtoneToContact, but the chosen URI becomes the system default
   * ringtone. Unlike the contact path, a null cursor falls through to inserting a new row, and no
   * old row for the path is deleted before the insert.
   */
  public static void setDefaultRingtone(Context context, SongInfo info) {
    ContentValues contentValues = new ContentValues();
    File directory;
    boolean mounted = Environment.getExternalStorageState().equals("mounted");
    boolean found = false;
    if (mounted) {
      directory = new File(Environment.getExternalStorageDirectory(), "Ringtones");
    } else {
      directory = context.getCacheDir();
    } 
    if (!directory.exists())
      directory.mkdirs(); 
    File ringtoneFile = new File(directory, info.getFileName());
    if (!ringtoneFile.exists()) {
      try {
        ringtoneFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      } 
      Resources resources = context.getResources();
      try (InputStream inputStream = resources.openRawResource(info.getAudioResource());
          OutputStream outputStream = new FileOutputStream(ringtoneFile)) {
        byte[] buffer = new byte[1024];
        while (true) {
          int read = inputStream.read(buffer);
          if (read > 0) {
            outputStream.write(buffer, 0, read);
            continue;
          } 
          break;
        } 
        outputStream.flush();
      } catch (Exception exception) {
        ringtoneFile.delete();
        return;
      }
    } 
    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"));
    String[] projection = { "_data", "_id", "is_ringtone" };
    Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_data = '" + ringtoneFile.getAbsolutePath() + "'", null, null);
    Uri uri = null;
    if (cursor != null) {
      int idIndex = cursor.getColumnIndex("_id");
      int dataIndex = cursor.getColumnIndex("_data");
      int ringtoneIndex = cursor.getColumnIndex("is_ringtone");
      while (cursor.moveToNext()) {
        String path = cursor.getString(dataIndex);
        if (cursor.getString(ringtoneIndex) != null && cursor.getString(ringtoneIndex).equals("1")) {
          uri = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(path), cursor.getString(idIndex));
          found = true;
        } 
      } 
      cursor.close();
    } 
    // found is set only together with uri, so uri is non-null in this branch.
    if (found) {
      // Writing the default goes to system settings, which needs the WRITE_SETTINGS permission.
      RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
      showDialog(context);
    } else {
      contentValues.put("_data", ringtoneFile.getAbsolutePath());
      contentValues.put("title", info.getName());
      contentValues.put("_size", Long.valueOf(ringtoneFile.length()));
      contentValues.put("mime_type", "audio/mpeg");
      contentValues.put("is_ringtone", Boolean.valueOf(true));
      // Inserts straight into the external audio table. A null result returns before the default
      // changes and without a dialog.
      Uri insertedUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
      if (insertedUri == null)
        return;
      RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, insertedUri);
      showDialog(context);
    } 
  }
  
  /**
   * Mirrors setDefaultRingtone, using the alarms directory, the is_alarm flag and TYPE_ALARM. In
   * the cache fallback, an existing copy of the same file is reused. A row flagged only as a
   * ringtone there does not count as found, so a new row flagged is_alarm is inserted.
   */
  public static void setDefaultAlarm(Context context, SongInfo info) {
    ContentValues contentValues = new ContentValues();
    File directory;
    boolean mounted = Environment.getExternalStorageState().equals("mounted");
    boolean found = false;
    if (mounted) {
      directory = new File(Environment.getExternalStorageDirectory(), "alarms");
    } else {
      directory = context.getCacheDir();
    } 
    if (!directory.exists())
      directory.mkdirs(); 
    File alarmFile = new File(directory, info.getFileName());
    if (!alarmFile.exists()) {
      try {
        alarmFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      } 
      Resources resources = context.getResources();
      try (InputStream inputStream = resources.openRawResource(info.getAudioResource());
          OutputStream outputStream = new FileOutputStream(alarmFile)) {
        byte[] buffer = new byte[1024];
        while (true) {
          int read = inputStream.read(buffer);
          if (read > 0) {
            outputStream.write(buffer, 0, read);
            continue;
          } 
          break;
        } 
        outputStream.flush();
      } catch (Exception exception) {
        alarmFile.delete();
        return;
      }
    } 
    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"));
    String[] projection = { "_data", "_id", "is_alarm" };
    Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_data = '" + alarmFile.getAbsolutePath() + "'", null, null);
    Uri uri = null;
    if (cursor != null) {
      int idIndex = cursor.getColumnIndex("_id");
      int dataIndex = cursor.getColumnIndex("_data");
      int alarmIndex = cursor.getColumnIndex("is_alarm");
      while (cursor.moveToNext()) {
        String path = cursor.getString(dataIndex);
        if (cursor.getString(alarmIndex) != null && cursor.getString(alarmIndex).equals("1")) {
          uri = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(path), cursor.getString(idIndex));
          found = true;
        } 
      } 
      cursor.close();
    } 
    if (found) {
      RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
      showDialog(context);
    } else {
      contentValues.put("_data", alarmFile.getAbsolutePath());
      contentValues.put("title", info.getName());
      contentValues.put("_size", Long.valueOf(alarmFile.length()));
      contentValues.put("mime_type", "audio/mpeg");
      contentValues.put("is_alarm", Boolean.valueOf(true));
      Uri insertedUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
      if (insertedUri == null)
        return;
      RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, insertedUri);
      showDialog(context);
    } 
  }
  
  /**
   * Same steps as setDefaultAlarm, using the notifications directory, the is_notification flag and
   * TYPE_NOTIFICATION.
   */
  public static void setDefaultNotice(Context context, SongInfo info) {
    ContentValues contentValues = new ContentValues();
    File directory;
    boolean mounted = Environment.getExternalStorageState().equals("mounted");
    boolean found = false;
    if (mounted) {
      directory = new File(Environment.getExternalStorageDirectory(), "notifications");
    } else {
      directory = context.getCacheDir();
    } 
    if (!directory.exists())
      directory.mkdirs(); 
    File noticeFile = new File(directory, info.getFileName());
    if (!noticeFile.exists()) {
      try {
        noticeFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      } 
      Resources resources = context.getResources();
      try (InputStream inputStream = resources.openRawResource(info.getAudioResource());
          OutputStream outputStream = new FileOutputStream(noticeFile)) {
        byte[] buffer = new byte[1024];
        while (true) {
          int read = inputStream.read(buffer);
          if (read > 0) {
            outputStream.write(buffer, 0, read);
            continue;
          } 
          break;
        } 
        outputStream.flush();
      } catch (Exception exception) {
        noticeFile.delete();
        return;
      }
    } 
    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"));
    String[] projection = { "_data", "_id", "is_notification" };
    Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_data = '" + noticeFile.getAbsolutePath() + "'", null, null);
    Uri uri = null;
    if (cursor != null) {
      int idIndex = cursor.getColumnIndex("_id");
      int dataIndex = cursor.getColumnIndex("_data");
      int notificationIndex = cursor.getColumnIndex("is_notification");
      while (cursor.moveToNext()) {
        String path = cursor.getString(dataIndex);
        if (cursor.getString(notificationIndex) != null && cursor.getString(notificationIndex).equals("1")) {
          uri = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(path), cursor.getString(idIndex));
          found = true;
        } 
      } 
      cursor.close();
    } 
    if (found) {
      RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
      showDialog(context);
    } else {
      contentValues.put("_data", noticeFile.getAbsolutePath());
      contentValues.put("title", info.getName());
      contentValues.put("_size", Long.valueOf(noticeFile.length()));
      contentValues.put("mime_type", "audio/mpeg");
      contentValues.put("is_notification", Boolean.valueOf(true));
      Uri insertedUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
      if (insertedUri == null)
        return;
      RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, insertedUri);
      showDialog(context);
    } 
  }
  
  /**
   * Removes the media row and then the file for a song in the Ringtones directory, or in the cache
   * when storage is not mounted. Copies in the alarms or notifications directories stay in place,
   * and a missing file is simply skipped.
   */
  public static void deleteRingtone(Context context, SongInfo info) {
    File directory;
    if (Environment.getExternalStorageState().equals("mounted")) {
      directory = new File(Environment.getExternalStorageDirectory(), "Ringtones");
    } else {
      directory = context.getCacheDir();
    } 
    if (!directory.exists())
      directory.mkdirs(); 
    Log.d(TAG, "dir:" + directory.getPath());
    File ringtoneFile = new File(directory, info.getFileName());
    Log.d(TAG, "file name:" + info.getFileName());
    Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
    context.getContentResolver().delete(uri, "_data = \"" + ringtoneFile.getAbsolutePath() + "\"", null);
    if (ringtoneFile.exists())
      ringtoneFile.delete(); 
  }
  
  /**
   * Shows the success message together with a rating request in a custom dialog, unless the
   * NOT_RATE_APP value in status_app already holds "TRUE". In that case nothing is shown, not even
   * the success text. A null context also shows nothing.
   */
  public static void showDialog(final Context context) {
    if (context != null) {
      final SharedPreferences statusPreferences = context.getSharedPreferences("status_app", Context.MODE_PRIVATE);
      final String flagRateInSharedPreferences = statusPreferences.getString("NOT_RATE_APP", "");
      if (!flagRateInSharedPreferences.equals("TRUE")) {
        final Dialog dialog = new Dialog(context);
        // The title must be turned off before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        TextView messageView = dialog.findViewById(R.id.rate_message);
        // The two strings are joined with no separator, so any spacing between them must come from
        // the string resources themselves.
        messageView.setText(context.getText(R.string.ringtone_set_successfully).toString() + context.getText(R.string.rating_message).toString());
        TextView notNowView = dialog.findViewById(R.id.tv_dialog_not_now);
        // "Not now" only dismisses the dialog. The preference stays unset, so the dialog returns
        // after the next call.
        notNowView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                dialog.dismiss();
              }
            });
        TextView yesSureView = dialog.findViewById(R.id.tv_dialog_yes_sure);
        // The "TRUE" flag is applied before any activity starts, so later calls skip the dialog
        // even if opening the store fails.
        yesSureView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                SharedPreferences.Editor editor = statusPreferences.edit();
                editor.putString("NOT_RATE_APP", "TRUE");
                editor.apply();
                try {
                  // Tries the store app's market scheme first, and opens the store's web page for
                  // the same package name when no activity handles that scheme.
                  context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException activityNotFoundException) {
                  context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                } 
                dialog.dismiss();
              }
            });
        dialog.show();
      } 
    } 
  }
  
  /**
   * Shows a cancelable alert in the permission dialog theme saying the connection went wrong. Its
   * only button dismisses it, and nothing else happens.
   */
  public static void noInternetDialog(Context context) {
    new AlertDialog.Builder(context, R.style.Theme_Permission_Dialog).setTitle(R.string.try_again).setMessage(context.getString(R.string.went_wrong_connection)).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
          }
        }).setCancelable(true).create().show();
  }
}
