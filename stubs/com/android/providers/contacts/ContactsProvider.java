// Stand-in for the phone's contacts provider, which is absent under Robolectric: one SQLite table
// with the contact columns the app reads and writes. The app never registers it: tests and the
// start command do, for the com.android.contacts authority, as a phone provides the real one.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {
  private SQLiteDatabase database;

  @Override
  public boolean onCreate() {
    this.database = SQLiteDatabase.create(null);
    this.database.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
        + " has_phone_number INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return this.database.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return ContentUris.withAppendedId(uri, this.database.insert("contacts", null, values));
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return this.database.update("contacts", values, selection, selectionArgs);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return this.database.delete("contacts", selection, selectionArgs);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
