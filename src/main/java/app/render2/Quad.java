/*
 * Builds a centred quad for triangle-fan drawing: buildVertices refills the vertex buffer for a
 * given size and resetTexCoordBuffer refills the texture coordinates. Each buffer is a single
 * instance field that is refilled in place and rewound to 0, so a filled buffer must be drawn
 * before the next fill overwrites it.
 */
package app.render2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One textured quad, centred on the origin, drawn as a triangle fan. Vertex order is top-left,
 * bottom-left, bottom-right, top-right, the same order as the texture coordinates. Both buffers
 * are shared by every caller on the GL thread: fill, then draw at once.
 */
public class Quad {
    /**
     * Texture corners (s,t) in vertex order are (0,0), (0,1), (1,1), (1,0), so the bitmap's first
     * row maps to the top edge.
     */
    public static final float[] FULL_TEXTURE = {0, 0, 0, 1, 1, 1, 1, 0};

    public final PerspectiveCalc perspective = new PerspectiveCalc();
    public final float[] vertices = new float[8];
    public final FloatBuffer vertexBuffer = newBuffer(8);
    public final FloatBuffer texCoordBuffer = newBuffer(8);

    public Quad() {
        resetTexCoordBuffer();
    }

    public static FloatBuffer newBuffer(int floats) {
        // Four bytes per float, direct and in native byte order so GL can read it without
        // conversion.
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public PerspectiveCalc getPerspective() {
        return perspective;
    }

    /**
     * A w x h quad around the origin, in world units (= pixels).
     */
    public FloatBuffer buildVertices(int w, int h) {
        // Example: w=300, h=200 gives x=150, y=100 and vertices -150,100, -150,-100, 150,-100,
        // 150,100.
        float x = w / 2f, y = h / 2f;
        vertices[0] = -x;
        vertices[1] = y;
        vertices[2] = -x;
        vertices[3] = -y;
        vertices[4] = x;
        vertices[5] = -y;
        vertices[6] = x;
        vertices[7] = y;
        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
        return vertexBuffer;
    }

    /**
     * The shared texture-coordinate buffer as last filled (full texture until someone fills it).
     */
    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }

    /**
     * Refills the shared buffer with the whole texture and returns it.
     */
    public FloatBuffer resetTexCoordBuffer() {
        ((Buffer) texCoordBuffer).clear();
        texCoordBuffer.put(FULL_TEXTURE);
        ((Buffer) texCoordBuffer).position(0);
        return texCoordBuffer;
    }
}
