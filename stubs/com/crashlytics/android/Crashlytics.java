/*
 * Stand-in for Crashlytics, a crash-reporting service that no registry serves: the kit that the
 * application hands to Fabric. It reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
