/*
 * Forwards lifecycle events to an AppOpenManager. Only an ON_START event that is not an onAny
 * dispatch reaches it, as a call to its onStart; when a logger is supplied, the call happens only
 * if the logger approves it.
 */
package com.solrebex.galaxys6.ringtones.start;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  final AppOpenManager mReceiver;
  
  AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
    this.mReceiver = receiver;
  }
  
  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (!onAny) {
      if (event == Lifecycle.Event.ON_START) {
        if (!hasLogger || logger.approveCall("onStart", 1))
          this.mReceiver.onStart(); 
        return;
      } 
    } else {
      return;
    } 
  }
}
