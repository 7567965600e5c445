/*
 * Stores points in the order they are added; add uses a running count as the insertion index, and
 * getPoints returns the backing list itself rather than a copy.
 */
package com.game.difference.image.find.clean.data.repository.search.model;

import java.util.ArrayList;
import java.util.List;

public class PointList {
    private List<Point> points = new ArrayList<>();
    private int count = 0;

    public void add(int x, int y) {
        points.add(count, new Point(x,y));
        count++;
    }

    public List<Point> getPoints() {
        return points;
    }
}
