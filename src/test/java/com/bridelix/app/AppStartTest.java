package com.bridelix.app;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        TestHost.bindPlaybackService();
    }

    @Test
    public void homeRowsLoadFromTheApi() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrideLixApp);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup sections = activity.findViewById(R.id.sectionContainer);
        TestHost.waitFor(() -> {
            RecyclerView first = sections.findViewById(R.id.recyclerSection);
            return first != null && first.getAdapter() != null && first.getAdapter().getItemCount() > 0;
        });
    }
}
