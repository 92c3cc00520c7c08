/*
 * Runs a libGDX particle view in which each touch, and each drag step past a set distance, starts
 * a pooled copy of one loaded fire effect at that point. create loads the effect, builds the pool
 * and installs the input handler. Touch callbacks call spawnEffect, which takes an effect from the
 * pool, positions and tints it, and adds it to effects. render draws every live effect and
 * disposes of finished ones. The static lock guards effects and the pool across spawnEffect,
 * render and dispose.
 */
package fire;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import util.CollectionUtils;

public class FireGame implements ApplicationListener {
  /**
   * Live effects drawn each frame; entries come from effectPool and leave once isComplete reports
   * true.
   */
  public final ArrayList<ParticleEffect> effects;
  /**
   * Static, so one monitor is shared by every FireGame instance.
   */
  public static final Object lock = new Object();
  public SpriteBatch batch;
  public ParticleEffectPool effectPool;
  /** The loaded effect the pool copies; it owns the particle textures. */
  public ParticleEffect effect;
  /**
   * Color array handed to the first emitter's tint on each spawn; FireSettings keeps three-value
   * RGB arrays in the 0..1 range for this.
   */
  public float[] tint;
  /**
   * Read only in create, so setEffectPath must be called before create to take effect.
   */
  public String effectPath;
  public boolean continuous;
  /**
   * Position of the last spawn made by a drag; both fields start at 0 and touchDown does not set
   * them.
   */
  public int touchX;
  public int touchY;
  /**
   * Minimum drag distance in pixels on either axis before another effect spawns; at the default 0
   * every drag event spawns one.
   */
  public int dragThreshold;

  public FireGame() {
    effects = new ArrayList<>();
    effectPath = "funny/fire.p";
    continuous = false;
  }

  @Override
  public void create() {
    batch = new SpriteBatch();
    effect = new ParticleEffect();
    // The second handle is the directory in which the effect's images are looked up.
    effect.load(Gdx.files.internal(effectPath), Gdx.files.internal("funny/"));
    // Copies are made from effect; the pool starts with room for 5 and keeps at most 20 freed
    // effects.
    effectPool = new ParticleEffectPool(effect, 5, 20);
    InputProcessor processor = new InputProcessor() {
      @Override
      public boolean keyDown(int keycode) {
        return false;
      }

      @Override
      public boolean keyUp(int keycode) {
        return false;
      }

      @Override
      public boolean keyTyped(char character) {
        return false;
      }

      @Override
      public boolean touchDown(int x, int y, int pointer, int button) {
        spawnEffect(x, y);
        return true;
      }

      @Override
      public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
      }

      // InputProcessor of gdx 1.12 also reports cancelled touches; they spawn nothing.
      @Override
      public boolean touchCancelled(int x, int y, int pointer, int button) {
        return false;
      }

      @Override
      public boolean touchDragged(int x, int y, int pointer) {
        // The check is per axis: with a threshold of 20, a move of 15 in x and 25 in y still
        // spawns.
        if (Math.abs(x - FireGame.this.touchX) >= FireGame.this.dragThreshold
                || Math.abs(y - FireGame.this.touchY) >= FireGame.this.dragThreshold) {
          spawnEffect(x, y);
          FireGame.this.touchX = x;
          FireGame.this.touchY = y;
        }
        return true;
      }

      @Override
      public boolean mouseMoved(int screenX, int screenY) {
        return false;
      }

      @Override
      public boolean scrolled(float amountX, float amountY) {
        return false;
      }
    };
    Gdx.input.setInputProcessor(processor);
  }

  @Override
  public void dispose() {
    // The batch is released outside the lock. Effects and the pool are cleared under it, and the
    // loaded effect releases the textures its copies share.
    this.batch.dispose();
    synchronized (lock) {
      for (int index = 0; index < this.effects.size(); ++index) {
        this.effects.get(index).dispose();
      }
      this.effects.clear();
      this.effectPool.clear();
      this.effect.dispose();
    }
  }

  public final void spawnEffect(int x, int y) {
    synchronized (lock) {
      ParticleEffect effect = this.effectPool.obtain();
      // libGDX input has y pointing down from the top, but drawing has y pointing up from the
      // bottom; on a 1920-pixel-high screen a touch at y=100 is placed at 1820.
      effect.setPosition(x, Gdx.graphics.getHeight() - y);
      Array<ParticleEmitter> emitters = effect.getEmitters();
      // Only the first emitter is tinted and set continuous; any other emitters keep the settings
      // from the loaded file.
      if (emitters.size > 0) {
        ParticleEmitter emitter = emitters.get(0);
        // The first emitter's tint takes its colors from the tint field.
        emitter.getTint().setColors(this.tint);
        emitter.setContinuous(this.continuous);
      }
      this.effects.add(effect);
    }
  }

  public void setTint(float[] tint) {
    this.tint = tint;
  }

  public void setContinuous(boolean continuous) {
    this.continuous = continuous;
  }

  public void setEffectPath(String path) {
    this.effectPath = path;
  }

  public void setDragThreshold(int threshold) {
    this.dragThreshold = threshold;
  }

  @Override
  public void render() {
    // The clear color set next takes effect on the following frame's clear.
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    this.batch.begin();
    synchronized (lock) {
      // The loop walks mEffects while removing finished entries from this.effects, so removals do
      // not shift its index.
      ArrayList<ParticleEffect> mEffects = CollectionUtils.copyOf(this.effects);
      for (int index = 0; index < mEffects.size(); ++index) {
        ParticleEffect effect = mEffects.get(index);
        // Finished effects are disposed and dropped from effects rather than freed back to
        // effectPool.
        if (effect.isComplete()) {
          effect.dispose();
          this.effects.remove(effect);
        } else {
          // The frame's delta time both advances the particles and draws them.
          effect.draw(this.batch, Gdx.graphics.getDeltaTime());
        }
      }
    }
    this.batch.end();
  }

  @Override
  public void resize(int width, int height) {

  }

  @Override
  public void pause() {

  }

  @Override
  public void resume() {

  }
}
