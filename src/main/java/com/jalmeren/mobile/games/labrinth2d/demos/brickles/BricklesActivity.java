/*
 * Sets up a board with one default marble, a hidden zero-value hole strip across the bottom, and a
 * dark gray barrier, and reports the game name as "brickles".
 */
package com.jalmeren.mobile.games.labrinth2d.demos.brickles;

import android.graphics.Color;
import android.graphics.RectF;

import com.jalmeren.mobile.games.labrinth2d.demos.BoardActivity;
import com.jalmeren.mobile.labrinth2d.Board;
import com.jalmeren.mobile.labrinth2d.Bumper;
import com.jalmeren.mobile.labrinth2d.Hole;
import com.jalmeren.mobile.labrinth2d.Marble;

public class BricklesActivity extends BoardActivity {

    @Override
    public void init(Board board) {

        //create the free moving
        board.addFreeMoving((new Marble.MarbleBuilder(board)).createMarble());

        //plug the bottom
        final RectF rect = new RectF(50, board.getHeight() - 60, board.getWidth()-50,
                board.getHeight() - 50);
        // The strip is 10 pixels high, from 60 to 50 above the bottom edge, and inset 50 on each
        // side. It shows nothing and scores 0.
        final Hole bottom = new Hole(Color.BLUE, Hole.HoleDisplay.NONE, 0, rect);
        board.addHole(bottom);


        board.addBarrier(new Bumper(Color.DKGRAY, new RectF()));
    }

    @Override
    public String getAppName() {
        return "brickles";
    }

}
