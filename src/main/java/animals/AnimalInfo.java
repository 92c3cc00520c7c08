package animals;

/**
 * One entry of the animals page, filled by AnimalRegistry. type 1 is the header image, type 2 an
 * animal. id, key and name are the same registry key (e.g. "crab"): prefs keys, the spec lookup and
 * the layer factory use it. locked is set by AnimalRegistry.updateSelection.
 */
public class AnimalInfo {
    public int type;
    public String name;
    public String id;
    public String key;
    public int iconRes;
    public int titleRes;
    public int descRes;
    public boolean selected;
    public boolean locked;
}
