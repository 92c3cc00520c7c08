/*
 * Builds the intents that tell the animal service about setting changes, and starts or stops that
 * service. Every intent carries the animal under the same "animal_id" extra that getAnimalId reads
 * back. Each send swallows any exception, so a failure in sending never reaches the caller.
 */
package animals;

import android.content.Context;
import android.content.Intent;

import com.galreria.funny.animals.AnimalsService;
import com.galreria.umeng.R;

import app.util.ResourceHelper;
import util.ToastUtils;

public class AnimalIntents {
    public static final String ANIM_NUM_UPDATE = "com.mangd.animal.NUMBER";
    public static final String ANIM_TIME_UPDATE = "com.mangd.animal.TIME";
    public static final String ANIM_START = "com.mangd.animal.START";

    public static String getAnimalId(Intent intent) {
        return intent.getStringExtra("animal_id");
    }

    public static void sendNumberBroadcast(Context context, AnimalInfo animal) {
        try {
            // This is an implicit broadcast with no package set; any receiver registered for this
            // action gets the id.
            Intent intent = new Intent(ANIM_NUM_UPDATE);
            intent.putExtra("animal_id", animal.id);
            context.sendBroadcast(intent);
        } catch (Exception ignore) {
        }
    }

    public static void sendTimeBroadcast(Context context, AnimalInfo animal) {
        try {
            Intent intent = new Intent(ANIM_TIME_UPDATE);
            intent.putExtra("animal_id", animal.id);
            context.sendBroadcast(intent);
        } catch (Exception ignore) {
        }
    }

    public static void startAnimalService(Context context, AnimalInfo animal) {
        try {
            Intent intent = new Intent();
            intent.putExtra("animal_id", animal.id);
            intent.setAction(ANIM_START);
            // The intent names the class explicitly within this app's package, so it reaches
            // AnimalsService without any intent filter.
            intent.setClassName(context.getPackageName(), AnimalsService.class.getName());
            context.startService(intent);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void showTip() {
        String message = ResourceHelper.getString(R.string.animals_enable_tip);
        // replaceAll treats its first argument as a regex, but "#number#" has no special
        // characters, so each literal occurrence becomes 5.
        message = message.replaceAll("#number#", String.valueOf(5));
        ToastUtils.show(message);
    }

    public static void stopService(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), AnimalsService.class.getName());
            context.stopService(intent);
        } catch (Exception e) {
            // ignore
        }
    }
}
