/*
 * Holds one level's number, its complete and open flags and its array of difference points. It is
 * Serializable so the level can be passed as a whole, and LevelDao fills and stores it column by
 * column.
 */
package com.game.difference.image.find.clean.level;

import java.io.Serializable;
import java.util.Arrays;

public class Level implements Serializable {

    private int levelNumber;

    private boolean complete;

    private boolean open;

    /**
     * The setter stores the caller's array as given. LevelDao expects five entries.
     */
    private PointDifference[] points;

    public boolean isComplete() {
        return complete;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public PointDifference[] getPoints() {
        return points;
    }

    public void setPoints(PointDifference[] points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "Level{" +
                "levelNumber=" + levelNumber +
                ", isComplete=" + complete +
                ", isOpen=" + open +
                ", points=" + Arrays.toString(points) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Level level = (Level) o;

        if (levelNumber != level.levelNumber) return false;
        if (complete != level.complete) return false;
        if (open != level.open) return false;
        // Arrays.equals compares the points with PointDifference.equals, which that class inherits
        // from Object, so the points match only when both arrays hold the same objects.
        return Arrays.equals(points, level.points);

    }

    @Override
    public int hashCode() {
        int result = levelNumber;
        result = 31 * result + (complete ? 1 : 0);
        result = 31 * result + (open ? 1 : 0);
        // Arrays.hashCode uses the same element identity, which keeps hashCode consistent with
        // equals.
        result = 31 * result + Arrays.hashCode(points);
        return result;
    }
}
