package com.galreria.framework;

/**
 * Resource ids used by the older widgets (DialogButton, PhotoRecycleView, PhotoRoundView), grouped
 * by type; they are the generated R ids.
 */
public class AppResources {
    public static class DimenRes {
        public static final int space_2 = R.dimen.space_2;
        public static final int space_4 = R.dimen.space_4;
        public static final int space_10 = R.dimen.space_10;
        public static final int space_16 = R.dimen.space_16;
        public static final int space_34 = R.dimen.space_34;
    }

    public static class ColorRes {
        public static final int mask_color = R.color.mask_color;
        public static final int dialog_button_default_text_color = R.color.dialog_button_default_text_color;
        public static final int dialog_button_highlight_text_color = R.color.dialog_button_highlight_text_color;
    }

    public static class IdRes {
        public static final int photo_picker_item_photo = R.id.photo_picker_item_photo;
        public static final int photo_picker_item_checked = R.id.photo_picker_item_checked;
        public static final int photo_picker_item_mask = R.id.photo_picker_item_mask;
    }

    public static class LayoutRes {
        public static final int photo_picker_item_layout = R.layout.photo_picker_item_layout;
    }

    public static class Drawables {
        public static final int material_button = R.drawable.material_button;
    }
}
