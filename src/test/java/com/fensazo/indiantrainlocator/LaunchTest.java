/*
 * Checks where the launcher screen goes. With no sign-up recorded in PreferenceStore,
 * SignUpActivity starts nothing within two seconds of main-looper time. Once setSignUpShown has
 * been called, it starts TrainSearchActivity.
 */
package com.fensazo.indiantrainlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fensazo.indiantrainlocator.ui.activities.SignUpActivity;
import com.fensazo.indiantrainlocator.ui.activities.TrainSearchActivity;
import com.fensazo.indiantrainlocator.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestCase {

    @Test
    public void launcherWithNoUserStaysOnSignUp() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Advancing the main looper two seconds runs anything the screen posted with a delay, so a
        // null next intent means nothing was started in that window.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launcherAfterSignUpWasShownOpensHome() {
        // Recorded before the activity is built, so the flag is already in place during setup and
        // the idled two seconds that follow.
        PreferenceStore.setSignUpShown(App.getInstance());
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainSearchActivity.class.getName(), next.getComponent().getClassName());
    }
}
