/*
 * Robolectric end-to-end test of the sketch feature with native graphics. It serves a generated
 * photo through the Media provider, picks a pen colour and turns the photo into an edge image. It
 * then lets the renderer draw that image frame by frame, saves the result and shares it. The
 * content resolver is wired so that reading photo id 1 returns PNG bytes and writing to the
 * inserted id 2 fills an in-memory gallery stream.
 */
package app.editor;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galreria.color.picker.ColorPickerLayout;
import com.galreria.funny.firescreen.R;
import com.galreria.funny.main.MainActivity;
import com.galreria.funny.main.MainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.photo.PhotoPickerFragment;
import app.privacy.PrivacyPolicy;
import base.BaseHandler;
import home.BlockItem;
import message.MessageCodes;
import ui.ActivityTracker;
import ui.WindowStack;
import ui.dialog.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchTest {
    /** MediaStore with one photo (id 1); an insert gets id 2. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same single row, whatever the selection, so the picker always
         * lists one photo with id 1.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row has three values, and MatrixCursor rejects a row whose length differs from
            // the projection's column count.
            cursor.addRow(new Object[]{1L, "cam", "Camera"});
            return cursor;
        }
        /**
         * Every insert returns id 2, the URI whose output stream the test registers as the
         * gallery.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 2); }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Idles the main looper and sleeps 20 ms in turn, up to 500 rounds (about ten seconds), so
     * both main-thread messages and background threads make progress. The final assert fails the
     * test on timeout.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aPickedPhotoBecomesAnEdgeDrawingThatIsSavedToTheGalleryAndShared() throws Exception {
        PrivacyPolicy.setPrivacyAgreed(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Grants image read permission and registers Media under the MediaStore authority, so the
        // picker's queries reach it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        // the photo: white, with a black square from 16 to 47
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // Pixels 16 through 47 on both axes are black, so on the 64 px photo the square's outline
        // lies at 16 and 47.
        for (int y = 16; y < 48; y++) for (int x = 16; x < 48; x++) photo.setPixel(x, y, Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photoUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        // Each read of photo id 1 gets a new stream over the same PNG bytes, so repeated opens all
        // succeed.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(photoUri,
                () -> new ByteArrayInputStream(png.toByteArray()));
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Whatever the app writes to id 2 lands in gallery for the decode check later on.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), gallery);
        ArrayList<Intent> shared = new ArrayList<>();
        // Records each intent sent with MessageCodes.SHARE, so sharing is checked without a real
        // share sheet.
        new BaseHandler() {
            { registerMessage(MessageCodes.SHARE); }
            @Override public void handleMessage(Message msg) { shared.add((Intent) msg.obj); }
        };

        // Opens the sketch editor the way the main page does for a grid click; the other numbers
        // of the BlockItem are all 0.
        WindowStack stack = ActivityTracker.getWindowStack();
        ((MainPage) stack.getTopWindow()).onBlockClick(new BlockItem(BlockItem.TYPE_SKETCH, 0, 0, 0, 0, 0));
        EditorPage editor = (EditorPage) stack.getTopWindow();
        // the pen colour: color_btn -> the colour picker -> a touch on its plane -> OK stores it, random colour off
        editor.findViewById(R.id.color_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog colorDialog = ShadowDialog.getLatestDialog();
        ColorPickerLayout colors = find(colorDialog.getWindow().getDecorView(), ColorPickerLayout.class);
        View plane = colors.getChildAt(0); // the saturation/value plane
        // A touch near the top right of the plane, 90% across and 10% down, must pick a colour
        // other than #323232, as the assertions below require.
        plane.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                plane.getWidth() * 0.9f, plane.getHeight() * 0.1f, 0));
        colorDialog.findViewById(CommonDialog.positiveButtonId).performClick();
        assertNotEquals(Color.parseColor("#323232"), colors.getColor());
        assertEquals(colors.getColor(), SketchPreferences.getPenColor(activity));
        assertFalse(SketchPreferences.isRandomColor(activity));
        // btn_open pushes the photo picker as the top window; its list fills asynchronously from
        // Media.
        editor.findViewById(R.id.btn_open).performClick();
        PhotoPickerFragment picker = (PhotoPickerFragment) stack.getTopWindow();
        until(() -> !picker.photoList.photos.isEmpty());
        // Checking the one photo and pressing next returns to the editor, which then builds
        // edgeImage in the background.
        picker.onPhotoChecked(picker.photoList.photos.get(0));
        picker.nextButton.performClick();
        assertEquals(editor, stack.getTopWindow());
        until(() -> editor.edgeImage != null);

        // edges follow the photo's pixels: marked on the square's outline, not on flat areas
        int[][] edges = editor.edgeImage.edges;
        int w = editor.edgeImage.width, h = editor.edgeImage.height;
        // edges holds 0 or 1 per pixel, indexed [row][column]. With a 64 px edge image, w / 4 is
        // 16, the square's left side, so that pixel or its left neighbour must be 1; the OR
        // accepts either side of the boundary.
        assertEquals(1, edges[h / 2][w / 4] | edges[h / 2][w / 4 - 1]);
        // Taking w and h as 64, no edge may lie at (8, 32) in white, at (32, 32) inside the square
        // or at (32, 8) above it, so the three values must sum to 0.
        assertEquals(0, edges[h / 2][w / 8] + edges[h / 2][w / 2] + edges[h / 8][w / 2]);

        editor.findViewById(R.id.btn_done).performClick();
        SketchDialogView sketch = (SketchDialogView) stack.getTopWindow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the 3-2-1 countdown
        SketchRenderer renderer = sketch.sketchSurface.renderer;
        // Sets the renderer to 400 by 400, the size of the frame bitmap drawn into below.
        renderer.setViewSize(400, 400);
        int[] finishes = {0};
        SketchStateListener shown = renderer.listener;
        // Wraps the original listener: reports of state 5 are counted, and every state is still
        // passed on, so the dialog reacts as usual.
        renderer.setListener(state -> { finishes[0] += state == 5 ? 1 : 0; shown.onSketchState(state); });
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Draws up to 1000 frames into a bitmap canvas until the renderer's state reaches 5.
        for (int i = 0; i < 1000 && renderer.state != 5; i++) {
            renderer.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idle(); // the told state is read when the message runs
        }
        assertEquals(1, finishes[0]); // the finish is told once, though the grid ran out mid-frame
        Bitmap drawing = renderer.getBitmap();
        // The pixel on the square's left edge, or its left neighbour, must have been painted,
        // while the centre of the square stays fully transparent.
        assertNotEquals(0, Color.alpha(drawing.getPixel(w / 4, h / 2) | drawing.getPixel(w / 4 - 1, h / 2)));
        assertEquals(0, Color.alpha(drawing.getPixel(w / 2, h / 2)));
        assertNotNull(sketch.resultView.getDrawable()); // the finished drawing is shown

        // sketch_store writes through the resolver to id 2. The toast marks completion, and the
        // written bytes must decode as an image.
        sketch.findViewById(R.id.sketch_store).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size()));
        assertTrue(shared.isEmpty()); // storing does not open the share sheet

        // external storage away at the first share: nothing to share; back again: the share goes out
        ShadowEnvironment.setExternalStorageState("unknown");
        // With the storage state unknown, the share must send nothing. The one-second real sleep
        // gives any background attempt time to end before idling and checking.
        sketch.findViewById(R.id.sketch_share).performClick();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shared.isEmpty());
        // Once storage is mounted again, the same button sends one share intent, which the handler
        // records.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sketch.findViewById(R.id.sketch_share).performClick();
        until(() -> !shared.isEmpty());
        assertNotNull(shared.get(0));
    }
}
