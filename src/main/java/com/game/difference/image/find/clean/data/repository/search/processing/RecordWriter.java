/*
 * Builds a Level from five difference points, marks it as closed and incomplete, and formats it as
 * a single XML-style record element that is written only to the log. The context and level list
 * passed to the constructor are stored but not read by any method shown here.
 */
package com.game.difference.image.find.clean.data.repository.search.processing;

import android.content.Context;
import android.util.Log;

import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.level.PointDifference;

import java.util.List;

public class RecordWriter {

    private Context context;
    private List<Level> levels;
    private StringBuffer buffer;

    public RecordWriter(Context context, List<Level> levels) {
        this.context = context;
        this.levels = levels;
        buffer = new StringBuffer();
    }

    public void saveLevel(PointDifference[] points, int levelNumber) {
        Level newLevel = new Level();
        newLevel.setOpen(false);
        newLevel.setComplete(false);
        newLevel.setLevelNumber(levelNumber);
        newLevel.setPoints(points);

        writeRecord(newLevel);
    }


    private void writeRecord(Level level) {
        // The shared buffer is emptied before and after each record, so nothing is left over
        // between calls.
        buffer.setLength(0);

        int levelNumber = level.getLevelNumber();
        int completed = level.isComplete() ? 1 : 0;
        int open = level.isOpen() ? 1 : 0;

        buffer.append("<record level_number=\"" + levelNumber + "\" level_complete=\"" + completed + "\" level_open=\"" + open + "\"");

        // difference points data
        for (int i = 0; i < 5; i++) {
            int pointNumber = i + 1;
            // The points array must hold at least five non-null entries, or this line throws. Each
            // point yields three attributes; for example, the first point gives point_found_1,
            // point_x_1 and point_y_1.
            int isFound = level.getPoints()[i].isVisible() ? 1 : 0;
            int pointX = level.getPoints()[i].getPointX();
            int pointY = level.getPoints()[i].getPointY();

            buffer.append(" point_found_" + pointNumber + "=\"" + isFound + "\" point_x_" + pointNumber + "=\"" + pointX + "\" point_y_" + pointNumber + "=\"" + pointY + "\"");
        }

        buffer.append("/>");

        Log.e(RecordWriter.class.getSimpleName(), "*********************************************\n" + buffer.toString());

        buffer.setLength(0);
    }

}
