package animals;

/**
 * The per-animal number range AnimalRegistry builds; the same thing callers hold as AnimalConfig2.
 */
public class AnimalSpec extends AnimalConfig2 {
}
