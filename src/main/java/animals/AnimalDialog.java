/*
 * Builds a centered popup that edits two per-animal settings: a count on a seek bar and a display
 * time picked from four radio choices. The constructor wires the controls once, and bind then
 * points the dialog at one animal and loads its stored values. Each control change is written to
 * AnimalPrefs at once and announced through AnimalIntents. The two buttons only close the popup,
 * so cancel reverts nothing.
 */
package animals;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreria.umeng.R;
import com.galreria.widget.settings.SettingRadio;
import com.galreria.widget.settings.SettingSeekBar;

import app.util.ResourceHelper;
import popup.BaseShareView;
import widget.IndicatorType;

public class AnimalDialog extends BaseShareView implements View.OnClickListener {
    public final ImageView icon;
    public final TextView label;
    public final SettingSeekBar numberSeekBar;
    public final SettingRadio timeRadio;

    /**
     * Set only by bind. Both control listeners dereference it, so bind must run before either
     * control can fire.
     */
    public AnimalInfo animal;

    public AnimalDialog(Context context) {
        super(context);
        setAnimationStyle(R.style.ScaleAnim);
        setGravity(Gravity.CENTER);

        View root = View.inflate(this.context, R.layout.animal_config2, null);
        setContentView(root, createLayoutParams());

        // listener
        root.findViewById(R.id.animal_cancel).setOnClickListener(this);
        root.findViewById(R.id.animal_sure).setOnClickListener(this);

        // view
        icon = root.findViewById(R.id.animal_icon);
        label = root.findViewById(R.id.animal_label);
        numberSeekBar = root.findViewById(R.id.animal_number);
        timeRadio = root.findViewById(R.id.animal_time);

        // init show time
        int[] times = new int[]{1, 5, 10, 30};

        // add radio items
        int[] titles = {
                R.string.setting_animals_time_1,
                R.string.setting_animals_time_2,
                R.string.setting_animals_time_3,
                R.string.setting_animals_time_4
        };
        timeRadio.setLeftText(R.string.setting_animals_time);
        timeRadio.setRadioColors(ResourceHelper.getColor(R.color.setting_radio_item_bg_color), 0xFF2A9E8C);
        // The values {1, 5, 10, 30} pair with the four titles by position, so both arrays must
        // keep the same length and order. The stored value is the figure scheduleAnimal later
        // reads as seconds.
        timeRadio.setRadioItems(times, titles, true);
        timeRadio.setRadioRoundRadius(ResourceHelper.getDimensionPixelSize(R.dimen.space_4));
        // Both listeners act whatever fromUser says, so any change the widget reports is saved and
        // broadcast.
        timeRadio.setRadioListener((time, fromUser) -> {
            // save value for animal
            AnimalPrefs.setAnimalTime(this.context, animal.id, time);
            // send broadcast
            AnimalIntents.sendTimeBroadcast(this.context, animal);
        });

        // init number seek bar
        numberSeekBar.setLeftText(R.string.setting_animals_number);
        numberSeekBar.setValueIndicator(IndicatorType.ValueInteger);
        // The seek value is truncated to int before saving, matching the integer indicator set
        // above.
        numberSeekBar.setSeekListener((value, fromUser) -> {
            // save value for animal
            AnimalPrefs.setAnimalNum(this.context, animal.id, (int) value);
            // send broadcast
            AnimalIntents.sendNumberBroadcast(this.context, animal);
        });
    }

    public final FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams paramsA = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The dialog fills the parent's width less a space_30 margin on each side, and its height
        // fits the content.
        paramsA.leftMargin = paramsA.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_30);
        paramsA.gravity = Gravity.CENTER;
        return paramsA;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.animal_cancel || id == R.id.animal_sure) {
            dismiss();
        }
    }

    public void bind(AnimalInfo animal) {
        this.animal = animal;
        icon.setImageResource(animal.iconRes);
        label.setText(animal.titleRes);

        // init number config
        AnimalSpec config = AnimalRegistry.getSpec(animal.id);
        // The range comes from this animal's spec and is set before the current value, so the
        // range is already this animal's when the stored count is shown.
        numberSeekBar.setMaxValue(config.maxValue);
        numberSeekBar.setMinValue(config.minValue);
        numberSeekBar.setCurValue(AnimalPrefs.getAnimalNum(context, animal.id));

        // init show time
        timeRadio.setRadioCheck(AnimalPrefs.getAnimalTime(context, this.animal.id));
    }
}
