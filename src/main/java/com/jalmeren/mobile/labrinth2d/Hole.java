/*
 * A rectangle that keeps a list of the masses caught in it and scores them; the board reads that
 * list to skip caught masses and to count them. Its points act as a multiplier on each caught
 * mass's own value. It is drawn either not at all or as a filled rectangle labeled with that
 * multiplier.
 */
package com.jalmeren.mobile.labrinth2d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * A rectangular hole which catches the moving masses that reach it and scores its points for each.
 */
public class Hole implements Phys {

    /**
     * How a hole is drawn: not at all, or as its rectangle with its points written on it.
     */
    public enum HoleDisplay {
        NONE, POINTS
    }

    private final HoleDisplay display;

    private final int points;

    private final RectF rect;

    private final Paint paint = new Paint();

    /**
     * The masses this hole has caught, in the order it caught them.
     */
    private final List<PhysFreeMoving> freeMovings = Lists.newArrayList();


    public Hole(final int color, final HoleDisplay display, final int points, final RectF rect) {
        this.display = Preconditions.checkNotNull(display);
        this.points = points;
        this.rect = Preconditions.checkNotNull(rect);
        paint.setColor(color);
    }


    public boolean contains(final Point point) {
        return rect.contains(point.x, point.y);
    }


    public void addFreeMoving(final PhysFreeMoving freeMoving) {
        freeMovings.add(freeMoving);
    }


    public List<PhysFreeMoving> getFreeMovings() {
        // The live list, which the board checks for membership on every step.
        return freeMovings;
    }


    /**
     * Sums the points this hole has scored.
     *
     * @return This hole's points times the value of each mass it caught.
     */
    public int getPoints() {
        int total = 0;
        for (PhysFreeMoving freeMoving : freeMovings) {
            // Example: a hole worth 10 holding masses valued 5 and 1 scores 10 * 5 + 10 * 1 = 60;
            // an empty hole scores 0.
            total += points * freeMoving.getScore();
        }
        return total;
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
        if (display == HoleDisplay.POINTS) {
            canvas.drawRect(rect, paint);
            final int color = paint.getColor();
            final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Dark text on light colors and light text on dark ones keeps the points readable.
            text.setColor(Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000
                    ? Color.BLACK : Color.WHITE);
            text.setTextAlign(Paint.Align.CENTER);
            // The text is 60 percent of the shorter side; a 100 x 60 hole gets 36 px text.
            text.setTextSize(Math.min(rect.width(), rect.height()) * 0.6f);
            // drawText places the baseline at y, so lowering it by a third of the text size puts
            // the digits about on the center.
            canvas.drawText(String.valueOf(points), rect.centerX(), rect.centerY() + text.getTextSize() / 3, text);
        }
    }


    @Override
    public boolean isReady() {
        return true;
    }
}
