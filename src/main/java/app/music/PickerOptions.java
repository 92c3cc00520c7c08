/*
 * Configures the music picker: whether picking dismisses it and who receives the picked path.
 */
package app.music;

public class PickerOptions {

    public boolean closeOnPick = true;
    public MusicPickListener listener;
}
