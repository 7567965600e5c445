/*
 * Groups an ordered list of points into at most five rectangular regions and returns the centre of
 * each region as a PointDifference with its flag set to false. findPoints resets the shared bounds
 * array and calls expandRegion for region 0 from the first point. expandRegion walks the remaining
 * points and widens the current region's bounds. When a point lies too far from the region, and a
 * next slot is free and no split has happened yet in this call, it seeds the next region at that
 * point and recurses from there. isCovered reads the same bounds array to keep a far point from
 * starting a region that an earlier region already spans. expandRegion reads points.get(0), so the
 * list must not be empty.
 */
package com.game.difference.image.find.clean.data.repository.search.processing;

import com.game.difference.image.find.clean.data.repository.search.model.Point;
import com.game.difference.image.find.clean.level.PointDifference;

import java.util.List;

public class PointFinder {

    private List<Point> points;
    private PointDifference[] found;
    private Bounds[] bounds;
    /**
     * Distance threshold in the same units as the point coordinates: it is used in full for
     * vertical gaps and halved by integer division (35) for horizontal steps.
     */
    private int tolerance = 70;

    public PointFinder(List<Point> points) {
        this.points = points;
        // Holds exactly five results, one per region slot, and is reused and overwritten on every
        // findPoints call.
        found = new PointDifference[5];
    }


    public PointDifference[] findPoints() {
        // Bounds are rebuilt on each call, so regions from an earlier run do not carry over; every
        // field starts at -1, meaning unset.
        bounds = new Bounds[5];
        for (int i = 0; i < 5; i++) {
            bounds[i] = new Bounds();
        }


        int firstPoint = 0;
        expandRegion(bounds[0], 0, firstPoint);

        for (int i = 0; i < 5; i++) {
            // Integer midpoint of the region. For example, xMin 100 and xMax 151 give 125. A
            // region that was never seeded still holds -1 on every edge, so its centre comes out
            // as (-1, -1).
            int mediumX = (bounds[i].getXMax() + bounds[i].getXMin()) / 2;
            int mediumY = (bounds[i].getYMax() + bounds[i].getYMin()) / 2;
            found[i] = new PointDifference(mediumX, mediumY, false);
            System.out.println("*********************** POINT " + i + " (" + mediumX + " , " + mediumY + ")");
            System.out.println("*********************** tempPixel: " + i + ": xMin = " + bounds[i].getXMin() + " , xMax = " + bounds[i].getXMax() + " , yMin = " + bounds[i].getYMin() + " , yMax = " + bounds[i].getYMax());
        }

        return found;

    }


    // Grows the bounds of region pointN over the points from firstPoint on;
    // a point too far away from the region starts the next region.
    private void expandRegion(Bounds bound, int pointN, int firstPoint) {
        int xOfMax;
        int yOfMax;
        // When both minimums are unset, the region is seeded from the first point in the list;
        // otherwise it starts from the seed that the caller wrote into the bounds.
        if (bound.getXMin() == -1 & bound.getYMin() == -1) {
            xOfMax = bound.setXMin(points.get(0).getX());
            yOfMax = bound.setYMin(points.get(0).getY());
            System.out.println("***************First point " + pointN + ": xMin = " + xOfMax + " , xMax = " + xOfMax + " , yMin = " + yOfMax + " , yMax = " + yOfMax);
        } else {
            xOfMax = bound.getXMin();
            yOfMax = bound.getYMin();
            System.out.println("***************First point " + pointN + ": xMin = " + xOfMax + " , xMax = " + xOfMax + " , yMin = " + yOfMax + " , yMax = " + yOfMax);
        }
        int yOfMin = yOfMax;
        // xOfMin is not changed inside the loop, so the region's left edge stays at the seed x
        // while only xOfMax can grow to the right.
        int xOfMin = xOfMax;

        // Allows at most one split per call: after the first recursion it becomes false, so later
        // far points in this call no longer open new regions.
        boolean bufferedJustForExtraction = true;
        boolean split = false;


        for (int j = firstPoint; j < points.size(); j++) {

            int pointX = points.get(j).getX();
            int pointY = points.get(j).getY();

            // True only when the point lies to the right of the current right edge and less than
            // 35 away. For example, with xOfMax 100, pointX 120 gives a gap of 20, which is within
            // 35 and to the right, so the result is true.
            boolean limitXMinMax = Math.abs(xOfMax - pointX) < tolerance / 2 & xOfMax < pointX;

            if ((Math.abs(yOfMin - pointY) < tolerance | Math.abs(yOfMax - pointY) < tolerance) & limitXMinMax) {
                xOfMax = pointX;
            } else if (Math.abs(xOfMax - pointX) >= tolerance / 2 && (pointN + 1 < 5 & bufferedJustForExtraction)) {
                split = true;
            }


            // Vertical growth is allowed only for points within 35 horizontally of the right edge
            // and less than 70 beyond the current top or bottom.
            if (yOfMin > pointY & Math.abs(yOfMin - pointY) < tolerance & Math.abs(xOfMax - pointX) < tolerance / 2) {
                yOfMin = pointY;
            } else if (yOfMax < pointY & Math.abs(yOfMax - pointY) < tolerance & Math.abs(xOfMax - pointX) < tolerance / 2) {
                yOfMax = pointY;
            } else if (yOfMax < pointY & Math.abs(yOfMax - pointY) >= tolerance) {
                // The current region is included in the check, because isCovered scans indices
                // below pointN + 1 and the bounds are written back after every point.
                if ((pointN + 1 < 5 & bufferedJustForExtraction) && !isCovered(pointX, pointY, pointN + 1)) {
                    split = true;
                }
            } else if (yOfMin > pointY & Math.abs(yOfMin - pointY) >= tolerance) {
                if ((pointN + 1 < 5 & bufferedJustForExtraction) && !isCovered(pointX, pointY, pointN + 1)) {
                    split = true;
                }
            }

            // The next region is seeded at this point, and the recursion starts at index j so that
            // the seed point itself is processed there. After it returns, this loop continues from
            // j + 1 and can still grow the current region.
            if (split) {
                bounds[pointN + 1].setXMin(pointX);
                bounds[pointN + 1].setXMax(pointX);
                bounds[pointN + 1].setYMin(pointY);
                bounds[pointN + 1].setYMax(pointY);
                expandRegion(bounds[pointN + 1], pointN + 1, j);
                bufferedJustForExtraction = false;
                split = false;
            }

            // Written back on every iteration, including after a recursion, so isCovered always
            // sees this region's latest extent.
            bound.setXMin(xOfMin);
            bound.setXMax(xOfMax);
            bound.setYMin(yOfMin);
            bound.setYMax(yOfMax);
        }
    }

    /**
     * Reports whether the point falls inside any seeded region with index below pointN, after
     * widening that region by 105 (1.5 × 70) on x and by 70 on y. For example, a region spanning x
     * 100..200 and y 50..80 covers (300, 140), because 300 ≤ 305 and 140 ≤ 150.
     */
    private boolean isCovered(int xB, int yB, int pointN) {

        for (int i = 0; i < pointN; i++) {
            if (bounds[i].getXMin() != -1) {
                int xA1 = bounds[i].getXMin();
                int xA2 = bounds[i].getXMax();
                // An unset maximum falls back to the minimum, so a region that holds only its seed
                // is treated as a single point.
                xA2 = (xA2 != -1) ? xA2 : xA1;
                int yA1 = bounds[i].getYMin();
                int yA2 = bounds[i].getYMax();
                yA2 = (yA2 != -1) ? yA2 : yA1;

                boolean xA1InB = xA1 - tolerance * 1.5 <= xB;
                boolean xA2InB = xB <= (xA2 + tolerance * 1.5);
                boolean yA1InB = (yA1 - tolerance) <= yB;
                boolean yA2InB = yB <= (yA2 + tolerance);
                if (xA1InB & xA2InB & yA1InB & yA2InB) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Mutable rectangle in which -1 marks an unset edge. Each setter returns the stored value so
     * that a caller can assign and read it in one expression.
     */
    private class Bounds {

        private int yMax;
        private int yMin;
        private int xMax;
        private int xMin;

        public Bounds() {
            yMax = -1;
            yMin = -1;
            xMax = -1;
            xMin = -1;
        }

        public int getXMin() {
            return xMin;
        }

        public int setXMin(int xMin) {
            this.xMin = xMin;
            return this.xMin;
        }

        public int getXMax() {
            return xMax;
        }

        public int setXMax(int xMax) {
            this.xMax = xMax;

            return this.xMax;
        }

        public int getYMin() {
            return yMin;
        }

        public int setYMin(int yMin) {
            this.yMin = yMin;
            return this.yMin;
        }

        public int getYMax() {
            return yMax;
        }

        public int setYMax(int yMax) {
            this.yMax = yMax;
            return this.yMax;
        }
    }
}
