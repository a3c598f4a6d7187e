/*
 * Shows the main menu layout and wires each game's button to start that game's activity. Each
 * click starts a new activity over the menu, which stays in the back stack. onCreate must set the
 * content view before open runs, since open looks the buttons up in it.
 */
package com.jalmeren.mobile.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalmeren.mobile.games.labrinth2d.demos.brickles.BricklesActivity;
import com.jalmeren.mobile.games.labrinth2d.demos.donkey.DonkeyActivity;
import com.jalmeren.mobile.games.labrinth2d.demos.invaders.InvadersActivity;
import com.jalmeren.mobile.games.labrinth2d.demos.pinball.PinballActivity;
import com.jalmeren.mobile.games.labrinth2d.demos.plinko.PlinkoActivity;

/**
 * The main menu: a button for each game.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        open(R.id.brickles_button, BricklesActivity.class);
        open(R.id.donkey_button, DonkeyActivity.class);
        open(R.id.invaders_button, InvadersActivity.class);
        open(R.id.pinball_button, PinballActivity.class);
        open(R.id.plinko_button, PlinkoActivity.class);
    }

    /**
     * A button id missing from the layout makes findViewById return null, and this call then
     * throws.
     */
    private void open(final int buttonId, final Class<? extends Activity> game) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, game));
            }
        });
    }
}
