/*
 * Forwards each NMEA sentence from Android location services to the owner's a method, only once
 * f.access$9000 accepts it.
 */
package com.baidu.location.f;

import android.location.OnNmeaMessageListener;

class g implements OnNmeaMessageListener {
  final f owner;

  g(f owner) {
    this.owner = owner;
  }
  
  @Override
  public void onNmeaMessage(String message, long timestamp) {
    if (f.access$9000(this.owner, message))
      this.owner.a(message); 
  }
}
