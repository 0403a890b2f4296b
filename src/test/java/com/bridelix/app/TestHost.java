package com.bridelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.media3.session.MediaSessionService;

import com.bridelix.app.player.PlaybackService;
import com.bridelix.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.Callable;

/**
 * The host's part of a run: the stub server that stands in for the music site, started once for
 * the test JVM and named by the base URL setting, the binding Robolectric does not make from the
 * app's MediaController to PlaybackService, and a wait that lets the main looper and the network
 * threads work.
 */
public final class TestHost {
    private static StubServer stub;

    private TestHost() {
    }

    /** Starts the stub once, points the app at it and gives the device a network with internet. */
    public static synchronized StubServer stub() throws Exception {
        if (stub == null) {
            stub = new StubServer();
            stub.start(0);
        }
        System.setProperty("bridelix.baseUrl", stub.baseUrl());
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        return stub;
    }

    /** Creates the service through Robolectric and registers its binder for its component. */
    public static ServiceController<PlaybackService> bindPlaybackService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<PlaybackService> controller = Robolectric.buildService(PlaybackService.class).create();
        ComponentName component = new ComponentName(app, PlaybackService.class);
        Intent intent = new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component);
        shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(intent));
        return controller;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(20);
        }
    }
}
