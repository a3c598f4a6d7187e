/*
 * Provides a bumper that slides horizontally by one pixel per advance call and reverses when its
 * edge reaches a wall. DonkeyActivity calls advance once per frame.
 */
package com.jalmeren.mobile.games.labrinth2d.demos.donkey;

import android.graphics.RectF;

import com.jalmeren.mobile.labrinth2d.Bumper;

public class DonkeyBumper extends Bumper {
    private Direction direction;
    /**
     * Wall x positions: leftWall bounds rect.left and rightWall bounds rect.right.
     */
    final int leftWall;
    final int rightWall;

    private static final float amount = 1f;

    public enum Direction {
        LEFT, RIGHT;
    }

    public DonkeyBumper(int color, RectF rect, Direction direction, int left, int right) {
        super(color, rect);
        this.direction = direction;
        this.leftWall = left;
        this.rightWall = right;
    }

    public void advance() {
        switch (direction) {
            case LEFT:
                if (rect.left > leftWall) {
                    rect.set(rect.left - amount, rect.top, rect.right - amount, rect.bottom);
                } else {
                    direction = Direction.RIGHT;
                    advance();
                }
                break;
            case RIGHT:
                if (rect.right < rightWall) {
                    rect.set(rect.left + amount, rect.top, rect.right + amount, rect.bottom);
                } else {
                    direction = Direction.LEFT;
                    advance();
                }
                break;
        }
    }
}
