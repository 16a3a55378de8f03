package com.solrebex.galaxys6.ringtones;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences: a song's favourite state under its file name.
 */
public class RingtonesSharedPreferences {
  private final SharedPreferences preferences;
  
  public RingtonesSharedPreferences(Context context) {
    this.preferences = context.getSharedPreferences("ringtones", Context.MODE_PRIVATE);
  }
  
  public String getString(String key) {
    return this.preferences.getString(key, "");
  }
  
  public void setString(String key, String value) {
    this.preferences.edit().putString(key, value).apply();
  }
}
