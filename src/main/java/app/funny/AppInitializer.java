/*
 * Creating an AppInitializer builds each of eighteen feature handlers once, in the order listed.
 * No reference to them is kept, so whatever they set up must happen inside their own constructors.
 */
package app.funny;

import record.AudioMessageHandler;
import app.broken.BrokenHandler;
import app.core.BaseInitializer;
import app.danmu.DanmuHandler;
import app.dog.DogHandler;
import app.editor.SketchHandler;
import app.explosion.ExplosionDialogManager;
import app.extra.ExtraHandler;
import app.feature.FeatureHandler;
import app.handler.ActivityHandler;
import app.lighter.LighterHandler;
import app.module.ModuleHandler;
import app.picker.PickerMessageHandler;
import app.plugin.PluginHandler;
import app.splash.AdSplashHandler;
import app.xray.XrayHandler;
import animals.AnimalHandler;
import electric.ElectricHandler;
import fire.FireHandler;

public class AppInitializer extends BaseInitializer {

    public AppInitializer() {
        // The BaseInitializer constructor runs before the first of these, and a handler throwing
        // here stops every later one from being built.
        new AdSplashHandler();
        new ActivityHandler();
        new FeatureHandler();
        new PickerMessageHandler();
        new ModuleHandler();
        new FireHandler();
        new ElectricHandler();
        new BrokenHandler();
        new ExplosionDialogManager();
        new AnimalHandler();
        new DogHandler();
        new XrayHandler();
        new SketchHandler();
        new PluginHandler();
        new AudioMessageHandler();
        new LighterHandler();
        new ExtraHandler();
        new DanmuHandler();
    }
}
