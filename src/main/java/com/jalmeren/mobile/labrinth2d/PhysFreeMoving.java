package com.jalmeren.mobile.labrinth2d;

import android.graphics.Point;

/**
 * The interface for all physics objects that can move around the playing field freely.
 */
public interface PhysFreeMoving extends Phys {
    /**
     * Velocity arrays hold two elements, x then y, as the transforms index them.
     */
    void setVel(final float[] velNew);
    void setPoint(final Point point);
    float[] getVelocity();
    int getScore();
    float getMaxVelocity();
    float getFriction();
    float getImpactEnergyLoss();
}
