/*
 * Handles Location messages for the owning f on this Handler's looper, and drops every message
 * while f_2.isServing is false.
 */
package com.baidu.location.f;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.f_2;

class h extends Handler {
  final f owner;

  h(f owner) {
    this.owner = owner;
  }
  
  @Override
  public void handleMessage(Message message) {
    if (!f_2.isServing)
      return; 
    int what = message.what;
    // Code 1 goes to e, and codes 3 and 4 pass the location on tagged "&og=1" or "&og=2"; any
    // other code is ignored.
    if (what != 1) {
      if (what != 3) {
        if (what != 4)
          return; 
        f.access$8700(this.owner, "&og=2", (Location)message.obj);
        return;
      } 
      f.access$8700(this.owner, "&og=1", (Location)message.obj);
      return;
    } 
    this.owner.e((Location)message.obj);
  }
}
