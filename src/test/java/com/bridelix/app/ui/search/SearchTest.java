/*
 * Checks that SearchActivity runs its query after a typing pause, pages on scroll, clears for
 * queries under two characters and ignores a response for a query that has since been shortened.
 * Time passes only as the main looper is idled by a set number of milliseconds, so the idle steps
 * set exactly when each search fires. The last part holds the app's shared OkHttp dispatcher to
 * one request and occupies that slot with a blocked call, so the real search waits in the queue.
 * The dispatcher's limit is restored before the final wait.
 */
package com.bridelix.app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.data.remote.MyOkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        TestHost.bindPlaybackService();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    /** The query from the main search box pages on scroll; under two characters clears, after the pause only, and drops the search in flight. */
    @Test
    public void searchPagesAndNeedsTwoCharacters() throws Exception {
        // The initial_query extra seeds the search box, so no typing is needed for the first
        // search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("initial_query", "دل");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerTracks);
        TextView state = activity.findViewById(R.id.txtState);
        EditText edit = activity.findViewById(R.id.editSearch);
        // Right after creation nothing is loading yet, because the search waits for its pause.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // Advances 500 ms of main-looper time, enough for the delayed search to be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 20 && list.findViewHolderForAdapterPosition(0) != null);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle);
        assertEquals("دل پاییز روشن", title.getText().toString());
        TestHost.scrollDown(list);
        // Scrolling to the end loads a second page: 20 rows plus 10 more gives 30.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 30);

        edit.setText("د");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // After 400 ms the one-character query has not acted yet and the 30 rows remain.
        assertEquals(30, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After another 100 ms the list is cleared, so the pause is longer than 400 ms and at most
        // 500 ms.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(activity.getString(R.string.search_min_chars), state.getText().toString());

        edit.setText("zz");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A two-character query with no results ends on the no-items state text.
        TestHost.waitFor(() -> activity.getString(R.string.no_items).equals(state.getText().toString()));

        // Shortened while the search waits for its answer: that answer must not refill the list.
        // A call held open in the app's client, let run one request at a time, keeps the search
        // queued until then.
        Dispatcher calls = MyOkHttpClient.get().dispatcher();
        // Saved so the shared client's limit can be put back at the end.
        int maxRequests = calls.getMaxRequests();
        // Keeps the holding call's callback thread blocked until counted down.
        CountDownLatch hold = new CountDownLatch(1);
        calls.setMaxRequests(1);
        // The body is closed and then the callback blocks. The dispatcher counts the call as
        // running until the callback returns, so the single slot stays taken.
        MyOkHttpClient.get().newCall(new Request.Builder().url(TestHost.stub().baseUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                try {
                    hold.await();
                } catch (InterruptedException ignored) {
                }
            }
        });
        // This search is due after the pause but has to wait in the dispatcher queue behind the
        // held call.
        edit.setText("جاده");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Shortening to one character clears the list while the longer search is still queued.
        edit.setText("ج");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Releases the held call so the queued search can run and answer.
        hold.countDown();
        calls.setMaxRequests(maxRequests);
        // Waits until no call is running or queued, so the outdated search's response has arrived.
        TestHost.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Runs any main-thread work that the late response posted before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
