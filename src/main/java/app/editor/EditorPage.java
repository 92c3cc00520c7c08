/*
 * Lets the user load one image, crop it if wanted, choose a pen colour, and hand its Sobel edge
 * image on. loadUri and the crop callback put a bitmap in currentBitmap and call processBitmap.
 * processBitmap clears edgeImage, shows the loading view and computes the edges in the background.
 * Every outside action (picking, cropping, the colour picker, showing the result, the close
 * notice) goes out as a Message through sendMessage. The done button reuses edgeImage when it is
 * ready and otherwise recomputes it first; handing the result over sets saveRequested, so hiding
 * the page later sends MSG_EDITOR_CLOSED.
 */
package app.editor;

import base.BaseDialog;
import base.DialogHost;
import image.EdgeImage;
import app.funny.IdConstants;
import app.handler.HandlerMessages;
import message.MessageCodes;
import app.photo.PickResultCallback;
import app.photo.PickerOptions;
import app.picker.PickerMessages;
import app.picker.PopupOptions;
import util.ThreadUtils;
import util.ToastUtils;
import app.crop.BitmapCallback;
import app.crop.CropRequest;
import image.ImageRequest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.galreria.funny.sobel.Sobel;
import com.galreria.widget.loading.LoadingLayout;
import com.galreria.umeng.R;

import java.util.ArrayList;

/**
 * 编辑者页面
 */
@SuppressLint("ViewConstructor")
public class EditorPage extends BaseDialog implements View.OnClickListener {

    public final LoadingLayout loadingLayout;
    public final ImageView imageView;
    public final View colorView;
    public final CheckBox colorCheckBox;

    // original bitmap
    public Bitmap originalBitmap;
    // edited bitmap
    public volatile Bitmap currentBitmap;
    /**
     * Volatile, as is currentBitmap, because computeEdgeImage writes from the background task
     * while click handlers read. Null means the edges of currentBitmap are not ready, failed, or
     * were already handed over.
     */
    public volatile EdgeImage edgeImage;
    public int penColor;
    /**
     * Set by saveEdgeImage and read by onStateChanged when the page hides.
     */
    public boolean saveRequested = false;

    public EditorPage(Context context, DialogHost dialogHost) {
        super(context, dialogHost, true);
        View content = View.inflate(context, R.layout.editor_page, null);
        setContentView(content);
        View actionBar = content.findViewById(R.id.action_bar);
        setTitleView(actionBar);

        content.findViewById(R.id.action_back).setOnClickListener(this);
        content.findViewById(R.id.btn_done).setOnClickListener(this);
        content.findViewById(R.id.btn_edit).setOnClickListener(this);
        content.findViewById(R.id.btn_open).setOnClickListener(this);
        loadingLayout = content.findViewById(R.id.loading_layout);

        imageView = content.findViewById(R.id.image_view);
        imageView.setOnClickListener(this);

        colorView = content.findViewById(R.id.color_btn);
        colorView.setOnClickListener(this);
        colorCheckBox = content.findViewById(R.id.cb_color_check);
        // The listener is attached before the saved state is restored below, so restoring a
        // checked state writes the same value back through saveColorCheck.
        colorCheckBox.setOnCheckedChangeListener(this::onCheckChanged);

        colorCheckBox.setChecked(SketchPreferences.isRandomColor(context));
        penColor = SketchPreferences.getPenColor(context);
        colorView.setBackgroundColor(penColor);
    }

    // the cropped bitmap replaces the current one, the original stays
    private void onBitmapCropped(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        currentBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Passing the new bitmap means a computation still running for the previous one finishes
        // without its result being stored.
        processBitmap(bitmap, null);
    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        saveColorCheck(isChecked);
    }

    private void onUrisReceived(ArrayList<Uri> uriList) {
        if (!uriList.isEmpty()) {
            loadUri(uriList.get(0));
        }
    }

    /**
     * Runs on the background task started by processBitmap and replaces edgeImage from there,
     * unless currentBitmap was replaced meanwhile. A failure (e.g. libsobel not loaded) leaves
     * edgeImage null, so the loading view still hides.
     */
    private void computeEdgeImage(Bitmap bitmap) {
        try {
            EdgeImage image = Sobel.sobel(bitmap);
            if (bitmap == currentBitmap) {
                edgeImage = image;
            }
        } catch (Throwable e) {
            edgeImage = null;
        }
    }

    /**
     * computeEdgeImage catches every Throwable, so a failure does not skip this step and the
     * loading view still hides. The optional runnable is how onProcessClick goes on to
     * saveEdgeImage.
     */
    private void processEnd(Runnable runnable) {
        loadingLayout.hideLoading();
        if (runnable != null) {
            runnable.run();
        }
    }

    private void receiveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // A newly loaded image becomes both the crop source and the displayed bitmap, which
        // discards any earlier crop.
        originalBitmap = bitmap;
        currentBitmap = bitmap;
        imageView.setImageBitmap(currentBitmap);

        processBitmap(currentBitmap, null);
    }

    // process the image bitmap
    public final void processBitmap(Bitmap bitmap, Runnable runnable) {
        loadingLayout.showLoading();
        // The edges of the previous bitmap no longer hold.
        edgeImage = null;
        // computeEdgeImage is the work and processEnd the follow-up. The bitmap parameter is
        // captured here, so a later change to currentBitmap does not change what is processed.
        ThreadUtils.executeThen(
                () -> computeEdgeImage(bitmap),
                () -> processEnd(runnable));
    }

    public final void showErrorToast() {
        ToastUtils.show(R.string.please_open_image_first);
    }

    public final void loadUri(Uri uri) {
        if (uri == null) {
            return;
        }
        // The image is requested within 720 by 1280 pixels with its aspect ratio kept.
        int width = 720;
        int height = 1280;
        ImageRequest.ofSized(uri, width, height)
                .setKeepAspectRatio(true)
                .intoCallback(this::receiveBitmap);
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // Only a page that has handed a result over reports its closing.
        if (state == STATE_HIDDEN && saveRequested) {
            sendMessage(MessageCodes.MSG_EDITOR_CLOSED);
        }
    }

    public final void applyColor(int color) {
        penColor = color;
        colorView.setBackgroundColor(penColor);
        colorCheckBox.setChecked(false); // change manual
        SketchPreferences.setPenColor(getContext(), penColor);
        // setChecked(false) fires onCheckChanged only when the box was checked, so the random flag
        // is also cleared here explicitly and stays false in either case.
        SketchPreferences.setRandomColor(getContext(), false);
    }

    // choose the pen color
    public final void pickColor() {
        PopupOptions options = new PopupOptions();
        options.alphaEnabled = true;
        options.color = penColor; // start colour
        // The chosen colour comes back through applyColor, which shows and stores it.
        options.listener = this::applyColor;

        Message message = Message.obtain();
        message.what = PickerMessages.MSG_COLOR_PICKER;
        message.obj = options;
        sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_back) { // close the editor page
            dismiss();
        } else if (id == R.id.btn_done) { // process the current image
            onProcessClick();
        } else if (id == R.id.image_view) { // pick image
            pickImage();
        } else if (id == R.id.btn_open) { // pick image
            pickImage();
        } else if (id == R.id.btn_edit) { // open the crop page
            editImage();
        } else if (id == R.id.color_btn) { // choose color
            pickColor();
        }
    }

    // open the crop page
    public final void editImage() {
        // With no image there is nothing to crop, so the user is told and the picker opens
        // instead.
        if (currentBitmap == null) {
            showErrorToast();
            pickImage();
            return;
        }
        final BitmapCallback callback = new BitmapCallback() {
            @Override
            public void bitmapReceived(Bitmap bitmap) {
                onBitmapCropped(bitmap);
            }
        };
        final CropRequest request = new CropRequest();
        request.callback = callback;
        // Each crop starts from the loaded image, not from currentBitmap, so repeated crops do not
        // compound.
        request.bitmap = originalBitmap;

        final Message message = Message.obtain();
        message.what = HandlerMessages.MSG_CROP;
        message.obj = request;
        sendMessage(message);
    }

    public final void saveColorCheck(boolean checked) {
        SketchPreferences.setRandomColor(getContext(), checked);
    }

    public final void onProcessClick() {
        if (currentBitmap == null) { // no image available
            showErrorToast();
            pickImage();
            return;
        }
        // A null edgeImage means edges are being computed, failed, or were already handed over;
        // recomputing and then saving as the follow-up covers each case.
        if (edgeImage == null) {
            processBitmap(currentBitmap, this::saveEdgeImage);
        } else {
            saveEdgeImage();
        }
    }

    // open gallery for image picking
    public final void pickImage() {
        final PickResultCallback callback = new PickResultCallback() {
            @Override
            public void onUrisPicked(ArrayList<Uri> uriList) {
                onUrisReceived(uriList);
            }
        };

        final PickerOptions options = new PickerOptions();
        // One image only; onUrisReceived uses just the first uri.
        options.maxCount = 1;
        options.resultCallback = callback;

        final Message message = Message.obtain();
        message.obj = options;
        message.what = HandlerMessages.MSG_PICKER;

        sendMessage(message);
    }

    // hand the edged image over
    public final void saveEdgeImage() {
        saveRequested = true;
        final Message msg = Message.obtain();
        msg.what = IdConstants.SHOW_SKETCH_RESULT;
        msg.obj = edgeImage;
        sendMessage(msg);
        // Cleared after sending, so the next done click recomputes the edges; the message keeps
        // its own reference to the handed-over image.
        edgeImage = null;
    }
    
}
