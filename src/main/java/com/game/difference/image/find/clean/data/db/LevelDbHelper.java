/*
 * Creates and opens the SQLite file that holds the levels table, and hands out one shared helper
 * built on the application context. The table stores one row per level: its number, its complete
 * and open flags, and five groups of found flag and x and y coordinates.
 */
package com.game.difference.image.find.clean.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LevelDbHelper extends SQLiteOpenHelper {

    private static LevelDbHelper instance;

    public static LevelDbHelper getInstance(Context context) {

        if (instance == null) {

            instance = new LevelDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private LevelDbHelper(Context context) {

        // The version is 1. SQLiteOpenHelper calls onCreate only when the file does not exist yet,
        // and calls onUpgrade only when this number is raised.
        super(context, "level_image.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String tableLevelsSchema = "create table if not exists levels(" +
                " _id integer primary key autoincrement, " +
                "level_number integer, " +
                "level_complete integer default 0, " +
                "level_open integer default 0, " +
                "point_found_1 integer default 0, " +
                "point_x_1 integer, " +
                "point_y_1 integer, " +
                "point_found_2 integer default 0, " +
                "point_x_2 integer, " +
                "point_y_2 integer, " +
                "point_found_3 integer default 0, " +
                "point_x_3 integer, " +
                "point_y_3 integer, " +
                "point_found_4 integer default 0, " +
                "point_x_4 integer, " +
                "point_y_4 integer, " +
                "point_found_5 integer default 0, " +
                "point_x_5 integer, " +
                "point_y_5 integer)";

        db.execSQL(tableLevelsSchema);
    }

    @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
