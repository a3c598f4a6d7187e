/*
 * Runs a multi-level drop game. init reads the level and the running score from the launch intent,
 * then lays out rows of sliding bumpers, three scoring buckets and a catch-all strip. advanceFrame
 * moves the bumpers and releases a marble every 100 frames. Each frame, checkStopHandle builds the
 * next launch intent so that a finished level relaunches this activity one level higher with the
 * cumulative points. After level 8 it wraps back to level 1.
 */
package com.jalmeren.mobile.games.labrinth2d.demos.donkey;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.SensorEvent;

import com.google.common.collect.Lists;
import com.jalmeren.mobile.games.labrinth2d.demos.BoardActivity;
import com.jalmeren.mobile.labrinth2d.Board;
import com.jalmeren.mobile.labrinth2d.Hole;
import com.jalmeren.mobile.labrinth2d.Marble;

import java.util.List;

public class DonkeyActivity extends BoardActivity {

    /**
     * Intent extra keys: checkStopHandle writes them and init reads them on the next launch.
     */
    private final String LEVEL = "level";
    private final String POINTS_TOTAL = "points_total";

    private final int FRAMES_BETWEEN_MARBLES = 100;

    private final int BUCKET_THICKNESS = 50;
    private final int NUM_BUCKETS = 3;

    private final List<DonkeyBumper> donkeyBumpers = Lists.newArrayList();

    /**
     * The level at which the run ends. Its outgoing intent stores level 0, which init turns back
     * into level 1.
     */
    private static int LEVELS_TOTAL = 8;

    /**
     * Counts calls to advanceFrame and drives the marble release schedule.
     */
    private long frameCount = 0;

    private int level = 0;
    private int pointsTotal;

    @Override
    public void advanceFrame(SensorEvent event) {
        super.advanceFrame(event);

        // The stop check runs before the bumpers move, and passes 15 as the threshold to the
        // inherited handler.
        checkStopHandle(15);

        for (DonkeyBumper b : donkeyBumpers) {
            b.advance();
        }

        // Releases a marble on frames 0, 100, 200 and so on.
        if (frameCount == 0 || (frameCount % FRAMES_BETWEEN_MARBLES == 0)) {
            int color = Color.YELLOW;
            int points = 1;
            // This counts the free movings already added, so the first marble and every tenth
            // after it is red and worth 5.
            if (board.getFreeMovings().size() % 10 == 0) {
                color = Color.RED;
                points = 5;
            }
            // The speed cap grows with level: 10 at level 1, 15 at level 2, 20 at level 3, and 25
            // from level 4 on.
            board.addFreeMoving(
                    (new Marble.MarbleBuilder(board))
                            .setRadius(10)
                            .setColor(color)
                            .setValue(points)
                            .setPoint(new Point(board.getWidth() / 2, 30 + 40))
                            .setFriction(.001f)
                            .setImpactEnergyLoss(.4f)
                            .setMaxVelocity(5 * ((level < 4) ? level + 1 : 5))
                            .createMarble()
            );
        }

        frameCount++;
    }

    protected void checkStopHandle(int stopAfter) {
        final Intent i = new Intent(this, DonkeyActivity.class);
        // The cumulative score is the carried-in total plus this board's points.
        final int newPointsTotal = pointsTotal + board.getPoints();
        i.putExtra(POINTS_TOTAL, newPointsTotal);

        // On the last level, the intent restarts at level 0 and the handler gets the cumulative
        // total. Otherwise the intent stores the current level, which init increments on relaunch,
        // and the handler gets only this board's points plus a level-complete message.
        if (level == LEVELS_TOTAL) {
            i.putExtra(LEVEL, 0);
            checkStopHandle(stopAfter, newPointsTotal, i);
        } else {
            i.putExtra(LEVEL, level);
            checkStopHandle(stopAfter, board.getPoints(), i, false, "Level " + level + " complete. ");
        }
    }

    @Override
    public void init(Board board) {

        if (getIntent() != null) {
            // A launch with no LEVEL extra starts at level 1, because the stored value is one
            // below the level to play.
            level = getIntent().getIntExtra(LEVEL, 0) + 1;
            pointsTotal = getIntent().getIntExtra(POINTS_TOTAL, 0);
        }

        // Rows of bumpers are spaced evenly by level. For height 1000 and level 2 the step is 450,
        // so rows sit at y 120 and 570.
        final int yInterval = (board.getHeight() - 100) / level;
        // Each bumper spans from its bucket wall to 150 short of the centre, for example 350 wide
        // on a 1000-wide board.
        final int middleBumperWidth = (board.getWidth() / 2) - 150;
        final int middleBumperheight = 25;

        // Makes level bumpers. Even rows start at the right and move left, and odd rows start at
        // the left and move right. All of them bounce between the bucket walls.
        for (int i = 0; i < level; i++) {
             if (i % 2 == 0) {
                 final DonkeyBumper greenBumper = new DonkeyBumper(
                         Color.GREEN,
                         new RectF(((board.getWidth() - BUCKET_THICKNESS) - middleBumperWidth), ((i * yInterval) + 120), board.getWidth() - BUCKET_THICKNESS, ((i * yInterval) + 120) + middleBumperheight),
                         DonkeyBumper.Direction.LEFT,
                         (BUCKET_THICKNESS),
                         (board.getWidth() - BUCKET_THICKNESS)
                 );
                 donkeyBumpers.add(greenBumper);
                 board.addBarrier(greenBumper);
             } else {
                 final DonkeyBumper magentaBumper = new DonkeyBumper(
                         Color.MAGENTA,
                         new RectF(BUCKET_THICKNESS, ((i * yInterval) + 120), BUCKET_THICKNESS+middleBumperWidth, ((i * yInterval) + 120) + middleBumperheight),
                         DonkeyBumper.Direction.RIGHT,
                         (BUCKET_THICKNESS),
                         (board.getWidth() - BUCKET_THICKNESS));
                 donkeyBumpers.add(magentaBumper);
                 board.addBarrier(magentaBumper);
             }
        }

        // buckets at the bottom
        final int bucketIncrement = (board.getWidth() - 2 * BUCKET_THICKNESS)/NUM_BUCKETS;
        // For width 1000 the increment is (1000 - 100) / 3 = 300, so the 50-wide buckets are
        // centred on x 300, 600 and 900.
        for (int i = 1; i <= NUM_BUCKETS; i++) {
            final RectF rect = new RectF((i * bucketIncrement)-BUCKET_THICKNESS/2, board.getHeight() - 100 - ACTIONBAROFFSET, (i * bucketIncrement)+BUCKET_THICKNESS/2, board.getHeight() - BUCKET_THICKNESS);
            // The middle bucket is red and worth 3; the two outer buckets are yellow and worth 1.
            int points = (i != 1 && i != 3) ? 3 : 1;
            int color = (i != 1 && i != 3) ? Color.RED : Color.YELLOW;

            // On the final level only the middle bucket is placed.
            if (level == LEVELS_TOTAL && color == Color.YELLOW) {
                continue;
            }

            final Hole bucket = new Hole(color, Hole.HoleDisplay.POINTS, points, rect);
            board.addHole(bucket);
        }

        //plug barrel
        final RectF rect = new RectF(50, board.getHeight() - 100 - ACTIONBAROFFSET + 30, board.getWidth()-50,
                board.getHeight() - 50);
        // A hidden, zero-value strip that starts 30 below the bucket tops and spans the board
        // inside a 50-pixel margin.
        final Hole water = new Hole(Color.BLUE, Hole.HoleDisplay.NONE, 0, rect);
        board.addHole(water);
    }

    @Override
    public String getAppName() {
        return "donkey";
    }

}
