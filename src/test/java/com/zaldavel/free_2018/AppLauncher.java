package com.zaldavel.free_2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone's launcher and system would: the MAIN/LAUNCHER activity first, then
 * each activity that the app asks for, while the main looper runs on in real time. Prints the
 * activity in front with the texts of its visible views and of each dialog that shows.
 * Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static final long RUN_MILLIS = 8000;
    private static final long STEP_MILLIS = 50;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<?> front = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        // Sleeps in real time and advances the looper by the same step, so results posted from
        // network threads are handled along with delayed tasks. 8000 / 50 gives 160 steps.
        for (long run = 0; run < RUN_MILLIS; run += STEP_MILLIS) {
            Thread.sleep(STEP_MILLIS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            // Drains every start queued during this step, since one step can queue several.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Only components of this package can be built here. An implicit start, such as
                // ACTION_VIEW with no component, is printed instead.
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    front = start(next, front);
                } else {
                    System.out.println("The app asks the system for: " + next);
                }
            }
        }
        Activity activity = front.get();
        System.out.println("In front: " + activity.getClass().getSimpleName() + " " + texts(activity.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }
    }

    private static ActivityController<?> start(Intent intent, ActivityController<?> previous) throws Exception {
        // An activity that finished itself is not paused again. Otherwise the one leaving the
        // front gets pause and stop as the system would give it.
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause().stop();
        }
        System.out.println("Starting " + intent.getComponent().getShortClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the new activity is in
        // front and drawn.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The texts of the visible text views below a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so blank labels do not appear in the printed lists.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
