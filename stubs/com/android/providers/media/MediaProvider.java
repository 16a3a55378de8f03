// Stand-in for the phone's media provider, in place of Robolectric's, which refuses _data paths:
// one SQLite table of audio rows for both volumes. Tests and the start command register it.
package com.android.providers.media;

import android.database.Cursor;
import android.net.Uri;

import com.android.providers.SQLiteTableProvider;

public class MediaProvider extends SQLiteTableProvider {
  public MediaProvider() {
    super("audio", "_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT, _size INTEGER,"
        + " mime_type TEXT, is_ringtone INTEGER, is_alarm INTEGER, is_notification INTEGER");
  }

  /** The row's MIME type, which the ringtone manager checks before it takes a URI. */
  @Override
  public String getType(Uri uri) {
    try (Cursor cursor = query(uri, new String[] { "mime_type" }, "_id = ?", new String[] { uri.getLastPathSegment() }, null)) {
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    }
  }
}
