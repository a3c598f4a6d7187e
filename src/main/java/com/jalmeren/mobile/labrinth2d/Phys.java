package com.jalmeren.mobile.labrinth2d;

import android.graphics.Canvas;
import android.graphics.Point;

/**
 * The interface for all physics objects.
 */
public interface Phys {

    /**
     * Grabs a copy of the position of this item.
     *
     * @return The position of this item.
     */
    Point getPoint();

    /**
     * Grabs the width of this object.
     *
     * @return The width of this object.
     */
    int getWidth();

    /**
     * Grabs the height of this object.
     *
     * @return The height of this object.
     */
    int getHeight();

    /**
     * Draws this item.
     *
     * @param canvas The object onto which to draw.
     */
    void draw(final Canvas canvas);

    /**
     * Every class implementing this interface should know
     * if it's in a state in which drawing can take place.
     * For example, if drawing relies on a now destroyed
     * reference, the result may be that drawing will lead
     * to a NullPointerException, so this flag checks that.
     *
     * @return Whether drawing can take place.
     */
    boolean isReady();
}
