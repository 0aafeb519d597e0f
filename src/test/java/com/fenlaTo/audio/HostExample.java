/*
 * Runs every query once against a default Robolectric device and only prints the results,
 * asserting nothing, so it shows the output formats rather than checking them; setup is called
 * before the queries, as in the tests.
 */
package com.fenlaTo.audio;

import android.app.Activity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stands in for the game engine that loads the plug-in: it hands over its activity, then calls each
 * job and prints what comes back. Robolectric stands in for the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdofaiToolsAndroid.setup(activity);
        // The type code goes through audioOutputTypeToString so the printout shows a label such as
        // Speaker instead of the number.
        System.out.println("getAudioOutputType: " + AdofaiToolsAndroid.audioOutputTypeToString(AdofaiToolsAndroid.getAudioOutputType()));
        System.out.println("getAudioOutputName: " + AdofaiToolsAndroid.getAudioOutputName());
        System.out.println("getDevices:\n" + AdofaiToolsAndroid.getDevices());
        System.out.println("getFrameRates: " + Arrays.toString(AdofaiToolsAndroid.getFrameRates()));
        System.out.println("getAvailableDiskSpace: " + AdofaiToolsAndroid.getAvailableDiskSpace());
    }
}
