/*
 * A circle whose position is its center, with a velocity and physical constants that the board's
 * step reads through the PhysFreeMoving getters. It is built only through MarbleBuilder, which
 * starts from defaults and the board's center. Position and velocity are copied in and out, so
 * callers change a marble's state only through setPoint and setVel.
 */
package com.jalmeren.mobile.labrinth2d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * A round mass which rolls freely over the playing field, drawn as a filled circle about its
 * position.
 */
public class Marble implements PhysFreeMoving {
    private final Point point = new Point();

    /**
     * Stays (0, 0) until setVel first replaces it.
     */
    private float[] velocity = new float[2];

    private final int radius;

    private final int value;

    private final float friction;

    private final float impactEnergyLoss;

    private final float maxVelocity;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private Marble(final MarbleBuilder builder) {
        // setPoint copies the builder's point, so a builder whose point was set to null throws
        // here.
        setPoint(builder.point);
        this.radius = builder.radius;
        this.value = builder.value;
        this.friction = builder.friction;
        this.impactEnergyLoss = builder.impactEnergyLoss;
        this.maxVelocity = builder.maxVelocity;
        paint.setColor(builder.color);
    }


    @Override
    public void setVel(final float[] velNew) {
        // Copies the first two entries, so a caller may reuse its array; an array shorter than two
        // throws.
        velocity = new float[]{velNew[0], velNew[1]};
    }


    @Override
    public void setPoint(final Point point) {
        this.point.set(point.x, point.y);
    }


    @Override
    public float[] getVelocity() {
        return new float[]{velocity[0], velocity[1]};
    }


    @Override
    public int getScore() {
        return value;
    }


    @Override
    public float getMaxVelocity() {
        return maxVelocity;
    }


    @Override
    public float getFriction() {
        return friction;
    }


    @Override
    public float getImpactEnergyLoss() {
        return impactEnergyLoss;
    }


    @Override
    public Point getPoint() {
        return new Point(point);
    }


    @Override
    public int getWidth() {
        // Width and height are the diameter: the default radius 10 gives 20, and a marble's right
        // edge is x + getWidth() / 2.
        return 2 * radius;
    }


    @Override
    public int getHeight() {
        return 2 * radius;
    }


    @Override
    public void draw(final Canvas canvas) {
        // The circle is drawn about point, unlike the rectangles, whose point is their top left
        // corner.
        canvas.drawCircle(point.x, point.y, radius, paint);
    }


    @Override
    public boolean isReady() {
        return true;
    }


    /**
     * Builds a marble; whatever is left unset takes a default that plays well.
     */
    public static class MarbleBuilder {
        private int radius = 10;
        private int color = Color.BLUE;
        private int value = 1;
        private Point point;
        private float friction = .05f;
        private float impactEnergyLoss = .5f;
        private float maxVelocity = 10;


        /**
         * @param board The board the marble rolls on; it starts at the board's center.
         */
        public MarbleBuilder(final Board board) {
            // Integer halves: a 1081 x 1920 board starts the marble at (540, 960).
            point = new Point(board.getWidth() / 2, board.getHeight() / 2);
        }

        public MarbleBuilder setRadius(final int radius) {
            this.radius = radius;
            return this;
        }

        public MarbleBuilder setColor(final int color) {
            this.color = color;
            return this;
        }

        public MarbleBuilder setValue(final int value) {
            this.value = value;
            return this;
        }

        /**
         * The point object itself is kept, not copied, until the marble's constructor copies its
         * coordinates.
         */
        public MarbleBuilder setPoint(final Point point) {
            this.point = point;
            return this;
        }

        public MarbleBuilder setFriction(final float friction) {
            this.friction = friction;
            return this;
        }

        public MarbleBuilder setImpactEnergyLoss(final float impactEnergyLoss) {
            this.impactEnergyLoss = impactEnergyLoss;
            return this;
        }

        public MarbleBuilder setMaxVelocity(final float maxVelocity) {
            this.maxVelocity = maxVelocity;
            return this;
        }

        public Marble createMarble() {
            // Each call makes a new marble from the current settings, so one builder can make
            // several.
            return new Marble(this);
        }
    }
}
