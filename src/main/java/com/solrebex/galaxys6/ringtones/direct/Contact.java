/*
 * Plain holder of one contact's numeric id and display name, set and read through accessors.
 */
package com.solrebex.galaxys6.ringtones.direct;

public class Contact {
  private int id;
  
  private String name;
  
  public int getId() {
    return this.id;
  }
  
  public void setId(int id) {
    this.id = id;
  }
  
  public String getName() {
    return this.name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
}
