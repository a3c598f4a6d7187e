/*
 * Unit tests under Robolectric that drive the marble physics one step at a time and then check
 * where the marble ends up and how fast it is moving. The physics tests use small helpers: they
 * build a marble, give it a starting velocity, wrap it in a transform with one barrier and any
 * holes, and apply one acceleration. The colour test runs a transform against a small bitmap
 * instead. The scoring test runs many frames on the shared board. JUnit builds a fresh instance
 * per test, so what one test adds to the board stays out of the others.
 */
package com.jalmeren.mobile.labrinth2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.common.collect.Lists;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * Only the scoring test adds holes and marbles to this board; the other tests pass their
     * barriers and holes straight to the transform.
     */
    private final Board board = new Board(800, 1000, Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888));

    /**
     * Every marble has radius 5, so its edge lies 5 pixels past its centre, which the bounce and
     * colour samples rely on.
     */
    private Marble marble(final int x, final int y, final float friction, final float loss, final float max) {
        return new Marble.MarbleBuilder(board).setPoint(new Point(x, y)).setRadius(5).setFriction(friction)
                .setImpactEnergyLoss(loss).setMaxVelocity(max).createMarble();
    }

    private static PositionVelocityTransform move(final Marble marble, final float[] vel, final float aX, final float aY,
                                                  final PhysBarrier barrier, final Hole... holes) {
        // The starting velocity is stored on the marble, and the transform built next steps from
        // it with acceleration aX, aY.
        marble.setVel(vel);
        return new PositionVelocityTransformObj(marble, Lists.newArrayList(barrier), Lists.newArrayList(holes))
                .apply(aX, aY);
    }

    @Test
    public void frictionSlowsAndStopsWhileTheTopSpeedClampsEachAxis() {
        final Bumper none = new Bumper(Color.BLACK, new RectF());
        // Friction 0.5 takes 3 to 2.5, and acceleration 20 adds 2, clamped to 4; -3 slows to -2.5.
        assertArrayEquals(new float[]{4f, -2.5f}, move(marble(400, 500, .5f, 0, 4), new float[]{3, -3}, 20, 0, none)
                .getVelNew(), 1e-6f);
        // Friction 0.5 brings -0.3 to rest; then -50 adds -5 (20 added 2 above) and is clamped to
        // -4, while 0.3 on y stops at 0 rather than flipping sign.
        assertArrayEquals(new float[]{-4f, 0f}, move(marble(400, 500, .5f, 0, 4), new float[]{-.3f, .3f}, -50, 0, none)
                .getVelNew(), 1e-6f);
    }

    @Test
    public void aBounceReversesAndSlowsOneAxisAtTheMarblesEdge() {
        // The marble's centre moves to 596, clear of the bumper at 600, but its edge does not.
        final Marble marble = marble(592, 500, 0, 1, 10);
        // The x move is refused, so x stays 592 and 4 turns into -(4-1) = -3, while y moves freely
        // from 500 to 502.
        final PositionVelocityTransform transform = move(marble, new float[]{4, 2}, 0, 0,
                new Bumper(Color.BLACK, new RectF(600, 0, 700, 1000)));
        assertEquals(new Point(592, 502), transform.getPoint());
        assertArrayEquals(new float[]{-3f, 2f}, transform.getVelNew(), 1e-6f);
        // Loss never turns a slow mass back: 0.5 with loss 1 stops.
        assertArrayEquals(new float[]{0f, 0f}, move(marble, new float[]{.5f, 0}, 0, 0,
                new Bumper(Color.BLACK, new RectF(590, 0, 700, 1000))).getVelNew(), 1e-6f);
    }

    @Test
    public void aHoleIsTestedBeforeBarriersAndCentresAndStopsTheMass() {
        final Marble marble = marble(400, 500, 0, 0, 10);
        final Hole hole = new Hole(Color.RED, Hole.HoleDisplay.POINTS, 3, new RectF(380, 505, 420, 545));
        // A step of 4 down would put the edge into both the bumper and the hole (380..420,
        // 505..545); the hole wins.
        final PositionVelocityTransform transform = move(marble, new float[]{0, 4}, 0, 0,
                new Bumper(Color.BLACK, new RectF(0, 505, 800, 600)), hole);
        assertEquals(new Point(400, 525), transform.getPoint());
        assertArrayEquals(new float[]{0f, 0f}, transform.getVelNew(), 0f);
        assertEquals(Collections.singletonList(marble), hole.getFreeMovings());
    }

    @Test
    public void colorTransformRanksFinishOverHoleOverWallAndTreatsOffBitmapAsWall() {
        final Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Moving down and right by 1, the marble's edges sample (16, 10) and (10, 16).
        bitmap.setPixel(16, 10, Color.BLUE);
        bitmap.setPixel(10, 16, Color.GREEN);
        // Both a finish colour and a hole colour are touched here, and finish takes priority.
        PositionVelocityTransformColor color = colorMove(bitmap);
        assertTrue(color.isFinished());
        assertFalse(color.isInHole());

        // A wall colour at one edge and the hole colour at the other give hole, yet the move still
        // completes with velocity unchanged.
        bitmap.setPixel(16, 10, Color.BLACK);
        bitmap.setPixel(10, 16, Color.BLUE);
        color = colorMove(bitmap);
        assertTrue(color.isInHole());
        assertFalse(color.isFinished());
        assertEquals(new Point(11, 11), color.getPoint());
        assertArrayEquals(new float[]{1f, 1f}, color.getVelNew(), 1e-6f);

        // Any coordinate outside 0..29 counts as wall, as does the black pixel now at (16, 10).
        assertTrue(color.isAgainstWall(-1, 5) && color.isAgainstWall(30, 5) && color.isAgainstWall(16, 10));
        // Off-bitmap points are never hole or finish, and plain white is none of the three.
        assertFalse(color.isInHole(5, 30) || color.isFinished(-1, 16) || color.isAgainstWall(5, 5));
    }

    private PositionVelocityTransformColor colorMove(final Bitmap bitmap) {
        final Marble marble = marble(10, 10, 0, 0, 10);
        final PositionVelocityTransformColor color =
                new PositionVelocityTransformColor(marble, bitmap, Color.BLACK, Color.BLUE, Color.GREEN);
        // From rest with no friction, acceleration 10 gives velocity (1, 1), so the centre moves
        // to (11, 11).
        color.apply(10, 10);
        return color;
    }

    @Test
    public void boardScoresEachCaughtMarbleOnceByItsHoleAndValue() {
        final Hole middle = new Hole(Color.RED, Hole.HoleDisplay.POINTS, 3, new RectF(380, 700, 420, 740));
        final Hole water = new Hole(Color.BLUE, Hole.HoleDisplay.NONE, 0, new RectF(50, 900, 750, 950));
        board.addHole(middle);
        board.addHole(water);
        // This marble keeps the builder's default point, and it comes to rest at the middle hole's
        // centre.
        board.addFreeMoving(new Marble.MarbleBuilder(board).setValue(5).createMarble());
        board.addFreeMoving(new Marble.MarbleBuilder(board).setPoint(new Point(200, 500)).setValue(4).createMarble());
        // After being caught, the marbles keep going through frames; the points must not rise
        // again.
        for (int frame = 0; frame < 200; frame++) {
            board.advance(0, 9.8f);
        }
        assertEquals(2, board.getFreeMovingsInHoles());
        // 15 equals 3 times 5 from the middle hole plus 0 times 4 from the water hole.
        assertEquals(15, board.getPoints());
        assertEquals(new Point(400, 720), board.getFreeMovings().get(0).getPoint());
        assertEquals(new Point(400, 925), board.getFreeMovings().get(1).getPoint());
    }
}
