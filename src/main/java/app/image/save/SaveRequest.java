/*
 * Mutable options for ImageSaver.saveImage, which fills an empty directory or name and a
 * non-positive timestamp in place.
 */
package app.image.save;

public class SaveRequest {
    public SaveLocation location = SaveLocation.NORMAL;
    public String directory;
    public String fileName;
    public long timestamp;
    public boolean deleteAfterSave = false;

    public SaveRequest setLocation(SaveLocation location) {
        this.location = location;
        return this;
    }
}
