package com.ralrobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric the way a launcher does. Robolectric creates the real App
 * from the manifest; with external storage mounted as on a device, this opens the manifest's launcher activity, taps Start and follows the activity
 * it starts, then prints which activity shows and the visible texts of its screen.
 * Run it with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Launches the app, taps Start on the launch screen and returns the activity that then shows. */
    public static Activity launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launcher);
        // Robolectric keeps the app's statics between tests: once an earlier test has accepted the
        // terms, the launch screen shows no Start and opens the main screen by itself after 1.5 s.
        View start = splash.findViewById(R.id.lay_start);
        if (start.getVisibility() == View.VISIBLE) start.performClick();
        else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return open(shadowOf(splash).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void printTexts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        StringBuilder out = new StringBuilder("Showing " + activity.getClass().getName() + "\n");
        printTexts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }
}
