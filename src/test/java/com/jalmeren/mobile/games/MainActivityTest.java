/*
 * Checks that each of the five enabled menu buttons starts its own game, and that the two other
 * buttons are disabled.
 */
package com.jalmeren.mobile.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalmeren.mobile.games.labrinth2d.demos.brickles.BricklesActivity;
import com.jalmeren.mobile.games.labrinth2d.demos.donkey.DonkeyActivity;
import com.jalmeren.mobile.games.labrinth2d.demos.invaders.InvadersActivity;
import com.jalmeren.mobile.games.labrinth2d.demos.pinball.PinballActivity;
import com.jalmeren.mobile.games.labrinth2d.demos.plinko.PlinkoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEnabledButtonOpensItsGame() {
        final MainActivity menu = Phone.start(MainActivity.class);
        final int[] buttons = {R.id.brickles_button, R.id.donkey_button, R.id.invaders_button,
                R.id.pinball_button, R.id.plinko_button};
        final Class<?>[] games = {BricklesActivity.class, DonkeyActivity.class, InvadersActivity.class,
                PinballActivity.class, PlinkoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // The click records the intent instead of starting the game; getNextStartedActivity
            // takes it off the queue, so each pass sees only its own click.
            menu.findViewById(buttons[i]).performClick();
            final Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(games[i].getName(), started.getComponent().getClassName());
            // Starting each game as well shows that its activity builds its board and resumes
            // without throwing.
            Phone.start(started);
        }
        // These two buttons are in the layout but are expected to be disabled.
        assertFalse(menu.findViewById(R.id.hello_button).isEnabled());
        assertFalse(menu.findViewById(R.id.labrinth_button).isEnabled());
    }
}
