/*
 * Holds one difference spot: its x and y coordinates and whether the player has found it. LevelDao
 * stores these as the point_found, point_x and point_y columns.
 */
package com.game.difference.image.find.clean.level;

import java.io.Serializable;

public class PointDifference implements Serializable {

    // true = found
    private boolean visible;

    private int pointX;

    private int pointY;

    public PointDifference() {
        // empty constructor
    }

    /**
     * The arguments come as x, y and then the found flag, which is not the order of the fields.
     */
    public PointDifference(int pointX, int pointY, boolean visible) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.visible = visible;
    }

    public int getPointX() {
        return pointX;
    }

    public void setPointX(int pointX) {
        this.pointX = pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public void setPointY(int pointY) {
        this.pointY = pointY;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "PointDifference{" +
                "pointX=" + pointX +
                ", pointY=" + pointY +
                ", isVisible=" + visible +
                '}';
    }
}
