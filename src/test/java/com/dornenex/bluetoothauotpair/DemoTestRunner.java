/*
 * Points Robolectric at the demo build's manifest, resource package and R package instead of the
 * main app's, by rewriting three of the build-system properties.
 */
package com.dornenex.bluetoothauotpair;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

/** Runs a test in the scale's demo app: its own manifest, resources (demo.ap_) and R. */
public class DemoTestRunner extends RobolectricTestRunner {

    public DemoTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties demo = new Properties();
        // Copies every base property first, so only the three keys set below differ.
        demo.putAll(super.getBuildSystemApiProperties());
        demo.setProperty("android_merged_manifest",
                demo.getProperty("android_merged_manifest").replace("src/main/", "src/demo/"));
        demo.setProperty("android_resource_apk",
                demo.getProperty("android_resource_apk").replace("resources.ap_", "demo.ap_"));
        // Resource ids then resolve through the demo's R.
        demo.setProperty("android_custom_package", "com.dornenex.bluetoothauotpair");
        return demo;
    }
}
