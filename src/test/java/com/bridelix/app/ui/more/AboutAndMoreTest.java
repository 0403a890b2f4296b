/*
 * Checks the About screen's version text and the links in the Library. Each link is tapped through
 * click(), which returns the next activity the tap started. The mail and share intents are read
 * from that intent's EXTRA_INTENT.
 */
package com.bridelix.app.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.ui.about.AboutActivity;
import com.bridelix.app.ui.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAndMoreTest {
    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        TestHost.bindPlaybackService();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    /** About shows the app's version. */
    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version shown is 1.5, formatted through app_version_format.
        assertEquals(about.getString(R.string.app_version_format, "1.5"),
                ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
    }

    /** The Library's links hand mail, web, store and share intents to other apps. */
    @Test
    public void libraryLinksStartTheirIntents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navLibrary);
        shadowOf(Looper.getMainLooper()).idle();

        Intent mail = click(main, R.id.btnContact).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto data carries a subject made of the app name and the version text, encoded
        // with Uri.encode.
        assertEquals("mailto:support@app.example?&subject=" + Uri.encode(main.getString(R.string.app_name) + " - نسخه 1.5"),
                mail.getDataString());
        assertEquals("https://label.example/release-music/", click(main, R.id.btnReleaseMusic).getDataString());
        assertEquals("myket://comment?id=com.bridelix.app", click(main, R.id.btnRateApp).getDataString());
        Intent share = click(main, R.id.btnShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text only needs to contain the app's store page.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://myket.ir/app/com.bridelix.app"));
        assertEquals("https://t.me/example_channel", click(main, R.id.btnTelegram).getDataString());
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the tap started no activity, and the caller then fails on the null
        // intent.
        return shadowOf(activity).getNextStartedActivity();
    }
}
