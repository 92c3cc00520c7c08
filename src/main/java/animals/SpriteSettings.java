/*
 * Mutable field holder whose level starts at 2 and whose two boolean flags start false.
 */
package animals;

public class SpriteSettings {
    public int frameCount;
    public int level = 2;
    public boolean looping = false;
    public boolean reversed = false;
    public String path;
    public int frameWidth;
    public int frameHeight;
}
