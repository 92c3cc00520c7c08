/*
 * Data for one color swatch: icon, color type, lock and pick state.
 */
package fire;

public class FireOption {
    public int iconRes;
    public int type;
    public boolean locked;
    public boolean picked;
}
