/*
 * edges is indexed row first, so it holds height rows of width entries.
 */
package image;

/**
 * Edge grid of a picture, from Sobel.sobel: edges[y][x] is 1 where an edge is to be drawn, else 0.
 */
public class EdgeImage {
    public int width;
    public int height;
    public int[][] edges;
}
