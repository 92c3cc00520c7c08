package app.music;

/**
 * Told the path of the song picked in MusicPickerDialog (null when nothing was selected).
 */
public interface MusicPickListener {
    void onMusicPicked(String path);
}
