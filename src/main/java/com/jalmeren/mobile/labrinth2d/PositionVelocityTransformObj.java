/*
 * Advances a free-moving object one step by applying friction and then accelerometer input to its
 * velocity, and resolves collisions against object-based holes and barriers. Each axis of the
 * padded probe point is tested on its own. A hole hit centers the object in that hole, zeroes its
 * velocity, hands the object to the hole and returns. Otherwise, each axis that meets a barrier
 * keeps its old coordinate and reverses its damped velocity.
 */
package com.jalmeren.mobile.labrinth2d;

import android.graphics.Point;

import com.google.common.base.Preconditions;

import java.util.Collection;

public class PositionVelocityTransformObj extends PositionVelocityTransform {
    protected final Collection<PhysBarrier> barriers;

    protected final Collection<Hole> holes;

    public PositionVelocityTransformObj(final PhysFreeMoving physFreeMoving,
                                        final Collection<PhysBarrier> barriers,
                                        final Collection<Hole> holes) {
        super(Preconditions.checkNotNull(physFreeMoving));
        Preconditions.checkNotNull(barriers);
        Preconditions.checkNotNull(holes);
        // Rejecting null elements up front lets the loops in apply call hole and barrier methods
        // without null checks.
        Preconditions.checkArgument(!barriers.contains(null));
        Preconditions.checkArgument(!holes.contains(null));

        this.barriers = barriers;
        this.holes = holes;
    }


    @Override
    public PositionVelocityTransform apply(final float aX, final float aY) {
        velNew = applyAccel(new float[]{aX, aY}, applyFriction(freeMoving.getVelocity()));

        point.set(freeMoving.getPoint().x + ((int) velNew[0]),freeMoving.getPoint().y + ((int) velNew[1]));

        Point pointToTest = this.addCollisionTestPadding(point.x, point.y, velNew);

        // Holes are checked before barriers, and only the first hole hit counts because the method
        // returns at once.
        for (Hole hole : this.holes) {
            if (hole.contains(new Point(pointToTest.x, freeMoving.getPoint().y)) ||
                hole.contains(new Point(freeMoving.getPoint().x, pointToTest.y))) {
                // Hole collision registered: center the mass in the hole and stop it.
                point.set(hole.getPoint().x + hole.getWidth() / 2,
                          hole.getPoint().y + hole.getHeight() / 2);
                this.velNew = new float[] {0.0f, 0.0f};

                hole.addFreeMoving(freeMoving);

                return this;
            }
        }
        // Perform collision determination on the barriers....
        for (PhysBarrier barrier : barriers) {
            // The other coordinate is held at the old position, so x and y bounce independently;
            // for example, velocity 5 with energy loss 2 becomes -3, and the break stops a second
            // barrier from reversing it again.
            if (barrier.contains(new Point(pointToTest.x, freeMoving.getPoint().y))) {
                point.x = freeMoving.getPoint().x;
                velNew[0] = -1.0f * applyImpact(velNew[0]);

                break;
            }
        }

        for (PhysBarrier barrier : barriers) {
            if (barrier.contains(new Point(freeMoving.getPoint().x, pointToTest.y))) {
                point.y = freeMoving.getPoint().y;
                velNew[1] = -1.0f * applyImpact(velNew[1]);

                break;
            }
        }

        return this;
    }
}
