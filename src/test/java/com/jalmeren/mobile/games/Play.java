/*
 * Drives the app as a scripted run in which every step reads a system property. Each step works on
 * the activity that the previous step left, so the menu click comes before the tap and the
 * readings that act on the game.
 */
package com.jalmeren.mobile.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the README says, doing the phone's part: launches the launcher activity,
 * presses the menu button named by -Dbutton, taps the game's board at -Dtap=x,y, sends -Dframes
 * accelerometer readings of -Dtilt=x,y, then saves the screen to target/screen.png and prints
 * what an open dialog says. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    @Test
    public void play() throws Exception {
        // The launcher activity is found by querying for MAIN and LAUNCHER within this package,
        // and the first match is used.
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Activity activity = Phone.start(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));

        final String button = System.getProperty("button", "");
        if (!button.isEmpty()) {
            // The property names a view id resource, for example -Dbutton=pinball_button, which
            // getIdentifier turns into its id.
            activity.findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName()))
                    .performClick();
            // The click only records the intent; starting it here replaces the menu as the
            // activity that every later step works on.
            activity = Phone.start(shadowOf(activity).getNextStartedActivity());
        }

        final String[] tap = System.getProperty("tap", "").split(",");
        // In a game, the content's first child is BoardActivity's vertical layout, and that
        // layout's first child is the board view that gets the tap.
        final View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (tap.length == 2 && content instanceof ViewGroup) {
            Phone.tap(((ViewGroup) content).getChildAt(0), Float.parseFloat(tap[0]), Float.parseFloat(tap[1]));
        }

        // The default reading (0, 9.8) is the phone held upright; frames defaults to 0, so no
        // reading is sent unless -Dframes is given.
        final String[] tilt = System.getProperty("tilt", "0,9.8").split(",");
        Phone.tilt(activity, Float.parseFloat(tilt[0]), Float.parseFloat(tilt[1]), Integer.getInteger("frames", 0));
        // Lets any dialog that the readings triggered be shown before the screen is captured.
        ShadowLooper.idleMainLooper();

        final View screen = activity.getWindow().getDecorView();
        final Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        final File file = new File("target", "screen.png");
        // The target directory must already exist, or opening the stream throws; PNG is lossless,
        // so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());

        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println(shadowOf(dialog).getMessage());
        }
    }
}
