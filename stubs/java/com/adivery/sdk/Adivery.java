/*
 * Stand-in for the Adivery ad SDK, which no registry here serves: configure() records nothing and no
 * ad is ever shown. The app's own code calls it as it would call the real SDK.
 */
package com.adivery.sdk;

import android.content.Context;

public final class Adivery {

    private Adivery() {
    }

    public static void configure(Context context, String appId) {
    }
}
