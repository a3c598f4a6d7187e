package com.jalmeren.mobile.labrinth2d;

import android.graphics.Point;

import com.google.common.base.Preconditions;

/**
 * Computes and returns the next position and resultant velocity
 * of a moving physics object in response to an impulse from an
 * input source.
 */
public abstract class PositionVelocityTransform {
    /**
     * A divisor to apply to the accelerometer vector prior to adding
     * to the velocity vector.
     */
    private static final int ACCEL_SCALE = 10;

    /**
     * The actual moving physics object which reacts and attains new
     * velocities and positions in the playing view.
     */
    protected final PhysFreeMoving freeMoving;

    /**
     * The velocity post-transformation of movement due to an impulse
     * from some exterior input source.
     */
    protected float[] velNew = new float[2];

    /**
     * The position of the {@freeMoving} object post-transformation, i.e:
     * post-collision response.
     */
    protected final Point point = new Point();


    /**
     * Constructs the transformation object from an actual physics object.
     *
     * @param physFreeMoving The physics object.
     */
    public PositionVelocityTransform(final PhysFreeMoving physFreeMoving) {
        // Throws NullPointerException on a null argument, so freeMoving is never null in
        // subclasses.
        this.freeMoving = Preconditions.checkNotNull(physFreeMoving);
    }


    /**
     * Takes an accelerometer vector and combines it with the velocity vector.
     *
     * @param accelVector The accelerometer vector to apply to the velocity vector.
     * @param velNew The velocity vector to receive the acceleration vector.
     * @return The resultant velocity vector upon application of the acceleration vector.
     */
    protected float[] applyAccel(final float[] accelVector, final float[] velNew) {
        return new float[]{applyAccel(accelVector[0], velNew[0]), applyAccel(accelVector[1], velNew[1])};
    }


    /**
     * Take the sum of an element of the accelerometer signal vector and the velocity vector.
     *
     * @param accel The element of the accelerometer signal vector.
     * @param vel The corresponding element of the velocity vector.
     * @return The sum of an element of the accelerometer vector and the velocity vector.
     */
    private float applyAccel(final float accel, final float vel) {
        // For example, vel 2.9 with accel 4 gives 2.9 + 0.4 = 3.3. If the max velocity is 3, it is
        // clamped to 3, and likewise to -3 on the negative side.
        float velProp = vel + accel / ACCEL_SCALE;
        // The clamp is symmetric, so each axis stays within [-max, max] independently. The
        // vector's overall magnitude can therefore reach max times the square root of 2.
        if (velProp < 0.0f) {
            if (velProp < freeMoving.getMaxVelocity() * -1.0f) {
                velProp = -1.0f * freeMoving.getMaxVelocity();
            }
        } else {
            if (velProp > freeMoving.getMaxVelocity()) {
                velProp = freeMoving.getMaxVelocity();
            }
        }

        return velProp;
    }


    /**
     * Implements an energy loss model as part of the total velocity update.
     * Each time this method is called, this term will push the velocity back
     * towards zero.
     *
     * @param vel The element of the velocity vector to which apply the impact energy loss.
     * @return The velocity element post-application of the energy loss model term.
     */
    protected float applyImpact(final float vel) {
        // Moves the value toward zero by the energy loss but never past zero, so the sign never
        // flips here. For example, 5 with loss 2 gives 3, -1.5 with loss 2 gives 0, and 0 stays 0.
        float velForReturn = vel;
        if (vel < 0.0f) {
            if (vel + freeMoving.getImpactEnergyLoss() < 0.0f) {
                velForReturn = vel + freeMoving.getImpactEnergyLoss();
            } else {
                velForReturn = 0.0f;
            }
        } else if (vel > 0.0f) {
            if (vel - freeMoving.getImpactEnergyLoss() > 0.0f) {
                velForReturn = vel - freeMoving.getImpactEnergyLoss();
            } else {
                velForReturn = 0.0f;
            }
        }
        return velForReturn;
    }


    /**
     * Implements a friction model as part of the total velocity update.
     * Each time this method is called, each element of the velocity vector
     * is pushed towards zero by the friction of the moving object.
     *
     * @param vel The velocity vector to which apply the friction alteration.
     * @return The velocity vector post-application of friction model.
     */
    protected float[] applyFriction(final float[] vel) {
        return new float[]{applyFriction(vel[0]), applyFriction(vel[1])};
    }


    /**
     *
     * Simple friction calculation function.
     *
     * @param vel The initial velocity element.
     * @return The friction-afflicted velocity element.
     */
    private float applyFriction(final float vel) {
        // Same rule as applyImpact, but with friction. For example, 0.3 with friction 0.5 gives 0
        // rather than -0.2, so a slow mass comes to rest instead of jittering.
        float velForReturn = vel;

        if (vel < 0) {
            if (vel + freeMoving.getFriction() < 0) {
                velForReturn = vel + freeMoving.getFriction();
            } else {
                velForReturn = 0.0f;
            }
        } else if (vel > 0) {
            if (vel - freeMoving.getFriction() > 0) {
                velForReturn = vel - freeMoving.getFriction();
            } else {
                velForReturn = 0.0f;
            }
        }
        return velForReturn;
    }


    /**
     * Grabs a copy of the velocity vector post-transformation.
     *
     * @return The velocity vector of the {@freeMoving} object post-transformation.
     */
    public float[] getVelNew() {
        // Returns a copy, so callers cannot alter the stored velocity.
        return new float[]{velNew[0], velNew[1]};
    }


    /**
     * Grabs a reference to the point.
     *
     * @return The position of the {@freeMoving} object post-transformation.
     */
    public Point getPoint() {
        // Returns the live field, not a copy. The next call to apply overwrites it.
        return point;
    }


    /**
     * Takes a particular point location in a particular x,y of the Bitmap which maps to the playing field.
     * That is, one per unit length of physics project appropriate scale.
     * Uses the incoming point x,y value plus the height or width of the moving mass to add padding for collisions when
     * the acceleration modeled velocity vector has the x-component over 0, or under, etc etc.
     * The separate x,y values of both x and y padding are used to actually test for finished/inhole/collision.
     *
     * @param x The x-coordinate of a point on the Bitmap representing the playing field.
     * @param y The y-coordinate of a point on the Bitmap representing the playing field.
     * @param velVec The velocity vector of either a moving massive object or a moving laser beam.
     * @return The point that will actually be used to take collision testing samples.
     */
    protected Point addCollisionTestPadding(final int x, final int y, final float[] velVec) {
        Point point = new Point(x, y);
        if (velVec[0] < 0.0f) {
            point.x = x - freeMoving.getWidth() / 2;
        }
        if (velVec[0] > 0.0f) {
            point.x = x + freeMoving.getWidth() / 2;
        }
        if (velVec[1] < 0.0f) {
            point.y = y - freeMoving.getHeight() / 2;
        }
        if (velVec[1] > 0.0f) {
            point.y = y + freeMoving.getHeight() / 2;
        }

        return point;
    }


    /**
     * Given the current velocity and position of the mass, places it at a new location based on the current pitch
     * and roll of the phone, i.e. the accelerometer signals from within the phone body.
     *
     * @param aX The pitch and roll of the phone.
     * @param aY The roll and pitch of the phone.
     * @return A reference to this after completion of transformation.
     */
    public abstract PositionVelocityTransform apply(final float aX, final float aY);
}
