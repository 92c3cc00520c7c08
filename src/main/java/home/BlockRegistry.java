/*
 * Builds the fixed list of grid blocks anew on each call, one BlockItem per TYPE_ constant, in the
 * order the grid shows them.
 */
package home;

import com.galreria.umeng.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The main grid's blocks, in grid order.
 */
public class BlockRegistry {
    /**
     * Returns a fresh ArrayList every time, so callers may reorder or filter it without affecting
     * later calls.
     */
    public static Collection<BlockItem> getItems() {
        // Adding a block means a new TYPE_ constant in BlockItem and one line here at the wanted
        // grid position.
        ArrayList<BlockItem> items = new ArrayList<>();
        // Arguments per entry: type, text resource, icon resource, text colour, then the two
        // background colours, all ARGB with full alpha.
        items.add(new BlockItem(BlockItem.TYPE_FIRE, R.string.main_fire, R.drawable.main_fire, 0xFFFFFFFF, 0xFFFF7A45, 0xFFE8452C));
        items.add(new BlockItem(BlockItem.TYPE_ELECTRIC, R.string.main_electric, R.drawable.main_electric, 0xFFFFFFFF, 0xFF5B8CFF, 0xFF3A5BD9));
        items.add(new BlockItem(BlockItem.TYPE_BROKEN, R.string.main_broken, R.drawable.main_broken, 0xFFFFFFFF, 0xFF7D8A99, 0xFF56616E));
        items.add(new BlockItem(BlockItem.TYPE_ANIMAL, R.string.main_animals, R.drawable.main_animals, 0xFFFFFFFF, 0xFF52C41A, 0xFF389E0D));
        items.add(new BlockItem(BlockItem.TYPE_EXPLOSION, R.string.main_explosion, R.drawable.main_explosion, 0xFFFFFFFF, 0xFFFA541C, 0xFFD4380D));
        items.add(new BlockItem(BlockItem.TYPE_VOICE, R.string.main_voice, R.drawable.main_voice, 0xFFFFFFFF, 0xFF9254DE, 0xFF722ED1));
        items.add(new BlockItem(BlockItem.TYPE_HACKER, R.string.main_hacker, R.drawable.main_hacker, 0xFFFFFFFF, 0xFF237804, 0xFF135200));
        items.add(new BlockItem(BlockItem.TYPE_DETECTOR, R.string.main_detector, R.drawable.main_detector, 0xFFFFFFFF, 0xFFEB2F96, 0xFFC41D7F));
        items.add(new BlockItem(BlockItem.TYPE_BULLDOG, R.string.main_dog, R.drawable.main_dog, 0xFFFFFFFF, 0xFFD48806, 0xFFAD6800));
        // The TYPE_NOTICE block is the only one whose text colour differs from the others, matched
        // to its own background pair.
        items.add(new BlockItem(BlockItem.TYPE_NOTICE, R.string.main_coming, R.drawable.main_coming, 0xFF333333, 0xFFE8E8E8, 0xFFBFBFBF));
        items.add(new BlockItem(BlockItem.TYPE_XRAY, R.string.main_xray, R.drawable.main_xray, 0xFFFFFFFF, 0xFF13C2C2, 0xFF08979C));
        items.add(new BlockItem(BlockItem.TYPE_GHOST, R.string.main_ghost, R.drawable.main_ghost, 0xFFFFFFFF, 0xFF595959, 0xFF262626));
        items.add(new BlockItem(BlockItem.TYPE_DANMU, R.string.main_danmu, R.drawable.main_danmu, 0xFFFFFFFF, 0xFF2F54EB, 0xFF1D39C4));
        items.add(new BlockItem(BlockItem.TYPE_LIGHTER, R.string.main_lighter, R.drawable.main_lighter, 0xFFFFFFFF, 0xFFFAAD14, 0xFFD48806));
        items.add(new BlockItem(BlockItem.TYPE_CLIPPER, R.string.main_clipper, R.drawable.main_clipper, 0xFFFFFFFF, 0xFF1890FF, 0xFF096DD9));
        items.add(new BlockItem(BlockItem.TYPE_SKETCH, R.string.main_sketch, R.drawable.main_sketch, 0xFFFFFFFF, 0xFFF759AB, 0xFFEB2F96));
        // TYPE_SETTING comes last and uses the shared setting string instead of a main_ string.
        items.add(new BlockItem(BlockItem.TYPE_SETTING, R.string.setting, R.drawable.main_setting, 0xFFFFFFFF, 0xFF8C8C8C, 0xFF595959));
        return items;
    }
}
