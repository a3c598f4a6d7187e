/*
 * Plays the games through the Phone helper and checks their boards, the settings menu and how a
 * game ends. Games are started with Phone.start and driven by accelerometer readings and taps. The
 * helpers at the end read and press the latest alert dialog.
 */
package com.jalmeren.mobile.games.labrinth2d.demos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.Menu;

import com.jalmeren.mobile.games.Phone;
import com.jalmeren.mobile.games.R;
import com.jalmeren.mobile.games.labrinth2d.demos.brickles.BricklesActivity;
import com.jalmeren.mobile.games.labrinth2d.demos.donkey.DonkeyActivity;
import com.jalmeren.mobile.games.labrinth2d.demos.plinko.PlinkoActivity;
import com.jalmeren.mobile.labrinth2d.PhysFreeMoving;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BoardsTest {

    @Test
    public void bricklesMarbleBouncesOffTheWallsAndIsCaughtAtTheBottom() {
        final BricklesActivity brickles = Phone.start(BricklesActivity.class);
        final PhysFreeMoving marble = brickles.board.getFreeMovings().get(0);
        // A fresh brickles board places its one marble at the board's center.
        assertEquals(new Point(brickles.board.getWidth() / 2, brickles.board.getHeight() / 2), marble.getPoint());

        // Right edge lowered: the marble rolls right and stays clear of the 50 px wall.
        Phone.tilt(brickles, -9.8f, 0, 300);
        // The marble's right edge must end no more than 10 px left of the right wall's inner edge,
        // which is at width - 50.
        final int right = marble.getPoint().x + marble.getWidth() / 2;
        assertTrue(right > brickles.board.getWidth() - 60 && right <= brickles.board.getWidth() - 50);
        assertEquals(0, brickles.board.getFreeMovingsInHoles());

        // Held upright: it rolls down into the strip at the bottom, which scores nothing.
        Phone.tilt(brickles, 0, 9.8f, 300);
        // The caught count is one while the points stay 0, so the hole there multiplies by 0.
        assertEquals(1, brickles.board.getFreeMovingsInHoles());
        assertEquals(0, brickles.board.getPoints());
    }

    @Test
    public void settingsMenuInvertsTheTiltAndKeepsIt() {
        final BricklesActivity brickles = Phone.start(BricklesActivity.class);
        final Menu menu = shadowOf(brickles).getOptionsMenu();
        assertTrue(brickles.onOptionsItemSelected(menu.findItem(R.id.invert_x)));
        assertTrue(menu.findItem(R.id.invert_x).isChecked());

        final PhysFreeMoving marble = brickles.board.getFreeMovings().get(0);
        Phone.tilt(brickles, -9.8f, 0, 20);
        // With invert_x on, the right-edge-down reading rolls the marble left, and a y reading of
        // 0 leaves its row unchanged.
        assertTrue(marble.getPoint().x < brickles.board.getWidth() / 2);
        assertEquals(brickles.board.getHeight() / 2, marble.getPoint().y);

        // A second activity reads the stored preferences, so its menu shows invert_x still on and
        // invert_y off.
        final BricklesActivity again = Phone.start(BricklesActivity.class);
        assertTrue(shadowOf(again).getOptionsMenu().findItem(R.id.invert_x).isChecked());
        assertFalse(shadowOf(again).getOptionsMenu().findItem(R.id.invert_y).isChecked());
    }

    @Test
    public void donkeyDropsMarblesLevelByLevelAndEndsAfterTheLast() {
        DonkeyActivity donkey = Phone.start(DonkeyActivity.class);
        // A single reading is enough to put the first marble, worth 5, on the board.
        Phone.tilt(donkey, 0, 9.8f, 1);
        final PhysFreeMoving first = donkey.board.getFreeMovings().get(0);
        assertEquals(5, first.getScore());
        Phone.tilt(donkey, 0, 9.8f, 99);
        // After 100 readings only that marble is in play; the 101st brings a second one, worth 1.
        assertEquals(1, donkey.board.getFreeMovings().size());
        Phone.tilt(donkey, 0, 9.8f, 1);
        assertEquals(1, donkey.board.getFreeMovings().get(1).getScore());

        final int points = playUntilDialog(donkey);
        // The level ends with 15 marbles caught.
        assertEquals(15, donkey.board.getFreeMovingsInHoles());
        assertEquals("Level 1 complete. Points: " + points, message());
        Intent next = pressOk(donkey);
        // The next intent carries level 1 and the running total in points_total.
        assertEquals(1, next.getIntExtra("level", -1));
        assertEquals(points, next.getIntExtra("points_total", -1));

        // The last level: the total and the high score, then a new game at level 1.
        donkey = (DonkeyActivity) Phone.start(next.putExtra("level", 7));
        final int last = playUntilDialog(donkey);
        assertEquals("Game over. Points: " + (points + last) + "\nHigh score: " + (points + last), message());
        next = pressOk(donkey);
        assertEquals(0, next.getIntExtra("level", -1));
    }

    @Test
    public void plinkoDropsOneMarbleWhereTappedInTheBand() {
        final PlinkoActivity plinko = Phone.start(PlinkoActivity.class);
        // A tap at y 300 is outside the band where marbles are dropped, so it adds none.
        Phone.tap(plinko.view, 300, 300);
        assertEquals(0, plinko.board.getFreeMovings().size());
        Phone.tap(plinko.view, 300, 90);
        // A second tap while a marble is in play adds nothing, and the one marble sits exactly
        // where it was tapped.
        Phone.tap(plinko.view, 500, 90);
        assertEquals(1, plinko.board.getFreeMovings().size());
        assertEquals(new Point(300, 90), plinko.board.getFreeMovings().get(0).getPoint());

        for (int caught = 1; caught <= 5; caught++) {
            if (caught > 1) {
                // Each later marble is dropped further right, at x 200, 300, 400 and 500.
                Phone.tap(plinko.view, 100 * caught, 90);
            }
            for (int frame = 0; frame < 1000 && plinko.board.getFreeMovingsInHoles() < caught; frame++) {
                // The board is held upright and rocked 1 to either side every 100 readings, and
                // each marble gets up to 1000 readings to be caught.
                Phone.tilt(plinko, frame % 200 < 100 ? 1 : -1, 9.8f, 1);
            }
            assertEquals(caught, plinko.board.getFreeMovingsInHoles());
        }
        final int points = plinko.board.getPoints();
        assertEquals("Game over. Points: " + points + "\nHigh score: " + points, message());
        assertEquals(PlinkoActivity.class.getName(), pressOk(plinko).getComponent().getClassName());
    }

    @Test
    public void theEndActsOnceAndKeepsOnlyABeatenHighScore() {
        final BricklesActivity brickles = Phone.start(BricklesActivity.class);
        // With no mass caught, a stopAfter of 1 is not yet reached, so no dialog is shown.
        brickles.checkStopHandle(1, 40, new Intent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        brickles.checkStopHandle(0, 40, new Intent());
        // The second call is ignored, so only one dialog exists and it shows 40, not 90.
        brickles.checkStopHandle(0, 90, new Intent());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Game over. Points: 40\nHigh score: 40", message());
        final Point before = brickles.board.getFreeMovings().get(0).getPoint();
        Phone.tilt(brickles, 0, 9.8f, 10);
        // Once the game has stopped, readings no longer move the marble.
        assertEquals(before, brickles.board.getFreeMovings().get(0).getPoint());

        final BricklesActivity lower = Phone.start(BricklesActivity.class);
        lower.checkStopHandle(0, 30, new Intent());
        // 30 does not beat the stored 40, so 40 is still shown.
        assertEquals("Game over. Points: 30\nHigh score: 40", message());
        final BricklesActivity higher = Phone.start(BricklesActivity.class);
        higher.checkStopHandle(0, 50, new Intent(), true, "Well done. ");
        assertEquals("Well done. Points: 50\nHigh score: 50", message());
    }

    private static int playUntilDialog(final DonkeyActivity donkey) {
        // Alternates a 0.5 sideways tilt every 300 readings while upright, for up to 5000
        // readings, until a dialog exists; the reset in pressOk is what lets this wait again after
        // a level.
        for (int frame = 0; frame < 5000 && ShadowAlertDialog.getLatestAlertDialog() == null; frame++) {
            Phone.tilt(donkey, (frame / 300) % 2 == 0 ? 0.5f : -0.5f, 9.8f, 1);
        }
        return donkey.board.getPoints();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Presses the dialog's button and returns what it started.
     */
    private static Intent pressOk(final BoardActivity board) {
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.reset();
        // The dialog's button finishes the game activity as well as starting the next one.
        assertTrue(board.isFinishing());
        return shadowOf(board).getNextStartedActivity();
    }
}
