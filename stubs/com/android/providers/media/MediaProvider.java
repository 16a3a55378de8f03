// Stand-in for the phone's media provider, in place of Robolectric's, which refuses _data paths:
// one SQLite table of audio rows for both volumes. Tests and the start command register it.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaProvider extends ContentProvider {
  private SQLiteDatabase database;

  @Override
  public boolean onCreate() {
    this.database = SQLiteDatabase.create(null);
    this.database.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
        + " _size INTEGER, mime_type TEXT, is_ringtone INTEGER, is_alarm INTEGER, is_notification INTEGER)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return this.database.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return ContentUris.withAppendedId(uri, this.database.insert("audio", null, values));
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return this.database.update("audio", values, selection, selectionArgs);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return this.database.delete("audio", selection, selectionArgs);
  }

  /** The row's MIME type, which the ringtone manager checks before it takes a URI. */
  @Override
  public String getType(Uri uri) {
    try (Cursor cursor = query(uri, new String[] { "mime_type" }, "_id = ?", new String[] { uri.getLastPathSegment() }, null)) {
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    }
  }
}
