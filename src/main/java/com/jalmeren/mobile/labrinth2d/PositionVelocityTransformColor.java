package com.jalmeren.mobile.labrinth2d;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.common.base.Preconditions;

/**
 * Resolves collisions by sampling pixel colors. freeMoving positions are used directly as bitmap
 * pixel coordinates.
 */
public class PositionVelocityTransformColor extends PositionVelocityTransform {
    /**
     * The color in the bitmap which is a border against which the moving mass bounces.
     */
    private final int barrierColor;

    /**
     * The color in the bitmap which is a hole within which the moving mass sinks.
     */
    private final int holeColor;

    /**
     * The color in the bitmap which marks the finish.
     */
    private final int finishColor;

    /**
     * Whether the mass has entered a hole.
     */
    private boolean inHole = false;

    /**
     * Whether the mass has reached the finish of the playing view.
     */
    private boolean finished = false;

    /**
     * Its pixel coordinates are the playing field coordinates; see isAgainstWall for the range
     * rule.
     */
    private final Bitmap bitmap;


    public PositionVelocityTransformColor(final PhysFreeMoving moving,
                                          final Bitmap bitmap,
                                          final int barrierColor, final int holeColor, final int finishColor) {
        super(Preconditions.checkNotNull(moving));
        this.bitmap = Preconditions.checkNotNull(bitmap);
        this.barrierColor = barrierColor;
        this.holeColor = holeColor;
        this.finishColor = finishColor;
    }


    /**
     * Determines whether a point, with the bitmap which is mapped to the playing field position as the origin of the plane,
     * is a particular color as specified by {@holeColor}.
     *
     * The point to test comes from the x,y values of the bitmap ~ plus the width or height of the moving mass ~ so when
     * moving down then the x value stays the same and the y value increases by the width of the sample as well as when
     * moving right the x value is incremented by the width of the moving mass ~ in order to ensure that a physics object
     * dropped above a hole will actually collide with the hole.
     *
     * @param x The x x component of a point to sample.
     * @param y The y y component of a point to sample.
     * @return Whether the specified point is on a hole pixel as specified by {@holeColor}.
     */
    boolean isInHole(final int x, final int y) {
        // The bounds test must come first. Short-circuit evaluation keeps getPixel from being
        // called outside the bitmap, where it throws. Off-bitmap points are never holes.
        return (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) &&
                holeColor == bitmap.getPixel(x, y);
    }


    /**
     * Determines whether a point, with the bitmap which is mapped to the playing field position as the origin of the plane,
     * lies outside the bitmap or is a particular color as specified by {@barrierColor}.
     *
     * @param x The x x component of a point to sample.
     * @param y The y y component of a point to sample.
     * @return Whether the specified point is outside the bitmap or on a barrier pixel as specified by {@barrierColor}.
     */
    boolean isAgainstWall(final int x, final int y) {
        // Off-bitmap points count as walls, which keeps the mass inside the bitmap. Short-circuit
        // evaluation also keeps getPixel within range.
        return (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) ||
                barrierColor == bitmap.getPixel(x, y);
    }


    /**
     * Determines whether a point, with the bitmap which is mapped to the playing field position as the origin of the plane,
     * is a particular color as specified by {@finishColor}.
     *
     * The point to test comes from the x,y values of the bitmap ~ plus the width or height of the moving mass ~ so when
     * moving down then the x value stays the same and the y value increases by the width of the sample as well as when
     * moving right the x value is incremented by the width of the moving mass.
     *
     * @param x The x x component of a point to sample.
     * @param y The y y component of a point to sample.
     * @return Whether the specified point is on a finish pixel as specified by {@finishColor}.
     */
    boolean isFinished(final int x, final int y) {
        return (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) &&
                finishColor == bitmap.getPixel(x, y);
    }


    @Override
    public PositionVelocityTransform apply(final float aX, final float aY) {
        // Friction is applied before acceleration, and the clamp in applyAccel runs last. So the
        // stored velocity never exceeds the max velocity on either axis.
        velNew = applyAccel(new float[]{aX, aY}, applyFriction(freeMoving.getVelocity()));

        // The int cast truncates toward zero, so a velocity of 0.9 moves no pixels and -1.7 moves
        // one pixel left.
        point.set(freeMoving.getPoint().x + ((int) (velNew[0])),freeMoving.getPoint().y + ((int) (velNew[1])));
        Point pointToTest = this.addCollisionTestPadding(point.x, point.y, velNew);

        // Probe each axis separately against the finish, hole and barrier colors.
        if (isFinished(pointToTest.x, freeMoving.getPoint().y) || isFinished(freeMoving.getPoint().x, pointToTest.y)) {
            // Finish is tested before hole, and hole before wall, so the finish wins where colors
            // meet. On a finish or hole, no bounce is applied and the moved point stands. Both
            // flags are only ever set to true, never back to false.
            finished = true;
        } else {
            if (isInHole(pointToTest.x, freeMoving.getPoint().y) || isInHole(freeMoving.getPoint().x, pointToTest.y)) {

                inHole = true;

            } else {
                // If the bitmap object collides with the set barrier color, dampen the velocity by its impact energy loss
                // and reverse the sign so it bounces off of other objects.
                if (isAgainstWall(pointToTest.x, freeMoving.getPoint().y)) {
                    // Reverting only this axis to the old position keeps the mass from entering
                    // the barrier.
                    point.x = freeMoving.getPoint().x;
                    // Reduces the speed toward zero, then reverses the direction. For example, 4
                    // with loss 1 becomes -3.
                    velNew[0] = -1.0f * applyImpact(velNew[0]);
                }
                if (isAgainstWall(freeMoving.getPoint().x, pointToTest.y)) {
                    point.y = freeMoving.getPoint().y;
                    velNew[1] = -1.0f * applyImpact(velNew[1]);
                }
            }
        }

        return this;
    }




    public boolean isInHole() {
        return inHole;
    }


    public boolean isFinished() {
        return finished;
    }
}
