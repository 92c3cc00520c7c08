package app.render2;

/**
 * Maps view pixels (origin top-left, y down) to GL world coordinates on the plane at getDepth(),
 * where one world unit is one pixel and the origin is the view centre (y up). The projection
 * GlRenderer sets up makes that plane exactly fill the viewport.
 */
public class PerspectiveCalc {
    /** Vertical field of view of the projection, in degrees. */
    public static final float FOV_Y = 45f;

    public int viewWidth;
    public int viewHeight;
    public float depth = -1f;

    public void setViewport(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // Distance at which half the view height fills half the field of view.
        double half = Math.toRadians(FOV_Y / 2d);
        depth = (float) (-(height / 2d) / Math.tan(half));
        if (height <= 0) {
            depth = -1f;
        }
    }

    public float getNear() {
        return 1f;
    }

    public float getFar() {
        return Math.abs(depth) * 2f + 10f;
    }

    public float xToWorld(float x) {
        return x - viewWidth / 2f;
    }

    public float yToWorld(float y) {
        return viewHeight / 2f - y;
    }

    public float getDepth() {
        return depth;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }
}
