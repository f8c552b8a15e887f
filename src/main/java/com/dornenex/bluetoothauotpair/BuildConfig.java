package com.dornenex.bluetoothauotpair;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
