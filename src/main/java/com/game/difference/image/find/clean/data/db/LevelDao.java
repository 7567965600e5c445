/*
 * Gives one shared access point to the levels table, using the writable database from the
 * LevelDbHelper singleton. Reads go through queryLevels, which wraps the raw cursor in a
 * LevelCursor so each row becomes a Level with five PointDifference entries. Writes go the other
 * way through toContentValues, which flattens a Level into the same column names. Each read method
 * closes its cursor before it returns.
 */
package com.game.difference.image.find.clean.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.game.difference.image.find.clean.level.Level;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LevelDao {

    /**
     * Created lazily by getInstance and reused from then on.
     */
    private static LevelDao instance;

    // The application context where the database lives
    private Context appContext;

    // The database itself
    private SQLiteDatabase database;

    private LevelDbHelper dbHelper;

    /**
     * Holds the result of the latest findFirstLockedLevelNumber call, or -1 when no locked level
     * was found.
     */
    private int firstLockedLevelNumber;

    private LevelDao(Context context) throws IOException {

        // Keep only the application context
        this.appContext = context.getApplicationContext();

        // Get writable database
        database = LevelDbHelper.getInstance(appContext).getWritableDatabase();

        // Get database
        dbHelper = LevelDbHelper.getInstance(appContext);
        database = dbHelper.getWritableDatabase();
    }

    public static LevelDao getInstance(Context context) {

        if (instance != null) {

            return instance;

        } else {

            // If construction throws IOException, the stack trace is printed and null is returned,
            // so callers can get a null DAO.
            try {

                instance = new LevelDao(context);

                return instance;

            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return null;
    }

    public Level getLevel(int levelNumber) {

        LevelCursor cursor = queryLevels(
                "level_number = ?",
                new String[]{String.valueOf(levelNumber)});

        try {

            // An unmatched level number yields null rather than an empty Level.
            if (cursor.getCount() == 0) {

                return null;
            }

            // level_number has no unique constraint and the query has no ORDER BY, so with
            // duplicate rows the first one the query returns is used.
            cursor.moveToFirst();

            return cursor.getLevel();

        } finally {

            cursor.close();
        }
    }

    public List<Level> getAllLevels() {

        List<Level> levels = new ArrayList<>();

        LevelCursor cursor = queryLevels(null, null);

        try {

            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                levels.add(cursor.getLevel());

                cursor.moveToNext();
            }

        } finally {

            cursor.close();

        }

        return levels;
    }

    public void insertLevel(Level level) {

        ContentValues cv = toContentValues(level);

        // Nothing checks for an existing row with the same level_number, so inserting a level
        // twice leaves two rows.
        database.insert("levels", null, cv);
    }

    public void updateLevel(Level level) {

        int levelNumber = level.getLevelNumber();

        ContentValues values = toContentValues(level);

        // Every row with this level_number is overwritten, including its level_number column,
        // which gets the same value.
        database.update("levels", values, "level_number = ?", new String[]{"" + levelNumber});
    }

    public int getMaxLevelNumber() {

        String sql = "SELECT MAX(level_number) FROM levels";

        SQLiteStatement statement = database.compileStatement(sql);

        long maxLevelNumber = statement.simpleQueryForLong();

        statement.close();

        return (int) maxLevelNumber;
    }

    // Returns the lowest level number with level_open = 0, or -1 if there is none
    public int findFirstLockedLevelNumber() {

        firstLockedLevelNumber = -1;

        // Grouping by level_number collapses duplicate rows, and ascending order puts the lowest
        // locked number first. For levels 1 to 4 with level_open 1, 1, 0, 0, the first row is
        // level 3, so 3 is returned.
        Cursor baseCursor = database.query(
                "levels",  // table to query
                null, // columns to return
                "level_open = ?",         // columns for the WHERE clause
                new String[]{String.valueOf(0)},    // the values for the WHERE clause
                "level_number", // group the rows
                null,       // filter by row groups
                "level_number ASC"      // order
        );

        LevelCursor levelCursor = new LevelCursor(baseCursor);

        try {

            if (baseCursor.getCount() > 0) {

                baseCursor.moveToFirst();

                if (levelCursor.getLevel() != null) {

                    firstLockedLevelNumber = levelCursor.getLevel().getLevelNumber();
                }
            }
        } finally {

            baseCursor.close();

        }

        return firstLockedLevelNumber;
    }

    public long countIncompleteLevels() {

        // Stays -1 when the query throws SQLException, which is logged instead of passed on.
        long incompleteLevelsCount = -1;

        try {

            incompleteLevelsCount = DatabaseUtils.longForQuery(
                    database,
                    "SELECT COUNT (*) FROM levels WHERE level_complete=?",
                    new String[]{ String.valueOf(0) });

        } catch(SQLException se) {

            Log.e("DataLab", se.toString() );
        }

        return incompleteLevelsCount;
    }

    /**
     * Queries the levels table and wraps the result in a LevelCursor
     */
    private LevelCursor queryLevels(String whereClause, String[] whereArgs) {

        // Null columns select every column, which LevelCursor.getLevel needs because it looks up
        // the level and point columns by name.
        Cursor baseCursor = database.query(
                "levels",  // table to query
                null, // columns to return
                whereClause,         // columns for the WHERE clause
                whereArgs,    // the values for the WHERE clause
                null, // group the rows
                null,       // filter by row groups
                null       // order
        );

        return new LevelCursor(baseCursor);
    }

    private static ContentValues toContentValues(Level level) {

        ContentValues cv = new ContentValues();

        // First put info about level in general
        cv.put("level_number", level.getLevelNumber());
        // Booleans are stored as 1 or 0, and LevelCursor.getLevel reads any value above 0 back as
        // true.
        cv.put("level_complete", level.isComplete() ? 1 : 0);
        cv.put("level_open", level.isOpen() ? 1 : 0);

        // Now put visibility and coordinates of every point
        for (int field = 0; field < 5; field++) {

            // Columns are numbered 1 to 5 while the array is indexed 0 to 4, so the points array
            // must hold at least five non-null entries or this loop throws.
            int fieldNumber = field + 1;

            cv.put("point_found_" + fieldNumber, level.getPoints()[field].isVisible() ? 1 : 0);
            cv.put("point_x_" + fieldNumber, level.getPoints()[field].getPointX());
            cv.put("point_y_" + fieldNumber, level.getPoints()[field].getPointY());
        }
        return cv;
    }

    public void deleteAllLevels() {

        // Removes every row but keeps the table, and with AUTOINCREMENT new _id values keep
        // counting past the deleted ones.
        database.execSQL("delete from levels");
    }
}
