package animals;

/**
 * Bounds and default for the per-animal number seek bar; the default of 10 lies within 1 to 20.
 */
public class AnimalSpec {
    public String animalName;

    public int minValue = 1;

    public int maxValue = 20;

    public int defaultValue = 10;
}
