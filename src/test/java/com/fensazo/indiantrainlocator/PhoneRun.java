/*
 * Resolves the app's MAIN/LAUNCHER intent and builds that activity. For 30 steps it advances the
 * main looper 100 ms and switches to any activity the current one starts, building it with the
 * started intent. The last screen reached is laid out at 1080x1920 and drawn to a PNG, written to
 * the phone.png system property or target/phone.png. Its visible texts are then printed.
 */
package com.fensazo.indiantrainlocator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the host's part of starting the app as a phone does. Robolectric
 * has created the Application; this starts the manifest's launcher activity against the stand-in
 * backend, follows the screens it opens, saves a PNG of the screen it reaches and prints the
 * texts on it. Not a test: surefire runs it only when asked by name (-Dtest=PhoneRun).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneRun extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(App.getInstance().getPackageName());
        // get(0) takes the first resolved activity; with no launcher activity declared, the list
        // is empty and this throws IndexOutOfBoundsException.
        ResolveInfo info = App.getInstance().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // About three seconds of the phone's time, with the screens' own delays and answers.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The real-time pause gives work on other threads time to post its results to the main
            // looper before the next idle step.
            Thread.sleep(20);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only intents naming a component are followed. An action-only intent is still
            // consumed by getNextStartedActivity and skipped.
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at a fixed phone size keeps the drawing from depending on
        // whatever size the window happened to get.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File(System.getProperty("phone.png", "target/phone.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + ", saved to " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE prunes its whole subtree, so visible children of a GONE
        // parent are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
