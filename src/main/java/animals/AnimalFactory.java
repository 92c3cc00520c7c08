/*
 * Builds an AnimalConfig for each known animal and wraps it in the layer that draws it. Every
 * create method fixes the pixel size of one frame, a step and a duration. It also sets a scale
 * that maps the frame width onto a width from the dimension resources, and fills frames with the
 * asset paths under animals/<name>. createLayer matches the given name against the AnimalRegistry
 * names. It picks SpawningAnimal for the dinosaur, doberman, hamster, mouse and shepherd,
 * AnimalsLayer for the rest, and null when none match.
 */
package animals;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.ArrayList;

import app.render2.Quad;
import app.util.ResourceHelper;
import com.galreria.umeng.R;

/**
 * Has no state and only static members, so each call builds a new config and no two layers share
 * one.
 */
public class AnimalFactory {
    /**
     * The name both tags the config and names the asset folder, so it must match a folder under
     * animals/ or frames stays empty.
     */
    public static AnimalConfig createAntConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        // width and height are the pixel size of one frame in the sheet; SpawningAnimal divides
        // the sheet size by them to count columns and rows.
        animalConfig.width = 150;
        animalConfig.height = 105;
        animalConfig.step = 8;
        animalConfig.duration = 10000;
        // The 1.0f factor makes the division float so the fraction survives. Example: a 225 px
        // dimension over the 150 px width gives 1.5, where integer division would give 1.
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_a_desired_width) / animalConfig.width;
        // Runs last; a failed asset listing leaves frames empty or partial instead of failing the
        // config.
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createBatConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        // Width must stay above 0, as the layers divide the texture width by it.
        animalConfig.width = 140;
        animalConfig.height = 260;
        animalConfig.step = 28;
        animalConfig.duration = 5000;
        // Scales below 1 shrink the frame: a desired width of 70 px over this 140 px width gives
        // 0.5.
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_b_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    /**
     * Shares the bat's height, step and duration and differs only in width and its dimension
     * resource.
     */
    public static AnimalConfig createBeeConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 200;
        animalConfig.height = 260;
        animalConfig.step = 28;
        animalConfig.duration = 5000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_c_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createButterflyConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 200;
        animalConfig.height = 180;
        animalConfig.step = 10;
        animalConfig.duration = 8000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_d_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createCockroachConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 254;
        animalConfig.height = 180;
        animalConfig.step = 12;
        animalConfig.duration = 8000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_e_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createCrabConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 260;
        animalConfig.height = 160;
        animalConfig.step = 24;
        animalConfig.duration = 6000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_f_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createCrayfishConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 200;
        animalConfig.height = 147;
        animalConfig.step = 16;
        animalConfig.duration = 8000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_g_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    /**
     * createLayer gives this config to SpawningAnimal, where step 8 sets a 1000 / 8 = 125 ms frame
     * interval. Duration 10000 is both one sprite's crossing time and the numerator of the spawn
     * interval.
     */
    public static AnimalConfig createDinosaurConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 300;
        animalConfig.height = 169;
        animalConfig.step = 8;
        animalConfig.duration = 10000;
        // flipped makes SpawningAnimal move each sprite along a level line at a random height
        // instead of a slanted path.
        animalConfig.flipped = true;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_h_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    /**
     * Also used by SpawningAnimal: step 24 gives 1000 / 24 = 41 ms per frame after integer
     * division, and each sprite crosses in 6000 ms.
     */
    public static AnimalConfig createDobermanConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 260;
        animalConfig.height = 184;
        animalConfig.step = 24;
        animalConfig.duration = 6000;
        animalConfig.flipped = true;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_i_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createDragonflyConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 150;
        animalConfig.height = 200;
        animalConfig.step = 18;
        animalConfig.duration = 5000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_j_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createFlyConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        // Fly and ladybug use the smallest frame, 70 by 70 px, so a given desired width gives them
        // a larger scale; 140 px over 70 gives 2.0.
        animalConfig.width = 70;
        animalConfig.height = 70;
        animalConfig.step = 8;
        animalConfig.duration = 8000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_l_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    /**
     * Used by SpawningAnimal: step 16 gives 62 ms per frame, and each level crossing takes 8000
     * ms.
     */
    public static AnimalConfig createHamsterConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 200;
        animalConfig.height = 236;
        animalConfig.step = 16;
        animalConfig.duration = 8000;
        animalConfig.flipped = true;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_m_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createLadybugConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 70;
        animalConfig.height = 70;
        animalConfig.step = 12;
        animalConfig.duration = 10000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_n_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createLizardConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 250;
        animalConfig.height = 100;
        animalConfig.step = 10;
        animalConfig.duration = 14000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_o_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createMosquitoConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 150;
        animalConfig.height = 150;
        animalConfig.step = 28;
        animalConfig.duration = 8000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_p_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    /**
     * The only SpawningAnimal config that leaves flipped false, so its sprites take a slanted path
     * turned to face along it. Its 400 px frame is the widest of all configs, and step 20 gives 50
     * ms per frame.
     */
    public static AnimalConfig createMouseConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 400;
        animalConfig.height = 100;
        animalConfig.step = 20;
        animalConfig.duration = 5000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_q_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createScorpionConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 250;
        animalConfig.height = 160;
        animalConfig.step = 8;
        animalConfig.duration = 8000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_r_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    /**
     * Used by SpawningAnimal with a level path: step 10 gives 100 ms per frame and each crossing
     * takes 6000 ms.
     */
    public static AnimalConfig createShepherdConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 300;
        animalConfig.height = 210;
        animalConfig.step = 10;
        animalConfig.duration = 6000;
        animalConfig.flipped = true;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_s_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    /**
     * 15000 ms is the largest duration of any config here.
     */
    public static AnimalConfig createSnailConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 150;
        animalConfig.height = 150;
        animalConfig.step = 8;
        animalConfig.duration = 15000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_t_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    /**
     * Step 6 is the smallest step of any config here.
     */
    public static AnimalConfig createSpiderConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 200;
        animalConfig.height = 150;
        animalConfig.step = 6;
        animalConfig.duration = 8000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_u_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    public static AnimalConfig createSquirrelConfig(Context context, String name) {
        AnimalConfig animalConfig = new AnimalConfig();
        animalConfig.name = name;
        animalConfig.width = 200;
        animalConfig.height = 108;
        animalConfig.step = 20;
        animalConfig.duration = 5000;
        animalConfig.scale = 1.0f * ResourceHelper.getDimensionPixelSize(R.dimen.animal_v_desired_width) / animalConfig.width;
        loadAssetPaths(context, animalConfig.name, animalConfig.frames);
        return animalConfig;
    }

    /**
     * Compares with equals on the registry constants, so only the matching branch runs its create
     * method and lists assets. A name matching none returns null, which callers must check before
     * use.
     */
    public static BaseLayer createLayer(Context context, Quad quad, String name) {
        if (AnimalRegistry.scorpionName.equals(name)) {
            return new AnimalsLayer(context, quad, createScorpionConfig(context, name));
        }
        if (AnimalRegistry.antName.equals(name)) {
            return new AnimalsLayer(context, quad, createAntConfig(context, name));
        }
        if (AnimalRegistry.batName.equals(name)) {
            return new AnimalsLayer(context, quad, createBatConfig(context, name));
        }
        if (AnimalRegistry.beeName.equals(name)) {
            return new AnimalsLayer(context, quad, createBeeConfig(context, name));
        }
        if (AnimalRegistry.butterflyName.equals(name)) {
            return new AnimalsLayer(context, quad, createButterflyConfig(context, name));
        }
        if (AnimalRegistry.cockroachName.equals(name)) {
            return new AnimalsLayer(context, quad, createCockroachConfig(context, name));
        }
        if (AnimalRegistry.crabName.equals(name)) {
            return new AnimalsLayer(context, quad, createCrabConfig(context, name));
        }
        if (AnimalRegistry.crayfishName.equals(name)) {
            return new AnimalsLayer(context, quad, createCrayfishConfig(context, name));
        }
        if (AnimalRegistry.dinosaurName.equals(name)) {
            // SpawningAnimal picks one sheet path per sprite at random from this config's frames.
            return new SpawningAnimal(context, quad, createDinosaurConfig(context, name));
        }
        if (AnimalRegistry.dobermanName.equals(name)) {
            return new SpawningAnimal(context, quad, createDobermanConfig(context, name));
        }
        if (AnimalRegistry.dragonflyName.equals(name)) {
            return new AnimalsLayer(context, quad, createDragonflyConfig(context, name));
        }
        if (AnimalRegistry.flyName.equals(name)) {
            return new AnimalsLayer(context, quad, createFlyConfig(context, name));
        }
        if (AnimalRegistry.hamsterName.equals(name)) {
            return new SpawningAnimal(context, quad, createHamsterConfig(context, name));
        }
        if (AnimalRegistry.ladybugName.equals(name)) {
            return new AnimalsLayer(context, quad, createLadybugConfig(context, name));
        }
        if (AnimalRegistry.lizardName.equals(name)) {
            return new AnimalsLayer(context, quad, createLizardConfig(context, name));
        }
        if (AnimalRegistry.mosquitoName.equals(name)) {
            return new AnimalsLayer(context, quad, createMosquitoConfig(context, name));
        }
        if (AnimalRegistry.mouseName.equals(name)) {
            return new SpawningAnimal(context, quad, createMouseConfig(context, name));
        }
        if (AnimalRegistry.shepherdName.equals(name)) {
            return new SpawningAnimal(context, quad, createShepherdConfig(context, name));
        }
        if (AnimalRegistry.snailName.equals(name)) {
            return new AnimalsLayer(context, quad, createSnailConfig(context, name));
        }
        if (AnimalRegistry.spiderName.equals(name)) {
            return new AnimalsLayer(context, quad, createSpiderConfig(context, name));
        }
        if (AnimalRegistry.squirrelName.equals(name)) {
            return new AnimalsLayer(context, quad, createSquirrelConfig(context, name));
        }
        // Reached when no registry name equals the argument; equals is case sensitive, so a name
        // differing only in case lands here too.
        return null;
    }

    /**
     * Appends to the given list rather than replacing it, building each entry as
     * animals/<name>/<entry> so it can be opened from assets directly. Entries keep the order
     * AssetManager.list returns, and subfolder names it reports are added the same way.
     */
    public static void loadAssetPaths(Context context, String name, ArrayList<String> arrayList) {
        AssetManager assets = context.getAssets();
        // Any failure, including an IOException from list, is swallowed, so the list keeps
        // whatever paths were added before it.
        try {
            String dir = "animals/" + name;
            String[] files = assets.list(dir);
            // A null array leaves the list untouched, as does an empty one.
            if (files != null) {
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    arrayList.add(dir + '/' + files[i]);
                }
            }
        } catch (Throwable th) {

        }
    }
}
