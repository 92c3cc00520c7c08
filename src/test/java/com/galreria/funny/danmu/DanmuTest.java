/*
 * Drives the danmu feature through its windows: the chooser listing the seeded sets, the editor
 * that adds texts and deletes sets, and DanmuActivity, which scrolls the texts. Loading and saving
 * happen off the main thread, so each step is awaited by polling storage or list sizes while
 * idling the main looper. Closing both windows clears DanmuStorage.danmuCache, and the reopened
 * editor shows that the edit was read back from storage.
 */
package com.galreria.funny.danmu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.galreria.funny.danmu.bean.Danmu;
import com.galreria.funny.danmu.bean.DanmuText;
import com.galreria.funny.main.MainActivity;
import com.galreria.funny.main.MainPage;
import com.galreria.umeng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.privacy.PrivacyPolicy;
import home.BlockItem;
import ui.ActivityTracker;
import ui.dialog.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DanmuTest {
    /**
     * Each round checks the condition, sleeps 20 ms of real time and idles the main looper, until
     * the condition holds or SystemClock.uptimeMillis passes 10,000 ms ahead. The final assertion
     * fails the test on timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 10_000;
        while (!done.getAsBoolean() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends View> T find(View view, Class<T> type) {
        // This is a depth-first search that includes the view itself and returns the first match
        // or null.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static DanmuChooserView openChooser(MainPage page) throws InterruptedException {
        page.onBlockClick(new BlockItem(BlockItem.TYPE_DANMU, 0, 0, 0, 0, 0));
        DanmuChooserView chooser = (DanmuChooserView) ActivityTracker.getWindowStack().getTopWindow();
        // The sets load asynchronously, so the helper waits until more than one item is listed
        // before the test reads them.
        await(() -> chooser.items.size() > 1);
        return chooser;
    }

    static View row(DanmuChooserView chooser, int index) {
        // A fresh row view is built from the adapter, so clicks on it and on its children reach
        // the adapter's listeners.
        return chooser.adapter.getView(index, null, chooser.findViewById(R.id.grid_view));
    }

    @Test
    public void theSeededSetsAreListedAnEditIsSavedAndReadBackAndStartScrollsTheSetsText() throws Exception {
        PrivacyPolicy.setPrivacyAgreed(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainPage page = (MainPage) ActivityTracker.getWindowStack().getTopWindow();
        DanmuChooserView chooser = openChooser(page);
        // 6 seeded sets + the trailing "new set" entry; the first third is free, the rest locked.
        assertEquals(7, chooser.items.size());
        assertEquals("Happy birthday", chooser.items.get(0).title);
        assertFalse(chooser.items.get(0).loop);
        assertTrue(chooser.items.get(2).loop);
        // Row 2 is locked, so the tap asks for an unlock; that fails in this run and shows the
        // unlock_failed toast.
        row(chooser, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.unlock_failed), ShadowToast.getTextOfLatestToast());

        // Edit the first set: add a text through the input dialog.
        row(chooser, 0).findViewById(R.id.button_type_edit).performClick();
        DanmuEditView edit = (DanmuEditView) ActivityTracker.getWindowStack().getTopWindow();
        // The first set starts with four texts; the wait covers its asynchronous load.
        await(() -> edit.items.size() == 4);
        edit.findViewById(R.id.button_new_text).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        find(input.getWindow().getDecorView(), EditText.class).setText("Surprise!");
        input.findViewById(CommonDialog.positiveButtonId).performClick();
        // The confirmed text goes into the editor's list at once, but storage is written later, so
        // the check below waits for it.
        assertEquals(5, edit.items.size());
        await(() -> {
            for (Danmu danmu : DanmuStorage.readStoredDanmus(activity)) {
                // Set id 1 is the first set, the one being edited.
                for (DanmuText text : danmu.textList) if (danmu.id == 1 && "Surprise!".equals(text.text)) return true;
            }
            return false;
        });

        // Closing both windows drops the cache; reopened, the editor reads the text back from storage.
        edit.findViewById(R.id.button_close).performClick();
        chooser.findViewById(R.id.button_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After both windows close and one second passes, the cache is empty, so the reopened
        // editor must read from storage.
        assertTrue(DanmuStorage.danmuCache.isEmpty());
        chooser = openChooser(page);
        row(chooser, 0).findViewById(R.id.button_type_edit).performClick();
        DanmuEditView again = (DanmuEditView) ActivityTracker.getWindowStack().getTopWindow();
        await(() -> again.items.size() == 5);
        // The added text was appended, so it is the fifth entry, at index 4.
        assertEquals("Surprise!", again.items.get(4).text.text);
        again.findViewById(R.id.button_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Add a set through the "new set" row, then delete it through the editor's delete + confirmation.
        DanmuChooserView list = chooser;
        // The last row is the "new set" entry, which opens an empty editor.
        row(list, list.items.size() - 1).performClick();
        DanmuEditView added = (DanmuEditView) ActivityTracker.getWindowStack().getTopWindow();
        added.findViewById(R.id.button_new_text).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        find(text.getWindow().getDecorView(), EditText.class).setText("New set");
        text.findViewById(CommonDialog.positiveButtonId).performClick();
        // The new set gets its id once its first text is confirmed, and that id is used to find it
        // in storage.
        int id = added.currentDanmu.id;
        await(() -> DanmuStorage.readStoredDanmus(activity).stream().anyMatch(d -> d.id == id));
        // Clicking button_add and then confirming the dialog's positive button removes the set
        // from storage, as the wait below checks.
        added.findViewById(R.id.button_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(CommonDialog.positiveButtonId).performClick();
        await(() -> DanmuStorage.readStoredDanmus(activity).stream().noneMatch(d -> d.id == id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ActivityTracker.getWindowStack().getTopWindow() == list);
        // The editor has closed itself, and the chooser lists seven items again without the
        // deleted id.
        assertEquals(7, list.items.size());
        assertTrue(list.items.stream().noneMatch(o -> o.id == id));

        // Start: DanmuActivity opens and scrolls the chosen set's texts.
        chooser.findViewById(R.id.button_edit).performClick();
        // The chooser's button_edit starts DanmuActivity, which Robolectric records instead of
        // launching.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DanmuActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the recorded intent, so it receives whatever extras the
        // chooser put there.
        DanmuActivity danmu = Robolectric.buildActivity(DanmuActivity.class, started).setup().get();
        DanmuLayout layout = find(danmu.getWindow().getDecorView(), DanmuLayout.class);
        await(() -> layout.texts.size() == 5);
        // Two seconds of looper time after the five texts load let the scrolling view produce
        // items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(layout.danmuView.items.isEmpty());
    }
}
