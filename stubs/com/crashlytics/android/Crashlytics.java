/*
 * Stand-in for Crashlytics, a crash-reporting service: the kit that the
 * application hands to Fabric. It reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
