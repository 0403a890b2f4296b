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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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

    /** J4: the query from the main search box pages on scroll; under two characters clears, after the pause only. */
    @Test
    public void searchPagesAndNeedsTwoCharacters() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("initial_query", "دل");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerTracks);
        TextView state = activity.findViewById(R.id.txtState);
        EditText edit = activity.findViewById(R.id.editSearch);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 20 && list.findViewHolderForAdapterPosition(0) != null);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle);
        assertEquals("دل پاییز روشن", title.getText().toString());
        TestHost.scrollDown(list);
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 30);

        edit.setText("د");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(30, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(activity.getString(R.string.search_min_chars), state.getText().toString());

        edit.setText("zz");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestHost.waitFor(() -> activity.getString(R.string.no_items).equals(state.getText().toString()));
    }
}
