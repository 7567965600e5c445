package com.game.difference.image.find.clean.data.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.level.PointDifference;

/**
 * A wrapper around a Cursor that knows how to build a Level
 */
public class LevelCursor extends CursorWrapper {

    Cursor cursor;

    public LevelCursor(Cursor cursor) {

        super(cursor);

        this.cursor = cursor;
    }

    /**
     * Reads the row the cursor is currently on. The caller must move it to a valid row first.
     */
    public Level getLevel() {

        // Put all the data from Cursor into different variables

        // Level info
        int levelNumber = getInt(getColumnIndex("level_number"));
        // Any value above 0 counts as true, matching the 1/0 written by LevelDao.
        boolean levelIsComplete = getInt(getColumnIndex("level_complete")) > 0 ;
        boolean levelIsOpen = getInt(getColumnIndex("level_open")) > 0 ;

        // Points info
        PointDifference[] points = new PointDifference[5];

        // Five matches the five point column groups. Column names use i + 1 because they are
        // numbered from 1.
        for (int i = 0; i < 5; i++) {

            PointDifference point = new PointDifference();

            point.setVisible(getInt(getColumnIndex("point_found_" + (i + 1)) ) > 0);
            point.setPointX(getInt(getColumnIndex("point_x_" + (i + 1)) ) );
            point.setPointY(getInt(getColumnIndex("point_y_" + (i + 1)) ) );

            points[i] = point;
        }

        // Now create Level Object and fill it
        Level level = new Level();
        level.setLevelNumber(levelNumber);
        level.setComplete(levelIsComplete);
        level.setOpen(levelIsOpen);
        level.setPoints(points);

        return level;
    }
}
