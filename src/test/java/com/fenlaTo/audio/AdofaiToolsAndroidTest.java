/*
 * Checks AdofaiToolsAndroid's audio-output, device-report, frame-rate and disk-space queries under
 * Robolectric. Each test gets a fresh activity passed to setup. It then shapes the emulated audio
 * manager, media router, display or file-system stats, and compares the query results with fixed
 * strings and numbers. Output devices go in through the shadow audio manager, and reflection
 * rewrites their port fields to set names and roles.
 */
package com.fenlaTo.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.display.DisplayManagerGlobal;
import android.media.AudioDeviceInfo;
import android.media.AudioPort;
import android.media.MediaRouter;
import android.os.Environment;
import android.view.Display;
import android.view.DisplayInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowMediaRouter;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AdofaiToolsAndroidTest {
    /**
     * Runs before every test because the tests read AdofaiToolsAndroid.audioManager and
     * mediaRouter, and they do so only after setup has been given a fresh activity.
     */
    @Before
    public void setUp() {
        AdofaiToolsAndroid.setup(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Registers an output of the given type without firing device callbacks (the false argument),
     * and returns the info so a test can change its port later.
     */
    private static AudioDeviceInfo addOutput(int type, String name) {
        AudioDeviceInfo info = AudioDeviceInfoBuilder.newBuilder().setType(type).build();
        setPort(info, "mName", name);
        shadowOf(AdofaiToolsAndroid.audioManager).addOutputDevice(info, false);
        return info;
    }

    /**
     * AudioDeviceInfo has no setters, so the field is written on its inner mPort object, which
     * holds the name and role.
     */
    private static void setPort(AudioDeviceInfo info, String field, Object value) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(info, "mPort"), field, value);
    }

    private static void assertOutput(String type, String name) {
        assertEquals(type, AdofaiToolsAndroid.audioOutputTypeToString(AdofaiToolsAndroid.getAudioOutputType()));
        assertEquals(name, AdofaiToolsAndroid.getAudioOutputName());
    }

    @Test
    public void speakerAndWiredOutputs() {
        addOutput(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, "Speaker A");
        assertOutput("Speaker", "Speaker A");
        // A wired output added next to the speaker takes over, so both the type and the name
        // switch to it.
        addOutput(AudioDeviceInfo.TYPE_WIRED_HEADPHONES, "Phones B");
        assertOutput("Headphones", "Phones B");
    }

    @Test
    public void wiredHeadsetCountsAsHeadphones() {
        addOutput(AudioDeviceInfo.TYPE_WIRED_HEADSET, "Headset C");
        assertOutput("Headphones", "Headset C");
    }

    @Test
    public void bluetoothNeedsA2dpOutputOfTheRouteName() {
        addOutput(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, "Speaker A");
        shadowOf(AdofaiToolsAndroid.mediaRouter).addBluetoothRoute();
        // An A2DP device alone is not enough: while its name differs from the Bluetooth route's
        // name, the speaker is still reported.
        AudioDeviceInfo buds = addOutput(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, "Other buds");
        assertOutput("Speaker", "Speaker A");
        setPort(buds, "mName", ShadowMediaRouter.BLUETOOTH_DEVICE_NAME);
        assertOutput("Bluetooth", ShadowMediaRouter.BLUETOOTH_DEVICE_NAME);
    }

    @Test
    public void remoteRouteIsOther() {
        MediaRouter router = AdofaiToolsAndroid.mediaRouter;
        MediaRouter.UserRouteInfo route = router.createUserRoute(router.createRouteCategory("Cast", false));
        route.setName("TV");
        route.setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE);
        // createUserRoute yields a user-type route, and giving it the live-audio type lets
        // selectRoute accept it for ROUTE_TYPE_LIVE_AUDIO.
        ReflectionHelpers.setField(route, "mSupportedTypes", MediaRouter.ROUTE_TYPE_LIVE_AUDIO);
        router.addUserRoute(route);
        router.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, route);
        assertOutput("Other", "TV");
    }

    @Test
    public void outputTypeLabels() {
        assertEquals("Speaker", AdofaiToolsAndroid.audioOutputTypeToString(0));
        assertEquals("Headphones", AdofaiToolsAndroid.audioOutputTypeToString(1));
        assertEquals("Bluetooth", AdofaiToolsAndroid.audioOutputTypeToString(2));
        assertEquals("Other", AdofaiToolsAndroid.audioOutputTypeToString(3));
        // Any code outside 0 to 3 falls to the error label.
        assertEquals("Error: Not a value!", AdofaiToolsAndroid.audioOutputTypeToString(4));
    }

    @Test
    public void devicesReport() {
        AudioDeviceInfo speaker = addOutput(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, "Speaker A");
        AudioDeviceInfo hearingAid = addOutput(AudioDeviceInfo.TYPE_HEARING_AID, "Aid");
        // The role is set after the device is added, which shows the report reads roles at call
        // time. The hearing aid, left without a role, gets no suffix and its type prints as
        // unknown.
        setPort(speaker, "mRole", AudioPort.ROLE_SINK);
        assertEquals(speaker.getId() + " / Speaker A / built-in speaker (Sink)\n"
                + hearingAid.getId() + " / Aid / unknown\n"
                + "CurrentRoute: Phone, deviceType: 0, playbackType: 0"
                + "\nisBluetoothScoAvailableOffCall:false\nisBluetoothScoOn:false"
                + "\nisSpeakerphoneOn:false\nisWiredHeadsetOn:false", AdofaiToolsAndroid.getDevices());
    }

    @Test
    public void frameRatesAreTruncated() {
        DisplayInfo info = DisplayManagerGlobal.getInstance().getDisplayInfo(0);
        Display.Mode mode = info.getMode();
        info.supportedModes = new Display.Mode[] {
            new Display.Mode(mode.getModeId(), mode.getPhysicalWidth(), mode.getPhysicalHeight(), 59.94f),
            new Display.Mode(mode.getModeId() + 1, mode.getPhysicalWidth(), mode.getPhysicalHeight(), 120f)};
        // changeDisplay is reached by reflection on the shadow to install both modes on display 0.
        ReflectionHelpers.callInstanceMethod(Shadow.extract(DisplayManagerGlobal.getInstance()), "changeDisplay",
                ClassParameter.from(int.class, 0), ClassParameter.from(DisplayInfo.class, info));
        // 59.94 Hz comes back as 59, so rates are cut rather than rounded.
        assertArrayEquals(new int[] {59, 120}, AdofaiToolsAndroid.getFrameRates());
    }

    @Test
    public void diskSpaceInWholeMegabytes() {
        // The arguments are total, free and available blocks. With Robolectric's 4096-byte blocks,
        // 1000 available blocks are 4,096,000 bytes, about 3.9 MB, cut to 3.0, whereas the 2000
        // free blocks would give 7.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 5000, 2000, 1000);
        assertEquals(3.0, AdofaiToolsAndroid.getAvailableDiskSpace(), 0);
    }
}
