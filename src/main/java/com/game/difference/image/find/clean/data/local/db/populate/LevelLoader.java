/*
 * Parses the level XML resource into Level objects, each carrying exactly five PointDifference
 * entries, and collects them in one list. loadLevels walks the pull parser from start to
 * END_DOCUMENT, turning each "record" start tag into a Level. It appends to the levels field,
 * which getLevels returns afterwards. Parse and read errors end the walk with a null result, but
 * the shared list keeps any records already added.
 */
package com.game.difference.image.find.clean.data.local.db.populate;

import android.content.Context;
import android.content.res.XmlResourceParser;

import find.image.difference.game.com.ver.three.red.R;

import com.game.difference.image.find.clean.data.db.LevelDao;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.level.PointDifference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LevelLoader {
    /**
     * Created once per loader and never cleared, so a second loadLevels call appends the same
     * levels again.
     */
    private List<Level> levels;

    private Context mContext;

    private LevelDao levelDao;

    public LevelLoader(Context context) {
        this.mContext = context;
        levelDao = LevelDao.getInstance(context);
        levels = new ArrayList<>();
    }

    public List<Level> loadLevels() {
        XmlResourceParser levelXML = mContext.getResources().getXml(R.xml.point_record);

        try {
            int eventType = levelXML.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = levelXML.getName();
                    // Only "record" start tags produce a level; other tags are passed over while
                    // the loop still advances.
                    if (name.equals("record")) {
                        int levelNumber = Integer.parseInt(levelXML.getAttributeValue(null,
                                "level_number"));

                        String levelComplete = levelXML.getAttributeValue(null, "level_complete");

                        // Any value above zero counts as complete, e.g. "2" gives true and "0"
                        // false; a missing attribute makes parseInt throw NumberFormatException,
                        // which the catch below does not handle.
                        boolean isComplete = Integer.parseInt(levelComplete) > 0;

                        boolean isOpen = Integer.parseInt(levelXML.getAttributeValue(null,
                                "level_open")) > 0;

                        // The five slots are filled from attributes suffixed 1 to 5.
                        PointDifference[] points = new PointDifference[5];

                        int i = 0;
                        while (i < points.length) {
                            points[i] = new PointDifference();

                            // k is the one-based attribute suffix: slot 0 reads point_x_1 and slot
                            // 4 reads point_x_5; assigning k back to i is what advances the loop.
                            int k = i + 1;

                            String isFind = levelXML.getAttributeValue(null, "point_found_" + k);

                            // point_found_k is optional; only the exact value 1 marks the point
                            // found, while an absent attribute or any other number leaves it
                            // hidden.
                            if (isFind != null) {
                                points[i].setVisible(Integer.parseInt(isFind) == 1);
                            } else {
                                points[i].setVisible(false);
                            }

                            points[i].setPointX(Integer.parseInt(levelXML.getAttributeValue(null,
                                    "point_x_" + k)));
                            points[i].setPointY(Integer.parseInt(levelXML.getAttributeValue(null,
                                    "point_y_" + k)));

                            i = k;
                        }

                        Level level = new Level();
                        level.setLevelNumber(levelNumber);
                        level.setComplete(isComplete);
                        level.setOpen(isOpen);
                        level.setPoints(points);

                        levels.add(level);
                    }
                }
                // next() must run on every pass, including events that are not start tags, or the
                // loop would never reach END_DOCUMENT.
                eventType = levelXML.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // The caller gets null here, though levels still holds the records added before the
            // failure, so getLevels can return a partial list.
            return null;
        } finally {
            // Runs on every path, including the early null return.
            levelXML.close();
        }
        return levels;
    }

    /**
     * Returns the same list that loadLevels fills, without parsing; it is empty until loadLevels
     * has run.
     */
    public List<Level> getLevels() {
        return levels;
    }
}
