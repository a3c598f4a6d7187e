/*
 * An axis-aligned rectangle that both blocks masses, through contains, and paints itself. It is
 * always ready, and its position is the rectangle's top left corner.
 */
package com.jalmeren.mobile.labrinth2d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.common.base.Preconditions;

/**
 * A rectangular barrier drawn filled in its color.
 */
public class Bumper implements PhysBarrier {
    /**
     * The area of the playing field this bumper takes; subclasses may move it.
     */
    protected final RectF rect;

    private final Paint paint = new Paint();


    public Bumper(final int color, final RectF rect) {
        this.rect = Preconditions.checkNotNull(rect);
        paint.setColor(color);
    }


    @Override
    public boolean contains(final Point point) {
        // As RectF.contains defines it, a point on the left or top edge counts as inside, and one
        // on the right or bottom edge does not.
        return rect.contains(point.x, point.y);
    }


    @Override
    public Point getPoint() {
        return new Point((int) rect.left, (int) rect.top);
    }


    @Override
    public int getWidth() {
        return (int) rect.width();
    }


    @Override
    public int getHeight() {
        return (int) rect.height();
    }


    @Override
    public void draw(final Canvas canvas) {
        canvas.drawRect(rect, paint);
    }


    @Override
    public boolean isReady() {
        return true;
    }
}
