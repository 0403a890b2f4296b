/*
 * Application subclass that runs setup once per process start: it stores itself for static access,
 * then installs the shared HTTP client for URL connections, applies the saved theme, syncs
 * notification scheduling and configures the Adivery ad SDK.
 */
package com.bridelix.app;

import android.app.Application;

import com.adivery.sdk.Adivery;
import com.bridelix.app.data.remote.MyOkHttpClient;
import com.bridelix.app.notification.NotificationScheduler;
import com.bridelix.app.util.SettingsManager;

public class BrideLixApp extends Application {

    private static final String APP_ID = "YOUR_ADIVERY_APP_ID";

    private static BrideLixApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup calls below so that code they reach can already use get();
        // get() returns null until this line runs.
        instance = this;

        MyOkHttpClient.installForUrlConnections();
        SettingsManager.applyTheme(this);
        NotificationScheduler.sync(this);

        Adivery.configure(this, APP_ID);
    }

    public static BrideLixApp get() {
        return instance;
    }

}
