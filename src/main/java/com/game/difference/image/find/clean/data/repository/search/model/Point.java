/*
 * Immutable pair of integer coordinates, set once through the constructor and only read
 * afterwards.
 */
package com.game.difference.image.find.clean.data.repository.search.model;

public class Point {
    private int x;
    private int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
