/*
 * Builds a plinko board. init lays out a staggered grid of small pegs with random sideways jitter
 * above a row of nine randomly valued scoring holes. getView draws the board beneath a white "Tap
 * Here" strip. Tapping inside the strip drops a single marble at the tap point, but only once no
 * earlier marble is still loose. Each frame, advanceFrame hands the inherited stop handler an
 * intent that relaunches this activity, with STOP_AFTER as the threshold.
 */
package com.jalmeren.mobile.games.labrinth2d.demos.plinko;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.SensorEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmeren.mobile.games.R;
import com.jalmeren.mobile.games.labrinth2d.demos.BoardActivity;
import com.jalmeren.mobile.labrinth2d.Board;
import com.jalmeren.mobile.labrinth2d.Bumper;
import com.jalmeren.mobile.labrinth2d.Hole;
import com.jalmeren.mobile.labrinth2d.Marble;

public class PlinkoActivity extends BoardActivity {

    /**
     * Indexed by hole value minus one, so a hole worth 1 uses the first color and a hole worth 10
     * uses red.
     */
    int[] colors = new int[] {
            Color.rgb(40, 30, 10),
            Color.WHITE,
            Color.YELLOW,
            Color.rgb(20, 70, 10),
            Color.rgb(75, 10, 250),
            Color.GREEN,
            Color.CYAN,
            Color.BLUE,
            Color.MAGENTA,
            Color.RED
    };

    private Marble marble;

    private final int numberOfBumpers = 15;
    private final int middleBumperThickness = 10;
    final int holeThickness = 35;

    private final static int START_LINE = 70;
    private final static int STOP_AFTER = 5;

    private final int xNumBumpers = 10;
    private final int yNumBumpers = 30;

    @Override
    public Bitmap getBackgroundImage(int width, int height) {
        // Decodes the plenko drawable without using the requested width and height.
        return BitmapFactory.decodeResource(getResources(), R.drawable.plenko);
    }

    @Override
    public void advanceFrame(SensorEvent event) {
        super.advanceFrame(event);

        final Intent i = new Intent(this, PlinkoActivity.class);
        checkStopHandle(STOP_AFTER, i);
    }

    @Override
    protected View getView() {

        board = getBoard();

        view = new View(this) {
            final Paint startLinePaint = new Paint();

            @Override
            protected void onDraw(Canvas c) {
                board.draw(c);
                // The strip covers y 50 to 120 inside a 50-pixel side margin, and its bottom edge
                // matches the touch limit checked below.
                startLinePaint.setColor(Color.WHITE);
                c.drawRect(50, 50, board.getWidth() - 50, 50 + START_LINE, startLinePaint);
                startLinePaint.setColor(Color.RED);
                startLinePaint.setTextSize(35);
                c.drawText("Tap Here", (board.getWidth()-50f)/2f - 50f, 100f, startLinePaint);
            }
        };

        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(board.getWidth(), board.getHeight());
        viewParams.gravity = Gravity.CENTER_HORIZONTAL;

        view.setLayoutParams(viewParams);

        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts only when the finger lifts above y 120, the bottom of the drawn strip.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && START_LINE + 50 > motionEvent.getY()) {
                    // Marbles that have landed in holes no longer count, so a new marble is
                    // allowed once every earlier one has dropped in.
                    if (board.getFreeMovings().size() - board.getFreeMovingsInHoles() < 1) {
                        marble = new Marble.MarbleBuilder(board)
                                .setRadius(6)
                                .setColor(Color.RED)
                                .setPoint(new Point((int)motionEvent.getX(), (int)motionEvent.getY()))
                                .setFriction(.001f)
                                .setImpactEnergyLoss(1.75f)
                                .setMaxVelocity(10)
                                .createMarble();
                        board.addFreeMoving(marble);
                    }

                }
                // Always consumes the touch, so the view keeps receiving the gesture's later
                // events, including ACTION_UP.
                return true;
            }
        });


        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        return view;
    }

    @Override
    public String getAppName() {
        return "plinko";
    }

    @Override
    public void init(Board board) {

        //Calculate the spacing of the bumpers
        int xInterval = (board.getWidth() - 100)/xNumBumpers;
        // For a 1000 x 1000 board, xInterval is 90 and yInterval is 30.
        int yInterval = (board.getHeight() - 100)/yNumBumpers;

        int bumperOffset = 0;
        // Rows run from 0 to 30 inclusive: the first 30 rows hold pegs and the last row holds
        // holes.
        for (int row = 0; row <= yNumBumpers; row++) {
            for (int col = 0; col <= xNumBumpers; col++) {
                int xoffset = 0;
                // Even rows shift right by half an interval (45 at width 1000) and drop their last
                // column, giving 10 pegs against 11 on odd rows.
                if (row % 2 == 0) {
                    xoffset = xInterval/2;
                    if (col == xNumBumpers) continue;
                }

                if (row == yNumBumpers) {
                    // Keeps columns 0 to 8, giving nine holes.
                    if (col > 8) continue;

                    xoffset = xInterval/2;

                    // bumperOffset is 0, so holeOffset is -3 and each hole moves a further 3
                    // pixels right per column. At width 1000, column 0 spans x 95 to 130 and
                    // column 1 spans x 188 to 223.
                    final int holeOffset = bumperOffset - 3;

                    // At height 1000, a hole's top is 890 minus ACTIONBAROFFSET and its bottom is
                    // 985.
                    final RectF rect = new RectF(col * xInterval + 50 + xoffset - col*holeOffset,
                                    row * yInterval + 50 - bumperOffset*row - 60 - ACTIONBAROFFSET,
                                    col * xInterval + 50 + holeThickness + xoffset - col*holeOffset,
                                    row * yInterval + 50 + holeThickness - bumperOffset*row);

                    // A random value from 1 to 10, used both as the points and to pick the color.
                    final int rand = (int)(Math.random() * (colors.length - 1 + 1)) + 1;
                    final Hole hole = new Hole(colors[rand - 1], Hole.HoleDisplay.POINTS, rand, rect);

                    board.addHole(hole);

                } else {
                    // A jitter of 1 to 25 pixels pushes each 10 by 10 peg right by a different
                    // amount.
                    final int rand = (int)(Math.random() * 25) + 1;
                    final RectF rect = new RectF(col * xInterval + 50 - bumperOffset*col + xoffset+rand,
                            row * yInterval + 50 - bumperOffset*row,
                            col * xInterval + 50 + middleBumperThickness - bumperOffset*col + xoffset+rand,
                            row * yInterval + 50 +  middleBumperThickness - bumperOffset*row);
                    // Rows 1 and 2 stay empty, leaving a clear band below the first peg row.
                    if (row != 1 && row != 2) {
                        final Bumper bumper = new Bumper(Color.BLACK, rect);
                        board.addBarrier(bumper);
                    }
                }
            }
        }
        //plug barrel
        final Hole barrel = new Hole(Color.BLUE, Hole.HoleDisplay.NONE, 0, new RectF(50f, board.getHeight() - 50 - 20 - ACTIONBAROFFSET, board.getWidth()- 50, board.getHeight()));
        // A blue, zero-value, undisplayed hole covering the bottom 70 plus ACTIONBAROFFSET pixels,
        // inside a 50-pixel side margin.
        board.addHole(barrel);


    }
}
