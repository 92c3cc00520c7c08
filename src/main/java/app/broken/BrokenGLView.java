/*
 * Draws one image, chosen by the stored broken-screen type, as a textured quad on a GL surface
 * that redraws only on request. GlRenderer calls back into this view: onSurfaceReady clears
 * textureId and onViewportChanged asks for a frame. Each onDrawFrame first uploads the bitmap to a
 * texture while textureId is not positive, then draws it scaled to cover the surface and centered.
 * Failed uploads ask for another frame, up to a retry limit that all load paths share. Detaching
 * deletes the texture.
 */
package app.broken;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.galreria.umeng.R;

import javax.microedition.khronos.opengles.GL10;

import camera.CameraOverlay;
import app.render2.GlRenderer;
import app.render2.PerspectiveCalc;
import app.render2.Quad;
import app.render2.RenderCallback;
import app.render2.TextureLoader;
import app.util.ResourceHelper;

/**
 * 破屏动画控件。
 */
public class BrokenGLView extends GLSurfaceView implements RenderCallback {
    /**
     * Quad owned by the renderer; it supplies the perspective math, vertices and texture
     * coordinates that onDrawFrame uses.
     */
    public final Quad quad;
    public final CameraOverlay overlay;
    /**
     * Size of the last uploaded bitmap, set only after a successful upload and read by onDrawFrame
     * for scaling.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    // 纹理id
    public int textureId;
    /**
     * Bitmap waiting for upload; it is cleared after a successful upload or when found recycled,
     * so the next attempt loads it again.
     */
    public Bitmap bitmap;
    /**
     * Counts failed load attempts across all paths; once it reaches 120, loading no longer
     * requests new frames.
     */
    public int retryCount = 0;

    public BrokenGLView(Context context) {
        this(context, true);
    }

    /**
     * onTop puts the surface above the window with a translucent format, so transparent areas of
     * the image show what lies below.
     */
    public BrokenGLView(Context context, boolean onTop) {
        super(context);
        if (onTop) {
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        //设置红绿蓝alpha位数和深度位数。
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        GlRenderer glRenderer = new GlRenderer();
        glRenderer.setCallback(this);
        quad = glRenderer.getQuad();
        setRenderer(glRenderer);
        // 仅在请求时重绘
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        overlay = new CameraOverlay(context);
    }

    @Override
    public void onSurfaceReady(GL10 gl) {
        // A new GL context holds none of the old textures, so the next frame loads it again.
        textureId = 0;
    }

    @Override
    public void onViewportChanged(GL10 gl, Quad quad) {
        requestRender();
        overlay.setImageRes(R.mipmap.bg_transparency);
    }

    /**
     * 加载纹理。
     */
    public final void loadBitmap(GL10 gl) {
        if (bitmap == null) {
            int type = BrokenSettings.getBrokenType(getContext());
            // Types 2 to 5 each pick their own image; type 1, which is the stored default, and any
            // other value use the type-2 image.
            if (type == 2) {
                bitmap = ResourceHelper.getBitmap(R.mipmap.bg_ping2);
            } else if (type == 3) {
                bitmap = ResourceHelper.getBitmap(R.mipmap.bg_ping3);
            } else if (type == 4) {
                bitmap = ResourceHelper.getBitmap(R.mipmap.bg_ping4);
            } else if (type == 5) {
                bitmap = ResourceHelper.getBitmap(R.mipmap.bg_ping5);
            } else {
                bitmap = ResourceHelper.getBitmap(R.mipmap.bg_ping2);
            }
        }
        if (bitmap == null) {
            // Pre-increment means frames are re-requested only for failure counts 1 through 119.
            if (++retryCount < 120) {
                requestRender();
            }
            return;
        }
        if (bitmap.isRecycled()) {
            //位图已回收，下次重新加载
            bitmap = null;
            if (++retryCount < 120) {
                requestRender();
            }
            return;
        }
        textureId = TextureLoader.loadTexture(gl, bitmap);
        // A positive id means the upload worked, so the size is kept and the bitmap reference is
        // dropped.
        if (textureId > 0) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            bitmap = null;
        } else {
            if (++retryCount < 120) {
                requestRender();
            }
        }
    }


    @Override
    public void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Deletes the texture only when one was created; any error here is ignored so the superclass
     * detach still runs.
     */
    @Override
    public void onDetachedFromWindow() {
        try {
            //删除纹理
            if (textureId > 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
        } catch (Throwable ignored) {
        }

        try {
            super.onDetachedFromWindow();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Loading is retried on each frame until a texture exists; without one, nothing is drawn.
        if (textureId <= 0) {
            loadBitmap(gl);
        }
        if (textureId <= 0) {
            return;
        }

        gl.glPushMatrix();
        //用单位矩阵重置当前矩阵
        gl.glLoadIdentity();
        PerspectiveCalc perspective = quad.getPerspective();
        int surfaceWidth = perspective.getViewWidth();
        int surfaceHeight = perspective.getViewHeight();

        float scale;
        // Cross-multiplied aspect test: a bitmap wider than the surface is scaled by height,
        // otherwise by width, so the image covers the surface and overflows on one axis. For a
        // 1000x1000 bitmap on a 1080x1920 surface, 1920000 > 1080000, so scale is 1.92 and the
        // quad is 1920x1920.
        if (bitmapWidth * surfaceHeight > surfaceWidth * bitmapHeight) {
            scale = 1.0f * surfaceHeight / bitmapHeight;
        } else {
            scale = 1.0f * surfaceWidth / bitmapWidth;
        }

        // 计算图片实际尺寸
        int w = (int) (scale * bitmapWidth + 0.5f);
        // Sizes are rounded to the nearest pixel. In the translate, x for that example is
        // (1080-1920)/2 = -420 by integer division, plus 960, giving 540, the surface center.
        int h = (int) (scale * bitmapHeight + 0.5f);

        // 把图片中心平移到视图中心
        gl.glTranslatef(perspective.xToWorld((surfaceWidth - w) / 2 + w / 2.0f), perspective.yToWorld((surfaceHeight - h) / 2.0f + h / 2.0f), perspective.getDepth());

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // buildVertices takes the pixel size; four vertices drawn as a fan form the two triangles
        // of the rectangle.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quad.buildVertices(w, h));
        //纹理坐标
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, quad.getTexCoordBuffer());
        // 以TRIANGLE_FAN(三角扇)方式绘制
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
        gl.glPopMatrix();
    }
}
