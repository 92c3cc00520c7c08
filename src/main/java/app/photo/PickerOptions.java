package app.photo;

public class PickerOptions {
   public PickResultCallback resultCallback;
   public PickResultHolder resultHolder; // - result holder instance
   public int maxCount = 1; // - total number of photos that can be picked
   public int minCount = 1; // - least number of photos that can be picked
   public int nextMsgType = 0;  // - message type to launch the next page
   public boolean cropEnabled = true;

   /**
    * Only more than one allowed photo counts as multi-select. With maxCount 1, a new pick replaces
    * the previous one.
    */
   public boolean isMultiSelect() {
      return maxCount > 1;
   }
}
