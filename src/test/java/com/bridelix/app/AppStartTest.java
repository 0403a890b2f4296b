/*
 * Robolectric tests that open MainActivity against the local StubServer and check its home screen:
 * one waits for a section list to fill, the other walks through the network error, a retry once
 * the server answers, and a later start with no network. Before each test setUp points the app at
 * the stub and binds PlaybackService, and after it tearDown releases the service and waits out the
 * app's OkHttp calls, so nothing queued reaches the next test's application. Every wait goes
 * through TestHost.waitFor, which runs the main looper until the condition holds or ten seconds
 * pass.
 */
package com.bridelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.ui.main.MainActivity;
import com.bridelix.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        // Robolectric does not bind the app's MediaController to the service by itself, so the
        // binding must be registered before any activity is built.
        TestHost.bindPlaybackService();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    @Test
    public void homeRowsLoadFromTheApi() throws Exception {
        // Confirms the application class from the manifest is the one Robolectric created, so the
        // app's start code has run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrideLixApp);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup sections = activity.findViewById(R.id.sectionContainer);
        // The section lists are added only after the API answers, so the lookup is repeated inside
        // the condition; a lookup made before waiting would find null.
        TestHost.waitFor(() -> {
            RecyclerView first = sections.findViewById(R.id.recyclerSection);
            return first != null && first.getAdapter() != null && first.getAdapter().getItemCount() > 0;
        });
    }

    /**
     * findViewById returns the first view with this id in the tree, so this counts the items of
     * the first section list only.
     */
    private static int featuredRows(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerSection)).getAdapter().getItemCount();
    }

    /** An unreachable server gives the network error, retry loads once it answers, and offline the cached rows show under the banner. */
    @Test
    public void retryThenCachedRowsOffline() throws Exception {
        // Binding port 0 lets the system pick a free port; the socket is closed at once, so the
        // URL names a port nobody listens on until StubServer starts there.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Replaces the URL that setUp's TestHost.stub set, and must happen before the activity is
        // built so its first load goes to the closed port.
        System.setProperty("bridelix.baseUrl", "https://localhost:" + port + "/wp-json/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View state = activity.findViewById(R.id.stateContainer);
        TestHost.waitFor(() -> state.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.network_error), ((TextView) activity.findViewById(R.id.txtState)).getText().toString());
        // TestHost.stub reported a network with internet, so the failure shows as a network error
        // and not as offline.
        assertEquals(View.GONE, activity.findViewById(R.id.offlineBanner).getVisibility());
        StubServer late = new StubServer();
        late.start(port);
        try {
            activity.findViewById(R.id.btnRetry).performClick();
            // The retry goes to the same port, which now answers, so eight rows must appear and
            // the error view must hide.
            TestHost.waitFor(() -> featuredRows(activity) == 8 && state.getVisibility() == View.GONE);
        } finally {
            // Stopping in finally frees the port even when the wait throws.
            late.stop();
        }

        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the next activity sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Checked straight after setup with no wait, so the banner is set while the activity is
        // created.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.offlineBanner).getVisibility());
        // The hidden progress bar marks the end of loading; with no network the eight rows can
        // only come from what the earlier successful load left.
        TestHost.waitFor(() -> offline.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(8, featuredRows(offline));
        assertEquals(View.GONE, offline.findViewById(R.id.stateContainer).getVisibility());
    }
}
