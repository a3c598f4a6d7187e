/*
 * Holds the board's masses, barriers and holes in lists, and steps and draws them. The constructor
 * walls in the four edges, and callers then add holes, barriers and masses. Each advance hands
 * every uncaught mass, together with the barriers and holes, to a transform that gives its next
 * position and velocity. The holes' lists of caught masses decide which masses are skipped, and
 * give the count and the points.
 */
package com.jalmeren.mobile.labrinth2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * The playing field: a background walled on its four edges, with the holes, barriers and free
 * moving masses placed on it.
 */
public class Board {
    /**
     * The thickness of the walls along the board's edges.
     */
    private static final int WALL = 50;

    private final int width;

    private final int height;

    private final Bitmap background;

    private final List<PhysFreeMoving> freeMovings = Lists.newArrayList();

    private final List<PhysBarrier> barriers = Lists.newArrayList();

    private final List<Hole> holes = Lists.newArrayList();


    public Board(final int width, final int height, final Bitmap background) {
        this.width = width;
        this.height = height;
        this.background = Preconditions.checkNotNull(background);
        // Each wall is a WALL-thick strip along one edge, and the side walls overlap the top and
        // bottom ones at the corners. Example: on a 1080 x 1920 board the bottom wall spans y 1870
        // to 1920 and the right wall x 1030 to 1080.
        addBarrier(new Bumper(Color.DKGRAY, new RectF(0, 0, width, WALL)));
        addBarrier(new Bumper(Color.DKGRAY, new RectF(0, height - WALL, width, height)));
        addBarrier(new Bumper(Color.DKGRAY, new RectF(0, 0, WALL, height)));
        addBarrier(new Bumper(Color.DKGRAY, new RectF(width - WALL, 0, width, height)));
    }


    public void addFreeMoving(final PhysFreeMoving freeMoving) {
        freeMovings.add(Preconditions.checkNotNull(freeMoving));
    }


    public void addHole(final Hole hole) {
        holes.add(Preconditions.checkNotNull(hole));
    }


    public void addBarrier(final PhysBarrier barrier) {
        barriers.add(Preconditions.checkNotNull(barrier));
    }


    /**
     * Moves every mass not yet caught by a hole one step under the given acceleration.
     *
     * @param aX The acceleration along the board's x axis, positive to the right.
     * @param aY The acceleration along the board's y axis, positive downward.
     */
    public void advance(final float aX, final float aY) {
        for (PhysFreeMoving freeMoving : freeMovings) {
            // A caught mass stays where it was caught and is skipped on every later step.
            if (!isInHole(freeMoving)) {
                final PositionVelocityTransform transform =
                        new PositionVelocityTransformObj(freeMoving, barriers, holes).apply(aX, aY);
                freeMoving.setPoint(transform.getPoint());
                freeMoving.setVel(transform.getVelNew());
            }
        }
    }


    private boolean isInHole(final PhysFreeMoving freeMoving) {
        for (Hole hole : holes) {
            if (hole.getFreeMovings().contains(freeMoving)) {
                return true;
            }
        }
        return false;
    }


    public int getWidth() {
        return width;
    }


    public int getHeight() {
        return height;
    }


    /**
     * @return Every mass placed on the board, the caught ones included.
     */
    public List<PhysFreeMoving> getFreeMovings() {
        // The board's own list, not a copy: whatever a caller adds to it is moved and drawn.
        return freeMovings;
    }


    /**
     * @return How many masses the holes have caught.
     */
    public int getFreeMovingsInHoles() {
        int count = 0;
        for (Hole hole : holes) {
            // Example: holes holding 2 and 3 masses give 5, which BoardActivity compares with its
            // stopAfter.
            count += hole.getFreeMovings().size();
        }
        return count;
    }


    /**
     * @return The points scored in all the holes.
     */
    public int getPoints() {
        int points = 0;
        for (Hole hole : holes) {
            points += hole.getPoints();
        }
        return points;
    }


    /**
     * Draws the background, then the holes, the barriers and the masses over it.
     */
    public void draw(final Canvas canvas) {
        canvas.drawBitmap(background, 0, 0, null);
        // Later items paint over earlier ones, so masses show on top of the barriers, and the edge
        // walls cover any hole under them; items that are not ready are skipped.
        final List<Phys> items = Lists.<Phys>newArrayList(holes);
        items.addAll(barriers);
        items.addAll(freeMovings);
        for (Phys item : items) {
            if (item.isReady()) {
                item.draw(canvas);
            }
        }
    }
}
