/*
 * Builds the song screen in code: a RecyclerView over the rows from Util.getAllSong, each song row
 * with a favourite box saved under its file name. A tap goes through openSong, which gates premium
 * songs behind a rewarded ad, then openMenu, whose items call Util or chooseContact. The songs,
 * preferences and adapter fields are set in onCreate and used by every later step, so the other
 * methods rely on it having run.
 */
package com.solrebex.galaxys6.ringtones.start;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.solrebex.galaxys6.ringtones.R;
import com.solrebex.galaxys6.ringtones.RingtonesSharedPreferences;
import com.solrebex.galaxys6.ringtones.direct.Contact;
import com.solrebex.galaxys6.ringtones.direct.SongInfo;

import java.util.ArrayList;

/**
 * The launcher: lists the bundled songs with their favourite state. Rows of view type 0 and 2 are
 * ad slots.
 */
public class MainActivity extends AppCompatActivity {
  /**
   * The stored value meaning favourite; any other value, including the empty default for an unset
   * key, reads as not favourite.
   */
  static final String FAVORITE = "TRUE";
  
  private static final String REWARDED_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
  
  /**
   * Rows in display order, ad slots included; the adapter indexes it by position, and changes to
   * its SongInfo objects show on the next bind.
   */
  private ArrayList<SongInfo> songs;
  
  private RingtonesSharedPreferences preferences;
  
  private SongAdapter adapter;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.preferences = new RingtonesSharedPreferences(this);
    this.songs = Util.getAllSong(this);
    RecyclerView list = new RecyclerView(this);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.addItemDecoration(new SimpleDividerItemDecoration(this));
    list.setAdapter(this.adapter = new SongAdapter());
    setContentView(list);
    // From here each ON_START reaches AppOpenManager, which loads an ad the first time and shows
    // it on a later start.
    getLifecycle().addObserver(new AppOpenManager(this));
    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
  }
  
  /**
   * A song's actions, each through Util, which shows its own rate dialog after a success. The
   * set-default actions need the WRITE_SETTINGS permission: without it, its screen opens instead.
   */
  void openMenu(SongInfo song) {
    new AlertDialog.Builder(this).setTitle(song.getName()).setItems(R.array.song_actions, (dialog, which) -> {
          // Items 0 to 2 change system default sounds, which from API 23 needs write-settings
          // access; without it only the grant screen opens, and the user must pick the action
          // again afterwards. Below API 23 the check is skipped.
          if (which <= 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
          } else if (which == 0) {
            Util.setDefaultRingtone(this, song);
          } else if (which == 1) {
            Util.setDefaultAlarm(this, song);
          } else if (which == 2) {
            Util.setDefaultNotice(this, song);
          } else if (which == 3) {
            chooseContact(song);
          } else if (which == 4) {
            Util.deleteRingtone(this, song);
          } 
        }).show();
  }
  
  /**
   * The contacts that have a phone number, in a 3-column grid. Choosing one gives it the song.
   */
  void chooseContact(SongInfo song) {
    // Read once when the grid opens; the adapter closes over this list.
    ArrayList<Contact> contacts = Util.getAllContact(this);
    RecyclerView grid = new RecyclerView(this);
    grid.setLayoutManager(new GridLayoutManager(this, 3));
    grid.addItemDecoration(new GridSpacingItemDecoration());
    // Created before the adapter so that a cell's click handler can dismiss it.
    AlertDialog chooser = new AlertDialog.Builder(this).setTitle(R.string.choose_contact).setView(grid).create();
    grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
          @Override
          public int getItemCount() {
            return contacts.size();
          }
          
          @Override
          public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflated root is later cast to TextView, so item_contact's root must be one.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_contact, parent, false)) {};
          }
          
          @Override
          public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Contact contact = contacts.get(position);
            ((TextView)holder.itemView).setText(contact.getName());
            holder.itemView.setOnClickListener(v -> {
                  // Dismissed first, so the chooser closes whether or not the assignment succeeds.
                  chooser.dismiss();
                  Util.assignRingtoneToContact(MainActivity.this, song, contact);
                });
          }
        });
    chooser.show();
  }
  
  /**
   * A premium song's menu opens once a rewarded ad has been watched, and the song stays unlocked for
   * this run. When no ad can be had, the "try again" dialog shows instead.
   */
  void openSong(SongInfo song) {
    // Free songs, and premium ones already unlocked in this run, skip the ad.
    if (!song.isPremium()) {
      openMenu(song);
      return;
    } 
    // A new ad is loaded on each tap of a locked song.
    RewardedAd.load(this, REWARDED_AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
          @Override
          public void onAdLoaded(RewardedAd ad) {
            ad.show(MainActivity.this, reward -> {
                  // Only the in-memory flag changes; nothing here stores the unlock.
                  song.setPremium(false);
                  // indexOf uses equals, which SongInfo does not override, so it finds this exact
                  // object; the rebind hides the premium mark.
                  MainActivity.this.adapter.notifyItemChanged(MainActivity.this.songs.indexOf(song));
                  openMenu(song);
                });
          }
          
          @Override
          public void onAdFailedToLoad(LoadAdError error) {
            // Any load failure, not only a lost connection, leads to the same dialog.
            Util.noInternetDialog(MainActivity.this);
          }
        });
  }
  
  private class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public int getItemCount() {
      return MainActivity.this.songs.size();
    }
    
    @Override
    public int getItemViewType(int position) {
      return MainActivity.this.songs.get(position).getViewType();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Only type 1 gets the song layout; types 0, 2 and any other value use item_ad.
      int layout = (viewType == 1) ? R.layout.item_song : R.layout.item_ad;
      return new RecyclerView.ViewHolder(getLayoutInflater().inflate(layout, parent, false)) {};
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      SongInfo song = MainActivity.this.songs.get(position);
      if (song.getViewType() != 1)
        return; 
      View view = holder.itemView;
      ((TextView)view.findViewById(R.id.song_name)).setText(song.getName());
      view.findViewById(R.id.premium).setVisibility(song.isPremium() ? View.VISIBLE : View.GONE);
      CheckBox favorite = view.findViewById(R.id.favorite);
      // Cleared before setChecked, so a recycled holder's old listener cannot write this state
      // onto the previous row's song.
      favorite.setOnCheckedChangeListener(null);
      favorite.setChecked(FAVORITE.equals(song.getFavorite()));
      favorite.setOnCheckedChangeListener((button, checked) -> {
            song.setFavorite(checked ? FAVORITE : "");
            // Saved at once on every toggle, keyed by file name, which is how a restarted activity
            // shows it.
            MainActivity.this.preferences.setString(song.getFileName(), song.getFavorite());
          });
      view.setOnClickListener(v -> openSong(song));
    }
  }
}
