/*
 * Declares an activity that adds nothing to the base Activity.
 */
package com.jalmeren.mobile.games.labrinth2d.demos.invaders;

import android.app.Activity;

public class InvadersActivity extends Activity {
}
