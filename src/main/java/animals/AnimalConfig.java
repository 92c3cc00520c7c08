/*
 * Mutable settings for one animal, filled in by the factory methods and copied into each sprite;
 * scale defaults to 1.
 */
package animals;

import java.util.ArrayList;

public class AnimalConfig {
    public ArrayList<String> frames = new ArrayList<>();
    public boolean flipped = false;
    public int width;
    public int height;
    public String name;
    public int step;
    public int duration;
    public float scale = 1.0f;
}
