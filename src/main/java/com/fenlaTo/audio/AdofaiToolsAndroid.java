/*
 * Reports the device's current audio output. setup must run first, because it fills the static
 * Activity, Context, AudioManager and MediaRouter fields that the other public methods read;
 * before that those fields are null. getAudioOutputType sorts the selected live-audio route into
 * one of four int codes, using the route's device and playback types and the AudioManager's output
 * devices, and getAudioOutputName turns that code into a readable name. The remaining methods
 * build diagnostic text, list display refresh rates and measure free external storage.
 */
package com.fenlaTo.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class AdofaiToolsAndroid {
    public static Activity activity;
    public static Context context;
    public static AudioManager audioManager;
    public static MediaRouter mediaRouter;

    public static void setup(Activity activity) {
        AdofaiToolsAndroid.activity = activity;
        // The application context is what the system services below are fetched from.
        AdofaiToolsAndroid.context = activity.getApplicationContext();
        AdofaiToolsAndroid.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AdofaiToolsAndroid.mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
    }


    /**
     * These four codes are what getAudioOutputType returns and audioOutputTypeToString accepts.
     */
    final static int AudioOutputTypeSpeaker = 0;
    final static int AudioOutputTypeHeadphones = 1;
    final static int AudioOutputTypeBluetooth = 2;
    final static int AudioOutputTypeOther = 3;

    public static int getAudioOutputType() {
        // Below API level N every device is reported as the speaker, which also keeps the
        // AudioDeviceInfo calls below from running on older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return AudioOutputTypeSpeaker;
        MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO);
        int deviceType = route.getDeviceType();
        int playbackType = route.getPlaybackType();
        // A route flagged Bluetooth is only trusted when some A2DP output's product name equals
        // the route name; otherwise it falls through to the playback-type check and can end up as
        // speaker or headphones.
        if (deviceType == MediaRouter.RouteInfo.DEVICE_TYPE_BLUETOOTH) {
            String routeName = route.getName().toString();
            for (AudioDeviceInfo deviceInfo : getAllOutputs()) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP && deviceInfo.getProductName().equals(routeName)) return AudioOutputTypeBluetooth;
            }
        }
        if (playbackType == MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL) {
            // A local route counts as headphones whenever any wired headphones or headset output
            // is listed, even if the route itself names something else.
            if (getWiredHeadphonesInfo() != null) return AudioOutputTypeHeadphones;
            return AudioOutputTypeSpeaker;
        }
        return AudioOutputTypeOther;
    }


    public static String getAudioOutputName() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return "*";
        // The type is worked out first and the route is queried again here, so the name always
        // matches the code returned just before.
        int outputType = getAudioOutputType();

        MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO);
        if (outputType == AudioOutputTypeBluetooth) return route.getName().toString();
        else if (outputType == AudioOutputTypeHeadphones) {
            AudioDeviceInfo deviceInfo = getWiredHeadphonesInfo();
            if (deviceInfo != null) return deviceInfo.getProductName().toString();
        } else if (outputType == AudioOutputTypeSpeaker) {
            AudioDeviceInfo deviceInfo = findFirstOutputOfType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
            if (deviceInfo != null) return deviceInfo.getProductName().toString();
        }
        // Reached for the Other code, or when no matching wired or speaker device is listed, so
        // the route name serves as the fallback.
        return route.getName().toString();
    }


    static AudioDeviceInfo[] getAllOutputs() {
        return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    }

    static AudioDeviceInfo findFirstOutputOfType(int type) {
        // Returns the first output whose type matches in the order the AudioManager lists them, or
        // null when none does.
        for (AudioDeviceInfo deviceInfo : getAllOutputs()) if (deviceInfo.getType() == type) return deviceInfo;
        return null;
    }


    static AudioDeviceInfo getWiredHeadphonesInfo() {
        for (AudioDeviceInfo deviceInfo : getAllOutputs()) {
            int deviceType = deviceInfo.getType();
            // Headphones and headsets are treated alike, and the first one listed wins.
            if (deviceType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET) return deviceInfo;
        }
        return null;
    }

    static String typeToString(int type) {
        if (type == AudioDeviceInfo.TYPE_AUX_LINE) return "auxiliary line-level connectors";
        if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) return "Bluetooth A2DP";
        if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) return "Bluetooth SCO";
        if (type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) return "built-in earpiece";
        if (type == AudioDeviceInfo.TYPE_BUILTIN_MIC) return "built-in microphone";
        if (type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) return "built-in speaker";
        if (type == AudioDeviceInfo.TYPE_BUS) return "BUS";
        if (type == AudioDeviceInfo.TYPE_DOCK) return "DOCK";
        if (type == AudioDeviceInfo.TYPE_FM) return "FM";
        if (type == AudioDeviceInfo.TYPE_FM_TUNER) return "FM tuner";
        if (type == AudioDeviceInfo.TYPE_HDMI) return "HDMI";
        if (type == AudioDeviceInfo.TYPE_HDMI_ARC) return "HDMI audio return channel";
        if (type == AudioDeviceInfo.TYPE_IP) return "IP";
        if (type == AudioDeviceInfo.TYPE_LINE_ANALOG) return "line analog";
        if (type == AudioDeviceInfo.TYPE_LINE_DIGITAL) return "line digital";
        if (type == AudioDeviceInfo.TYPE_TELEPHONY) return "telephony";
        if (type == AudioDeviceInfo.TYPE_TV_TUNER) return "TV tuner";
        if (type == AudioDeviceInfo.TYPE_USB_ACCESSORY) return "USB accessory";
        if (type == AudioDeviceInfo.TYPE_USB_DEVICE) return "USB device";
        if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) return "wired headphones";
        if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) return "wired headset";
        // Any device type not listed above, including newer ones, is shown as unknown.
        return "unknown";

    }
    public static String audioOutputTypeToString(int audioOutputType){
        if(audioOutputType == AudioOutputTypeBluetooth) return "Bluetooth";
        if(audioOutputType == AudioOutputTypeHeadphones) return "Headphones";
        if(audioOutputType == AudioOutputTypeSpeaker) return "Speaker";
        if(audioOutputType == AudioOutputTypeOther) return "Other";
        // Any int outside the four output codes lands here.
        return "Error: Not a value!";
    }


    public static String getDevices() {
        String r = "";
        for (AudioDeviceInfo deviceInfo : getAllOutputs()) {
            // Each output yields one line of id, product name and readable type, with "(Sink)"
            // added for sink devices.
            r += deviceInfo.getId() + " / " + deviceInfo.getProductName().toString() + " / " + typeToString(deviceInfo.getType());
            if (deviceInfo.isSink()) r += " (Sink)";
            r += "\n";
        }
        MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO);
        return r +
                "CurrentRoute: " + route.getName().toString() +
                ", deviceType: " + Integer.toString(route.getDeviceType()) +
                ", playbackType: " + Integer.toString(route.getPlaybackType()) +
                "\nisBluetoothScoAvailableOffCall:" + audioManager.isBluetoothScoAvailableOffCall() +
                "\nisBluetoothScoOn:" + audioManager.isBluetoothScoOn() +
                "\nisSpeakerphoneOn:" + audioManager.isSpeakerphoneOn() +
                "\nisWiredHeadsetOn:" + (getWiredHeadphonesInfo() != null);
    }

    public static int[] getFrameRates() {
        float[] values = activity.getWindowManager().getDefaultDisplay().getSupportedRefreshRates();
        // With no rates reported, a single 60 is returned so callers always get at least one
        // value.
        if (values == null || values.length == 0) return new int[]{60};
        int[] output = new int[values.length];
        // The cast truncates, so a rate of 59.94 becomes 59.
        for (int i = 0; i < values.length; i++) output[i] = (int) values[i];
        return output;
    }

    public static double getAvailableDiskSpace() {//This returns in MB
        final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The long product is divided as a long before widening to double, so the result is whole
        // megabytes; for example, 3,000,000 blocks of 4096 bytes gives 11718.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1048576;
    }
}
