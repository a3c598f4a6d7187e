/*
 * Base for the game screens: onCreate builds a display-sized board, has the subclass's init place
 * its pieces, and shows it in a view that draws the board. Between onResume and onPause each
 * accelerometer reading advances the board one step and redraws it, with the axes flipped as the
 * stored settings say. Subclasses call checkStopHandle; once the holes have caught enough masses,
 * it stops the frames for good and shows a dialog that moves on to the next intent. Settings and
 * the high score live in preferences named by getAppName.
 */
package com.jalmeren.mobile.games.labrinth2d.demos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmeren.mobile.games.R;
import com.jalmeren.mobile.labrinth2d.Board;

/**
 * A display-sized board driven by the accelerometer, one step per sensor event, with a settings
 * menu to invert either axis of the tilt.
 */
public abstract class BoardActivity extends Activity implements SensorEventListener {

    /**
     * The height in pixels that the status and action bars take of a display-sized board, which
     * pushes the board's bottom that far below the screen's edge.
     */
    protected static final int ACTIONBAROFFSET = 80;

    /**
     * Preference keys, kept in the store that getSettings opens for each game.
     */
    private static final String INVERT_X = "invert_x";
    private static final String INVERT_Y = "invert_y";
    private static final String HIGH_SCORE = "high_score";

    /**
     * Set by getView during onCreate, and read on every frame and every draw.
     */
    protected Board board;

    protected View view;

    private SensorManager sensorManager;

    /**
     * Set once the game has ended; no frame is advanced after it.
     */
    private boolean stopped = false;

    /**
     * Places the board's holes, barriers and masses.
     *
     * @param board The new board.
     */
    public abstract void init(Board board);

    /**
     * @return The name under which this game's settings and high score are kept.
     */
    public abstract String getAppName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // getView builds the board first, so init runs here, before the activity is resumed and
        // before any sensor reading arrives.
        layout.addView(getView());
        setContentView(layout);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so no frames run in the background; SENSOR_DELAY_GAME
        // sets how often readings, and so steps, arrive.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }


    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings keep coming after the end; this flag is what freezes the board.
        if (!stopped) {
            advanceFrame(event);
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /**
     * Moves the board one step. The phone held upright rolls the masses down the screen, and its
     * right edge lowered rolls them right.
     *
     * @param event The accelerometer's reading.
     */
    public void advanceFrame(SensorEvent event) {
        // Read on every reading, so a change made in the menu takes effect on the next frame.
        final SharedPreferences settings = getSettings();
        // Example with both settings off: a reading of (-9.8, 0), right edge lowered, gives aX =
        // 9.8 and the masses roll right; with invert_x on, the same reading gives -9.8 and they
        // roll left.
        final float x = settings.getBoolean(INVERT_X, false) ? event.values[0] : -event.values[0];
        final float y = settings.getBoolean(INVERT_Y, false) ? -event.values[1] : event.values[1];
        board.advance(x, y);
        view.invalidate();
    }


    /**
     * @return A board the size of the display, laid out by init.
     */
    protected Board getBoard() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The background is scaled to the same full display size, so it lines up with the board
        // from the view's top left corner.
        final Board board = new Board(metrics.widthPixels, metrics.heightPixels,
                getBackgroundImage(metrics.widthPixels, metrics.heightPixels));
        init(board);
        return board;
    }


    /**
     * Makes the board and the view that draws it.
     *
     * @return The view.
     */
    protected View getView() {
        // The field must be set before the view is made, since the view's onDraw reads board
        // whenever a frame is drawn.
        board = getBoard();

        view = new View(this) {
            @Override
            protected void onDraw(Canvas c) {
                board.draw(c);
            }
        };

        // The view takes exactly the board's size and sits centered across the layout.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(board.getWidth(), board.getHeight());
        params.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(params);
        return view;
    }


    public Bitmap getBackgroundImage(int width, int height) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.labrinth_board),
                width, height, false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        // Ticks the items from the stored settings, so a restarted game shows the axes as they
        // were left.
        menu.findItem(R.id.invert_x).setChecked(getSettings().getBoolean(INVERT_X, false));
        menu.findItem(R.id.invert_y).setChecked(getSettings().getBoolean(INVERT_Y, false));
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.invert_x && item.getItemId() != R.id.invert_y) {
            return super.onOptionsItemSelected(item);
        }
        // The item's new check state is what gets stored; apply writes it in the background.
        item.setChecked(!item.isChecked());
        getSettings().edit()
                .putBoolean(item.getItemId() == R.id.invert_x ? INVERT_X : INVERT_Y, item.isChecked())
                .apply();
        return true;
    }


    private SharedPreferences getSettings() {
        // Each game's name picks its own preference file, so settings and high scores are kept
        // apart per game.
        return getSharedPreferences(getAppName(), MODE_PRIVATE);
    }


    protected void checkStopHandle(int stopAfter, Intent intent) {
        checkStopHandle(stopAfter, board.getPoints(), intent);
    }


    protected void checkStopHandle(int stopAfter, int points, Intent intent) {
        checkStopHandle(stopAfter, points, intent, true, "Game over. ");
    }


    /**
     * Ends the game once the holes have caught stopAfter masses: frames stop, and a dialog shows
     * the message and the points; its button starts the intent in place of this activity.
     *
     * @param stopAfter How many caught masses end the game.
     * @param points The points to show.
     * @param intent What to start next.
     * @param highScore Whether to keep and show the high score.
     * @param message What the dialog says before the points.
     */
    protected void checkStopHandle(int stopAfter, int points, final Intent intent, boolean highScore,
                                   String message) {
        // Acts once: later calls, even with other points, return here. A stopAfter of 0 ends the
        // game at once.
        if (stopped || board.getFreeMovingsInHoles() < stopAfter) {
            return;
        }
        stopped = true;

        String text = message + "Points: " + points;
        if (highScore) {
            // Only a strictly higher score is stored. Example: with a best of 40, points of 30
            // show High score: 40, while points of 50 are stored and shown as 50.
            int best = getSettings().getInt(HIGH_SCORE, 0);
            if (points > best) {
                best = points;
                getSettings().edit().putInt(HIGH_SCORE, best).apply();
            }
            text += "\nHigh score: " + best;
        }

        // Not cancelable, so the button is the only way on: it starts the intent and finishes this
        // activity, leaving the frozen board out of the back stack.
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }
}
