package app.lighter;

/**
 * One lighter entry. Its index matches the value saved by LighterPrefs.setType.
 */
public class LighterInfo {
   public int index; // - from 1
   public int skinRes; // lighter skin resource
   public int headRes; // lighter head resource
   public int bodyRes; // lighter body resource

   public boolean selected; // - used to show selected status
   public boolean locked; // - needs unlocking before use
}
