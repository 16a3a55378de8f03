/*
 * Mutable holder read by the list adapter; the file name doubles as the song's favourite
 * preference key.
 */
package com.solrebex.galaxys6.ringtones.direct;

/**
 * One row of the song list: a bundled raw song (view type 1) or an extra row of another type.
 */
public class SongInfo {
  private String name;
  
  private String fileName;
  
  /**
   * Only "TRUE" counts as favourite; unchecking stores an empty string.
   */
  private String favorite;
  
  private int audioResource;
  
  /**
   * True gates the song's menu behind a rewarded ad until it is cleared on this object.
   */
  private boolean premium;
  
  /**
   * Defaults to 1, so rows not set otherwise inflate the song layout.
   */
  private int viewType = 1;
  
  public String getName() {
    return this.name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public String getFileName() {
    return this.fileName;
  }
  
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }
  
  public String getFavorite() {
    return this.favorite;
  }
  
  public void setFavorite(String favorite) {
    this.favorite = favorite;
  }
  
  public int getAudioResource() {
    return this.audioResource;
  }
  
  public void setAudioResource(int audioResource) {
    this.audioResource = audioResource;
  }
  
  public boolean isPremium() {
    return this.premium;
  }
  
  public void setPremium(boolean premium) {
    this.premium = premium;
  }
  
  public int getViewType() {
    return this.viewType;
  }
  
  public void setViewType(int viewType) {
    this.viewType = viewType;
  }
}
