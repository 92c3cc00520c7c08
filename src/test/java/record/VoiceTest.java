/*
 * Runs the voice panel end to end under Robolectric. A shadow microphone feeds a sine tone, and
 * holding the record button makes a take. The voice-change window that follows applies an effect
 * and saves a new MP3, which is then listed, renamed and deleted; a local song from a test
 * MediaStore provider reaches the same window. Recording works on another thread, so hold and
 * until advance the looper clock and real time together, and the lifting flag makes the last
 * microphone read block until the finished file has been checked. Two more tests cover a failing
 * microphone and a take under two seconds.
 */
package record;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galreria.funny.AppStart;
import com.galreria.funny.audio.AudioEffectItemLayout;
import com.galreria.funny.audio.AudioRecordPanel;
import com.galreria.funny.audio.VoiceChangeView;
import com.galreria.funny.firescreen.R;
import com.galreria.funny.main.MainActivity;
import com.galreria.funny.main.MainPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.music.MusicLibrary;
import app.music.MusicPickerDialog;
import app.privacy.PrivacyPolicy;
import app.recording.RecordingInfo;
import home.BlockItem;
import ui.ActivityTracker;
import ui.WindowStack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoiceTest {
    MainActivity activity;
    WindowStack stack;
    AudioRecordPanel panel;
    /**
     * Volatile because the test thread writes it while the microphone read on the recording thread
     * polls it.
     */
    volatile boolean lifting; // a read begun as the finger lifts lasts until this clears (at most 5 s)

    @Before
    public void openThePanel() {
        // The policy is marked agreed before the activity is built, and 3 s of looper time let its
        // posted startup work run.
        PrivacyPolicy.setPrivacyAgreed(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a 440 Hz tone, delivered at the real-time pace of 44.1 kHz
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Sample counter, kept across reads so the tone continues without a phase jump between
            // buffers.
            int t;
            @Override public int readInShortArray(short[] data, int off, int n, boolean blocking) {
                // Each read returns at most 4410 samples, 0.1 s at 44.1 kHz, and then sleeps 100
                // ms, which keeps delivery at real-time pace; a request for 8192 samples gets
                // 4410.
                n = Math.min(n, 4410);
                for (int i = 0; i < n; i++, t++) data[off + i] = (short) (8000 * Math.sin(t * 2 * Math.PI * 440 / 44100));
                // While lifting is set the read keeps sleeping, but for no more than about 5 s.
                long end = System.currentTimeMillis() + 5000;
                do {
                    try { Thread.sleep(100); } catch (InterruptedException ignored) { }
                } while (lifting && System.currentTimeMillis() < end);
                return n;
            }
        });
        // The voice block clicked on the main page opens the record panel, which is then the top
        // window.
        stack = ActivityTracker.getWindowStack();
        ((MainPage) stack.getTopWindow()).onBlockClick(new BlockItem(BlockItem.TYPE_VOICE, 0, 0, 0, 0, 0));
        panel = (AudioRecordPanel) stack.getTopWindow();
    }

    /** MediaStore with one song, the file Songs.path. */
    public static class Songs extends ContentProvider {
        /**
         * Must name an existing file before any query, since the row reads its length.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same single row, in MusicLibrary.COLUMNS order, whatever its
         * uri, selection or order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(MusicLibrary.COLUMNS);
            cursor.addRow(new Object[]{"Song", path, 2500L, new File(path).length(), "Me"});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each round advances the looper 50 ms and sleeps 50 ms, so work on either side gets up to 300
     * rounds, about 15 s of each clock, before the final check fails.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Holds the record button for ms (app clock and real time), then lets go. */
    void hold(long ms) throws InterruptedException {
        // For hold(2500) the loop runs 25 rounds, t = 0 to 2400; lifting turns true only at t =
        // 2400, so the read in flight when the finger lifts blocks until the test clears the flag.
        panel.recordButton.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (long t = 0; t < ms; t += 100) {
            lifting = t + 100 >= ms;
            idle(100);
            Thread.sleep(100);
        }
        panel.recordButton.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static boolean isMp3(File file) throws Exception {
        byte[] b = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
        // Passes only for files over 1000 bytes whose first 11 bits are all set, the MPEG audio
        // frame sync.
        return b.length > 1000 && (b[0] & 0xff) == 0xff && (b[1] & 0xe0) == 0xe0;
    }

    @Test
    public void aRecordingIsChangedSavedAsANewMp3AndListedRenamedAndDeleted() throws Exception {
        // 2500 ms is past the two-second minimum, so the take is kept and the voice window opens.
        hold(2500);
        File source = new File(panel.recorder.getFilePath());
        VoiceChangeView voice = (VoiceChangeView) stack.getTopWindow();
        long length = source.length(); // the take is whole when it is sent
        lifting = false;
        // Clearing lifting lets the blocked read return, and the 500 ms sleep lets the recorder
        // stop; an unchanged length shows nothing was added to the take after it was sent.
        Thread.sleep(500);
        assertTrue(isMp3(source) && source.length() == length);

        idle(600); // the first effect is selected
        ViewGroup page = voice.effectPager.pageLayouts.get(0);
        // The test relies on the first page ending with a locked effect and having an unlocked one
        // second.
        AudioEffectItemLayout locked = (AudioEffectItemLayout) page.getChildAt(page.getChildCount() - 1);
        AudioEffectItemLayout effect = (AudioEffectItemLayout) page.getChildAt(1);
        assertTrue(locked.getVoiceInfo().locked && !effect.getVoiceInfo().locked);
        AppStart.tap(locked); // the stand-in ad never fills: a locked effect stays locked and is not applied
        assertEquals(activity.getString(R.string.unlock_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(locked.getVoiceInfo().locked);
        assertFalse(voice.voiceInfo.isSameItem(locked.getVoiceInfo()));
        AppStart.tap(effect);
        assertTrue(voice.voiceInfo.isSameItem(effect.getVoiceInfo()));
        assertEquals(activity.getString(effect.getVoiceInfo().titleRes), voice.effectNameText.getText().toString());
        // Saving completes later, so the test waits for the success toast before reading the file.
        voice.findViewById(R.id.voice_record).performClick();
        until(() -> activity.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // The file is named after the window's title; bytes that differ from the take show the
        // effect was applied.
        File saved = new File(AudioPaths.getRecordDirPath(), voice.titleText.getText() + ".mp3");
        assertTrue(isMp3(saved));
        assertFalse(Arrays.equals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath())));

        voice.findViewById(R.id.voice_cancel).performClick();
        idle(500);

        // A local song: the panel's music button -> MusicPickerDialog over MediaStore -> Next -> the voice window.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // A copy of the saved MP3 serves as the song, and Songs registered under
        // MediaStore.AUTHORITY makes the picker's query return this one file.
        File local = new File(activity.getCacheDir(), "song.mp3");
        Files.copy(saved.toPath(), local.toPath());
        Songs.path = local.getPath();
        Robolectric.buildContentProvider(Songs.class).create(MediaStore.AUTHORITY);
        panel.findViewById(R.id.send_view).performClick();
        MusicPickerDialog picker = (MusicPickerDialog) stack.getTopWindow();
        until(() -> picker.items.size() == 1);
        // A RecyclerView creates view holders only after measure and layout, so the list is laid
        // out at 1080 by 1920 before row 0 is looked up.
        picker.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        picker.list.layout(0, 0, 1080, 1920);
        picker.list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewGroup actions = picker.getTitleBarInner().getActionBar();
        actions.getChildAt(actions.getChildCount() - 1).performClick(); // Next
        // Choosing the row and pressing Next opens a voice window on the local file and removes
        // the picker.
        idle(1000);
        VoiceChangeView song = (VoiceChangeView) stack.getTopWindow();
        assertEquals(local.getPath(), song.filePath);
        assertFalse(stack.hasWindow(MusicPickerDialog.class));
        song.findViewById(R.id.voice_cancel).performClick();
        idle(500);
        panel.findViewById(R.id.record_delete_view).performClick();
        RecordListWindow list = (RecordListWindow) stack.getTopWindow();
        until(() -> !list.records.isEmpty());
        // The first record listed is the MP3 saved above.
        RecordingInfo info = list.records.get(0);
        assertEquals(saved.getPath(), info.path);
        // Laid out for the same reason as the picker's list, so row 0 has a view holder.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 1920);
        RecordListWindow.RecordViewHolder row =
                (RecordListWindow.RecordViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(info.title, row.nameText.getText().toString());

        row.renameButton.performClick();
        // The rename dialog's view is an EditText, and its positive button applies the new name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("prank");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Renaming moves the file on disk to prank.mp3 and updates the same RecordingInfo's title
        // in place.
        File renamed = new File(AudioPaths.getRecordDirPath(), "prank.mp3");
        assertTrue(renamed.exists() && !saved.exists());
        assertEquals("prank", info.title);

        row.deleteButton.performClick();
        // The row leaves the list at once, while the file is removed later, hence the wait.
        assertTrue(list.records.isEmpty());
        until(() -> !renamed.exists());
    }

    @Test
    public void aTakeWhoseMicrophoneFailsShowsTheErrorAndIsNotSentWhenTheFingerMovesAndLifts() throws Exception {
        // Every read throws, so the take fails as soon as recording starts.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInShortArray(short[] data, int off, int n, boolean blocking) {
                throw new IllegalStateException("microphone busy");
            }
        });
        panel.recordButton.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        until(() -> activity.getString(R.string.record_failed_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, panel.recordingView.getVisibility());
        // The finger moves 5 px and lifts after 2.5 s, past the minimum length, yet the failed
        // take is not sent and the panel stays on top.
        panel.recordButton.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 5, 0));
        idle(2500);
        panel.recordButton.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 5, 0));
        idle(500);
        assertEquals(panel, stack.getTopWindow());
    }

    @Test
    public void aTakeUnderTwoSecondsIsDroppedWithTheMinimumDurationToast() throws Exception {
        // 1000 ms is under the two-second minimum, so the take is dropped with a toast and no
        // voice window opens.
        hold(1000);
        assertEquals(activity.getString(R.string.record_min_duration_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(panel, stack.getTopWindow());
    }
}
