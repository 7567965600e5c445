package com.game.difference.image.find.clean.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.game.difference.image.find.clean.level.PointDifference;
import com.game.difference.image.find.clean.util.display.DensityUtil;

import java.util.List;

/**
 * Zoomable picture that circles the found differences. Points are in source (picture) pixels, so
 * the circles follow the picture while it is zoomed and panned.
 */
public class CircleView extends SubsamplingScaleImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointDifference> pointDifferenceList;
    private List<PointDifference> pointDifferenceListForAnimation;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 3));
        paint.setColor(Color.RED);
    }

    /**
     * The circle radius in source pixels: a twentieth of the picture width, or 0 until the picture
     * is loaded.
     */
    public float getRadius() {
        return isReady() ? getSWidth() / 20f : 0;
    }

    /**
     * Centers the picture on the point at the minimum scale.
     */
    public void focusOnPoint(PointDifference point) {
        setScaleAndCenter(getMinScale(), new PointF(point.getPointX(), point.getPointY()));
    }

    /**
     * The found points, shared with the other picture.
     */
    public void setPointDifferenceList(List<PointDifference> list) {
        this.pointDifferenceList = list;
    }

    /**
     * The points circled after a new find or a hint; drawn on the next redraw.
     */
    public void setPointDifferenceListForAnimation(List<PointDifference> list) {
        this.pointDifferenceListForAnimation = list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isReady()) {
            return;
        }
        drawCircles(canvas, pointDifferenceList);
        drawCircles(canvas, pointDifferenceListForAnimation);
    }

    private void drawCircles(Canvas canvas, List<PointDifference> points) {
        if (points == null) {
            return;
        }
        float radius = getRadius() * getScale();
        for (PointDifference point : points) {
            PointF center = sourceToViewCoord(point.getPointX(), point.getPointY());
            if (center != null) {
                canvas.drawCircle(center.x, center.y, radius, paint);
            }
        }
    }
}
