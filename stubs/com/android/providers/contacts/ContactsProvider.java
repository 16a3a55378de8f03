// Stand-in for the phone's contacts provider, which is absent under Robolectric: one SQLite table
// with the contact columns the app reads and writes. The app never registers it: tests and the
// start command do, for the com.android.contacts authority, as a phone provides the real one.
package com.android.providers.contacts;

import com.android.providers.SQLiteTableProvider;

public class ContactsProvider extends SQLiteTableProvider {
  public ContactsProvider() {
    super("contacts", "_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER NOT NULL DEFAULT 0,"
        + " custom_ringtone TEXT");
  }
}
