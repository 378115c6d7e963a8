/*
 * Runs the app without a device to show its first screen. The splash screen's recorded intent
 * names the activity to build next. After the main looper has run for half a second, each laid-out
 * news row's texts are flattened into one line. The decor view is then drawn into a bitmap and
 * written out as a PNG.
 */
package com.melnonex.canadaimmigration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.DataFile;
import com.melnonex.canadaimmigration.ui.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part, not a test: starts the manifest's launcher activity under Robolectric, follows
 * it to MainActivity, prints what the screen shows and saves the window as target/start.png. The
 * Firebase data is stubs/sample-data.json unless -Dfirebase.data.file names another file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The sample file is used only when no data file was chosen, so a -D property on the
        // command line wins.
        if (DataFile.path() == null) {
            System.setProperty(DataFile.PROPERTY, "stubs/sample-data.json");
        }
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Robolectric only records the intent the splash started; the activity is built here from
        // that intent, with its extras, by the class name it carries.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Five steps of 100 ms move the main looper's clock half a second ahead, running the work
        // posted in that time.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View window = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Toolbar: " + ((Toolbar) window.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = (RecyclerView) window.findViewById(R.id.news_recycler_view);
        // Only the rows the RecyclerView has laid out are its children, so rows beyond the
        // window's height are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            // texts puts each text on its own line, so splitting and joining turns a title and a
            // date into "title | date".
            System.out.println("Row " + i + ": " + String.join(" | ", texts(list.getChildAt(i), new StringBuilder()).toString().split("\n")));
        }
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream makes no directories, so the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to target/start.png");
    }

    /**
     * Walks the tree depth first and appends every non-empty TextView text with a newline; hidden
     * views are not skipped.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
