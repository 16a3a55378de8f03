// Stand-in base for the phone's providers, not a platform class: a provider that keeps one SQLite
// table, made from the given columns, and answers query, insert, update and delete on it for real.
package com.android.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class SQLiteTableProvider extends ContentProvider {
  private final String table;

  private final String columns;

  private SQLiteDatabase database;

  protected SQLiteTableProvider(String table, String columns) {
    this.table = table;
    this.columns = columns;
  }

  @Override
  public boolean onCreate() {
    this.database = SQLiteDatabase.create(null);
    this.database.execSQL("CREATE TABLE " + this.table + " (" + this.columns + ")");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return this.database.query(this.table, projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return ContentUris.withAppendedId(uri, this.database.insert(this.table, null, values));
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return this.database.update(this.table, values, selection, selectionArgs);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return this.database.delete(this.table, selection, selectionArgs);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
