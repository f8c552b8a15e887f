package com.dornenex.bluetoothauotpair;

import com.cysator.lifebit.AppStarter;

import org.junit.runner.RunWith;

/** The start of the scale's demo app: AppStarter on the demo's own manifest and resources. */
@RunWith(DemoTestRunner.class)
public class DemoStarter extends AppStarter {
}
