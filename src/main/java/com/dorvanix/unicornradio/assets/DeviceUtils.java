package com.dorvanix.unicornradio.assets;

import android.os.Build;

public class DeviceUtils {
    public static boolean isOSUnderSDK(int sdk) {
        // The check is strict: running exactly on sdk does not count as under.
        return Build.VERSION.SDK_INT < sdk;
    }
}
