package com.bridelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.media3.common.Player;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.data.remote.MyOkHttpClient;
import com.bridelix.app.player.PlaybackService;
import com.bridelix.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

/**
 * The host's part of a run: the stub server that stands in for the music site, started once for
 * the test JVM and named by the base URL setting, the binding Robolectric does not make from the
 * app's MediaController to PlaybackService, and a wait that lets the main looper and the network
 * threads work.
 */
public final class TestHost {
    private static StubServer stub;
    private static ServiceController<PlaybackService> playback;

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
        // Media3 keeps each session by id in a static map that outlives a test's application, so
        // the last test's session is dropped before this service builds its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(MediaSession.class, "SESSION_ID_TO_SESSION_MAP").clear();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<PlaybackService> controller = Robolectric.buildService(PlaybackService.class).create();
        ComponentName component = new ComponentName(app, PlaybackService.class);
        Intent intent = new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component);
        shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(intent));
        playback = controller;
        return controller;
    }

    /** The player of the service's session, which exists once a controller has connected. */
    public static Player player(ServiceController<PlaybackService> service) throws Exception {
        waitFor(() -> !service.get().getSessions().isEmpty());
        return service.get().getSessions().get(0).getPlayer();
    }

    /** Waits until the player plays; it runs on Robolectric's clock, so the wait moves that on. */
    public static void waitUntilPlaying(Player player) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            return player.isPlaying();
        });
    }

    /** Hands the service the start commands the app sent it, which Robolectric only records. */
    public static void deliverStarts(ServiceController<PlaybackService> service) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (PlaybackService.class.getName().equals(intent.getComponent().getClassName())) service.withIntent(intent).startCommand(0, 0);
        }
    }

    /**
     * Ends, without running the main looper, what a test leaves working in the background: the
     * playback service's player and session are released and the app's API calls are waited for.
     * Run after each test: Robolectric then drops what is still queued, where later work would
     * reach the main looper while the next test's application starts.
     */
    public static void endBackgroundWork() throws Exception {
        if (playback != null) {
            playback.get().onDestroy();
            playback = null;
        }
        Dispatcher calls = MyOkHttpClient.get().dispatcher();
        long end = System.currentTimeMillis() + 10_000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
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

    /** Drags a laid-out list far down, as a finger does, so its paging listener runs. */
    public static void scrollDown(RecyclerView list) throws Exception {
        waitFor(() -> list.getHeight() > 0);
        list.scrollBy(0, 100_000);
    }

    /**
     * AppCompat keeps each activity's delegate in a static set that outlives a test's application;
     * emptying it keeps a night mode change from recreating the activities of earlier tests.
     */
    public static void forgetEarlierActivities() {
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
    }
}
