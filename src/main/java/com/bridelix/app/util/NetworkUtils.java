/*
 * Reports whether the device has an active network. On API 23 and later it checks for the internet
 * capability, and on older versions it uses the legacy connected flag. If the system cannot be
 * asked, it reports connected.
 */
package com.bridelix.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When no ConnectivityManager is available, the result is true, so callers go ahead with
        // the request.
        if (manager == null) return true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                if (network == null) return false;
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                // The internet capability says the network claims internet access, not that access
                // has been confirmed to work.
                return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (SecurityException ignored) {
            // A SecurityException from the query is also treated as connected.
            return true;
        }
    }
}
