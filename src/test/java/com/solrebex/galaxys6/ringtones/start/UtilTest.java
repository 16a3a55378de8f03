/*
 * Checks Util's two list builders against known data: contacts from the rows AppHost inserts, and
 * songs from the app's raw resources.
 */
package com.solrebex.galaxys6.ringtones.start;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.ContactsContract;

import org.robolectric.RuntimeEnvironment;

import com.solrebex.galaxys6.ringtones.R;
import com.solrebex.galaxys6.ringtones.direct.Contact;
import com.solrebex.galaxys6.ringtones.direct.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void getAllContactListsOnlyContactsWithAPhoneNumberByName() {
    AppHost.registerContacts();
    StringBuilder names = new StringBuilder();
    for (Contact contact : Util.getAllContact(this.context)) {
      names.append(contact.getId()).append(' ').append(contact.getName()).append(';');
    }
    // Sorted by display name, not by id, and the contact with no phone number is absent; the ids
    // are the provider's row ids.
    assertEquals("2 Adam Smith;4 Maria Lopez;1 Zoe Miller;", names.toString());
    // getContactContentUri is an instance method, hence the new Util.
    assertEquals(ContactsContract.Contacts.CONTENT_URI, new Util().getContactContentUri());
  }

  @Test
  public void getAllSongOrdersSongsAndExtraRows() {
    StringBuilder rows = new StringBuilder();
    for (SongInfo song : Util.getAllSong(this.context)) {
      // One character per row: a bracketed view type for extra rows, P for a premium song, a dot
      // for the rest.
      rows.append(song.getViewType() != 1 ? "[" + song.getViewType() + "]" : song.isPremium() ? "P" : ".");
    }
    // 21 of the 22 raw songs; premium at indices 5, 8 and 17
    assertEquals(".[2]..[2]..P..P.[0].......P..[0].", rows.toString());
    SongInfo first = Util.getAllSong(this.context).get(0);
    assertEquals("Ringtone 1", first.getName());
    // The first song's file name is its raw resource name plus .mp3.
    assertEquals("tone01.mp3", first.getFileName());
    assertEquals(R.raw.tone01, first.getAudioResource());
  }
}
