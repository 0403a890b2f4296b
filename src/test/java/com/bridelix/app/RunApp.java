package com.bridelix.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.app.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start: the stub server and the app in its host. The launcher activity opens from
 * the manifest, the home screen loads from the stub, its picture goes to target/home.png and the
 * titles on it are printed. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void start() throws Exception {
        TestHost.stub();
        TestHost.bindPlaybackService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup sections = activity.findViewById(R.id.sectionContainer);
        TestHost.waitFor(() -> {
            RecyclerView row = sections.findViewById(R.id.recyclerSection);
            return row != null && row.getAdapter() != null && row.getAdapter().getItemCount() > 0;
        });
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to target/home.png; titles on it:");
        printTitles(screen);
    }

    private static void printTitles(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTitles(group.getChildAt(i));
        }
    }
}
