/*
 * Reports whether the device has a connected active network, using ConnectivityManager's active
 * NetworkInfo. The class holds only static methods and cannot be constructed.
 */
package com.pelrorio.corelib.apiutil;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;

/**
 * Network api is defined here.
 */
public class ApiNetworkUtils {

    /**
     * Throwing here also stops creation through reflection.
     */
    private ApiNetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    @RequiresPermission(ACCESS_NETWORK_STATE)
    public static boolean isConnected(@NonNull final Activity activity) {
        try {
            NetworkInfo info = getActiveNetworkInfo(activity);
            // False when no network is active, when it is not connected, or when any exception is
            // thrown, such as a SecurityException if ACCESS_NETWORK_STATE is missing.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    @RequiresPermission(ACCESS_NETWORK_STATE)
    private static NetworkInfo getActiveNetworkInfo(@NonNull final Activity activity) {

        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service result means no network is reported, not an error.
        if (cm == null) return null;
        return cm.getActiveNetworkInfo();
    }
}
