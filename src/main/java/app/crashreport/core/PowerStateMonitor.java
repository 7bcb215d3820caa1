/*
 * Tracks whether external power is connected: two receivers set or clear the shared connected flag
 * on power-connected and power-disconnected broadcasts. It also holds the intent filters for those
 * broadcasts and for battery changes, plus an atomic registered flag.
 */
package app.crashreport.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicBoolean;

public class PowerStateMonitor {
  public final Context context;
  public boolean connected;

  public final BroadcastReceiver connectedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      connected = true;
    }
  };

  public final BroadcastReceiver disconnectedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      connected = false;
    }
  };

  /**
   * Battery-changed is a sticky broadcast, so registering for it returns the latest battery status
   * intent.
   */
  public static final IntentFilter batteryChangedFilter =
      new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
  public static final IntentFilter powerConnectedFilter =
      new IntentFilter(Intent.ACTION_POWER_CONNECTED);
  public static final IntentFilter powerDisconnectedFilter =
      new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);

  public final AtomicBoolean registered = new AtomicBoolean(false);

  public PowerStateMonitor(Context context) {
    this.context = context;
  }
}
