/*
 * Builds and draws jagged lightning between touch points and the screen edges. buildBolts sorts
 * the touches by descending y and places two random anchors on each edge; drawBolts clears the
 * canvas, joins the first touch to the top anchors and the last to the bottom anchors, shares the
 * left and right anchors among up to two touches, and links neighbouring touches. Each line is
 * drawn by recursive random midpoint displacement. A static lock guards the collections shared by
 * buildBolts, reset and drawBolts.
 */
package com.galreria.funny.electric;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import device.DeviceInfo;
import electric.ElectricSettings;
import app.util.ResourceHelper;

import com.galreria.umeng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

public class LightningRenderer {
    /**
     * Set by setSize; buildBolts replaces values of zero or below with the device screen size.
     */
    public int width, height;
    public final Random random = new Random();
    public final ArrayList<Point2> points = new ArrayList<>();
    /**
     * Key 1 holds two anchors on the top edge (y 0), key 2 two on the bottom edge (y height), each
     * list in ascending x.
     */
    public final HashMap<Integer, ArrayList<Point2>> edgePoints = new HashMap<>();
    /**
     * Key 1 holds two anchors on the left edge (x 0), key 2 two on the right edge (x width), each
     * list in descending y.
     */
    public final HashMap<Integer, ArrayList<Point2>> sideEdges = new HashMap<>();
    public static final Object lock = new Object();
    public final Comparator<Point2> compareByY = (o1, o2) -> compareY(o1, o2);
    public final Comparator<Point2> compareByX = (o1, o2) -> compareX(o1, o2);
    /**
     * Per-frame scratch copy of points from which random touches are dropped; the rest keep their
     * order.
     */
    public final ArrayList<Point2> shuffledPoints = new ArrayList<>();
    public final Paint thinPaint = new Paint();
    public final Paint corePaint;
    public final Paint glowPaint;


    /**
     * Orders by descending y, so a point lower on the screen sorts first.
     */
    public static int compareY(Point2 o1, Point2 o2) {
        if (o1.posY > o2.posY) {
            return -1;
        } else if (o1.posY < o2.posY) {
            return 1;
        } else {
            return 0;
        }
    }

    public static int compareX(Point2 o1, Point2 o2) {
        if (o1.posX > o2.posX) {
            return 1;
        } else if (o1.posX < o2.posX) {
            return -1;
        } else {
            return 0;
        }
    }

    public static class Point2 {
        public int posX;
        public int posY;
    }

    public LightningRenderer(Context context) {
        thinPaint.setAntiAlias(true);
        thinPaint.setDither(true);
        thinPaint.setColor(Color.argb(248, 255, 255, 255));
        thinPaint.setStrokeWidth(1);
        thinPaint.setStyle(Paint.Style.STROKE);
        thinPaint.setStrokeJoin(Paint.Join.ROUND);
        thinPaint.setStrokeCap(Paint.Cap.ROUND);

        int size;
        // Each size has a floor: a space_4 of 8 px still gives a blur radius of 10, and the core
        // and glow widths are at least 3 and 6.
        size = ResourceHelper.getDimensionPixelSize(R.dimen.space_4);
        final int blurRadius = size < 10 ? 10 : size;
        size = ResourceHelper.getDimensionPixelSize(R.dimen.space_1);
        final int coreWidth = size <= 3 ? 3 : size;

        corePaint = new Paint();
        corePaint.setAntiAlias(true);
        corePaint.setDither(true);
        corePaint.setColor(Color.argb(248, 255, 255, 255));
        corePaint.setStrokeWidth(coreWidth);
        corePaint.setStyle(Paint.Style.STROKE);
        corePaint.setStrokeJoin(Paint.Join.ROUND);
        corePaint.setStrokeCap(Paint.Cap.ROUND);

        size = ResourceHelper.getDimensionPixelSize(R.dimen.space_3);
        final int glowWidth = size < 6 ? 6 : size;
        glowPaint = new Paint();
        // The glow copies the core paint, then takes the configured color with alpha forced to
        // 235, a wider stroke and a normal blur.
        glowPaint.set(corePaint);
        glowPaint.setColor(ElectricSettings.getColor(context));
        glowPaint.setAlpha(235);
        glowPaint.setStrokeWidth(glowWidth);
        glowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

    }

    /**
     * Called on surface creation, destruction and detachment; afterwards drawBolts draws nothing
     * until buildBolts runs again.
     */
    public void reset() {
        synchronized (lock) {
            points.clear();
            edgePoints.clear();
            sideEdges.clear();
        }
    }

    public void drawBolts(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The surface is cleared to transparent on every frame, before the size and empty checks,
        // so with no touches the frame is blank.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (width == 0 || height == 0) {
            return;
        }
        synchronized (lock) {
            if (points.isEmpty()) {
                return;
            }
            // top
            Point2 mP = points.get(0);
            // The touch with the largest y, lowest on the screen, is joined to both top anchors;
            // the last, highest touch is joined to both bottom anchors below.
            ArrayList<Point2> topList = edgePoints.get(1);
            for (int i = 0, size = topList.size(); i < size; i++) {
                Point2 p = topList.get(i);
                // Each bolt gets a random start level from 0 to 39, which sets both how far
                // midpoints stray and how deep subdivision goes.
                drawSegment(canvas, mP, p, random.nextInt(40));
            }
            // bottom
            mP = points.get(points.size() - 1);
            ArrayList<Point2> bottomList = edgePoints.get(2);
            for (int i = 0, size = bottomList.size(); i < size; i++) {
                Point2 p = bottomList.get(i);
                drawSegment(canvas, mP, p, random.nextInt(40));
            }
            //left,right
            shuffledPoints.clear();
            shuffledPoints.addAll(points);
            final ArrayList<Point2> left_points = sideEdges.get(1);
            final ArrayList<Point2> right_points = sideEdges.get(2);
            int pLeft = left_points.size();
            int pTouch = shuffledPoints.size();
            // drop random touch points until there are no more than side points
            int extra = pTouch - pLeft;
            // Example: with three touches one random touch is dropped, leaving pTouch at 2; pTouch
            // is at least 1 because points is not empty.
            if (extra > 0) {
                for (int i = 0; i < extra; i++) {
                    int index = random.nextInt(pTouch);
                    shuffledPoints.remove(index);
                    pTouch = shuffledPoints.size();
                }
            }
            // buildBolts always stores two anchors per side, so with pTouch 1 or 2 the remainder
            // is 0; one touch takes both left and both right anchors (loopCount 2), two touches
            // take anchor i each (loopCount 1).
            int remainder = pLeft % pTouch;
            int loopCount = pLeft / pTouch;
            if (remainder > 0) {
                for (int i = 0; i < remainder; i++) {
                    int index = random.nextInt(pLeft);
                    left_points.remove(index);
                    right_points.remove(index);
                    pLeft = left_points.size();
                }
            }
            for (int i = 0; i < pTouch; i++) {
                Point2 centerP = shuffledPoints.get(i);
                for (int j = loopCount * i; j < loopCount * i + loopCount; j++) {
                    drawSegment(canvas, centerP, left_points.get(j), random.nextInt(40));
                    drawSegment(canvas, centerP, right_points.get(j), random.nextInt(40));
                }
            }

            int size = points.size();
            // A single touch is joined to itself, so displaced midpoints make a jagged knot around
            // it; otherwise each pair of neighbours in y order gets two segments and two branches.
            if (size == 1) {
                Point2 p = points.get(0);
                drawSegment(canvas, p, p, random.nextInt(40));
                drawSegment(canvas, p, p, random.nextInt(40));
                drawBranch(canvas, p, p, random.nextInt(40));
                drawBranch(canvas, p, p, random.nextInt(40));
            } else {
                for (int i = 0; i < size - 1; i++) {
                    Point2 p1 = points.get(i);
                    Point2 p2 = points.get(i + 1);
                    drawSegment(canvas, p1, p2, random.nextInt(40));
                    drawSegment(canvas, p1, p2, random.nextInt(40));
                    drawBranch(canvas, p1, p2, random.nextInt(40));
                    drawBranch(canvas, p1, p2, random.nextInt(40));
                }
            }
        }
    }

    /**
     * Same midpoint subdivision and core, thin and glow strokes as drawSegment. The second half
     * recurses from the midpoint to itself.
     */
    public void drawBranch(Canvas canvas, Point2 p1, Point2 p2, int level) {
        if (level < random.nextInt(7)) {
            canvas.drawLine(p1.posX, p1.posY, p2.posX, p2.posY, corePaint);
            canvas.drawLine(p1.posX, p1.posY, p2.posX, p2.posY, thinPaint);
            canvas.drawLine(p1.posX, p1.posY, p2.posX, p2.posY, glowPaint);
        } else {
            Point2 mP = new Point2();
            if (random.nextBoolean()) {
                mP.posX = (p1.posX + p2.posX) / 2 + random.nextInt(8) * level;
            } else {
                mP.posX = (p1.posX + p2.posX) / 2 - random.nextInt(8) * level;
            }
            if (random.nextBoolean()) {
                mP.posY = (p1.posY + p2.posY) / 2 + random.nextInt(5) * level;
            } else {
                mP.posY = (p1.posY + p2.posY) / 2 - random.nextInt(5) * level;
            }
            level /= 2;
            drawBranch(canvas, p1, mP, level);
            // With the midpoint at both ends, this half draws a spur shaped only by later midpoint
            // offsets.
            drawBranch(canvas, mP, mP, level);
        }
    }

    public void drawSegment(Canvas canvas, Point2 p1, Point2 p2, int level) {
        // The chance of stopping falls as level rises: at level 0 the test passes unless nextInt
        // returns 0, so 6 times in 7, and from level 6 up it never stops.
        if (level < random.nextInt(7)) {
            // Each straight piece is stroked core, thin, then glow, so the blurred coloured glow
            // is painted last over the white lines.
            canvas.drawLine(p1.posX, p1.posY, p2.posX, p2.posY, corePaint);
            canvas.drawLine(p1.posX, p1.posY, p2.posX, p2.posY, thinPaint);
            canvas.drawLine(p1.posX, p1.posY, p2.posX, p2.posY, glowPaint);
        } else {
            Point2 mP = new Point2();
            if (random.nextBoolean()) {
                // The midpoint strays up to 7 times level in x and 4 times level in y; at level 20
                // that is up to 140 px and 80 px.
                mP.posX = (p1.posX + p2.posX) / 2 + random.nextInt(8) * level;
            } else {
                mP.posX = (p1.posX + p2.posX) / 2 - random.nextInt(8) * level;
            }
            if (random.nextBoolean()) {
                mP.posY = (p1.posY + p2.posY) / 2 + random.nextInt(5) * level;
            } else {
                mP.posY = (p1.posY + p2.posY) / 2 - random.nextInt(5) * level;
            }
            // Halving takes any start level to 0 within six steps (39, 19, 9, 4, 2, 1, 0); at 0 a
            // call splits into two only 1 time in 7, so the recursion dies out.
            level /= 2;
            drawSegment(canvas, p1, mP, level);
            drawSegment(canvas, p2, mP, level);
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void buildBolts(ArrayList<Point2> newPoints) {
        synchronized (lock) {
            points.clear();
            // Everything is cleared first, so null or empty input leaves drawBolts with nothing to
            // draw.
            edgePoints.clear();
            sideEdges.clear();
            if (width <= 0) {
                width = DeviceInfo.screenWidth;
            }
            if (height <= 0) {
                height = DeviceInfo.screenHeight;
            }
            if (newPoints == null || newPoints.isEmpty()) {
                return;
            }
            // Sorts the caller's list in place before copying its references.
            newPoints.sort(compareByY);
            points.addAll(newPoints);
            ArrayList<Point2> list = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                Point2 p = new Point2();
                p.posX = random.nextInt(width);
                p.posY = 0;
                list.add(p);
            }
            Collections.sort(list,compareByX);
            edgePoints.put(1, list);
            list = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                Point2 p = new Point2();
                p.posX = random.nextInt(width);
                p.posY = height;
                list.add(p);
            }
            list.sort(compareByX);
            edgePoints.put(2, list);
            list = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                Point2 p = new Point2();
                p.posY = random.nextInt(height);
                p.posX = 0;
                list.add(p);
            }
            list.sort(compareByY);
            sideEdges.put(1, list);
            list = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                Point2 p = new Point2();
                p.posY = random.nextInt(height);
                p.posX = width;
                list.add(p);
            }
            list.sort(compareByY);
            sideEdges.put(2, list);
        }
    }

}
