package com.jalmeren.mobile.labrinth2d;

import android.graphics.Point;

/**
 * The interface for all physics objects off which a moving mass bounces.
 */
public interface PhysBarrier extends Phys {

    /**
     * Determines whether a point lies within this barrier.
     *
     * @param point The point to test.
     * @return Whether the point lies within this barrier.
     */
    boolean contains(final Point point);
}
