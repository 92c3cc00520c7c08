/*
 * Runs a capture-then-compose flow in a custom window. The constructor inflates the layout, starts
 * the camera on the surface and shows the preview state. Start asks the camera for a picture,
 * onPhotoTaken swaps to the result state with the ghost layer visible, and save or share captures
 * GhostLayout as a bitmap and saves it asynchronously. Stack state changes reopen or close the
 * camera, and photoTaken keeps a finished photo from being replaced by the preview.
 */
package com.galreria.funny.ghost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.galreria.umeng.R;

import app.camera.CameraManager;
import app.funny.ImageUtils;
import app.image.save.StoreInfo;
import base.BaseDialog;
import base.DialogHost;
import util.ToastUtils;

/**
 * The ghost photo window: a camera preview; start takes the picture and lays the chosen ghost over
 * it in GhostLayout; save stores the composed picture in the gallery, share hands it to the share
 * job, remake goes back to the preview.
 */
@SuppressLint("ViewConstructor")
public class GhostPlayWindow extends BaseDialog implements View.OnClickListener, CameraManager.PhotoCallback {
    public final CameraManager camera;
    public final SurfaceView surfaceView;
    public final GhostLayout ghostLayout;
    public final ImageView photoView, ghostView;
    public final View startButton, saveButton, shareButton, remakeButton;
    public boolean photoTaken;
    public StoreInfo savedInfo;

    public GhostPlayWindow(Context context, DialogHost host) {
        // custom true means no title bar, so the inflated layout fills the window.
        super(context, host, true);
        View root = View.inflate(context, R.layout.ghost_play_window, null);
        setContentView(root);

        surfaceView = root.findViewById(R.id.ghost_play_surface_view);
        ghostLayout = root.findViewById(R.id.ghost_play_ghost_layout);
        photoView = root.findViewById(R.id.ghost_play_photo_view);
        ghostView = root.findViewById(R.id.ghost_play_ghost_view);
        startButton = root.findViewById(R.id.ghost_play_start_button);
        saveButton = root.findViewById(R.id.ghost_play_save_button);
        shareButton = root.findViewById(R.id.ghost_play_share_button);
        remakeButton = root.findViewById(R.id.ghost_play_remake_button);
        startButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        remakeButton.setOnClickListener(this);

        camera = new CameraManager();
        camera.bindHolder(surfaceView.getHolder());
        camera.start();
        showPreview();
    }

    public void setGhost(int ghostRes) {
        ghostView.setImageResource(ghostRes);
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // States 1 and 2 reopen the camera only while no photo is shown; states 4 and 5 close it.
        if (state == 1 || state == 2) {
            if (!photoTaken) {
                camera.start();
                camera.openCamera();
            }
        } else if (state == 4 || state == 5) {
            camera.closeCamera();
        }
    }

    public final void showPreview() {
        // Resets to the preview state: clears the photo and the saved info, hides the ghost layer
        // and shows only the enabled start button.
        photoTaken = false;
        savedInfo = null;
        photoView.setImageBitmap(null);
        ghostLayout.setVisibility(View.INVISIBLE);
        startButton.setEnabled(true);
        startButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        remakeButton.setVisibility(View.GONE);
    }

    @Override
    public void onPhotoTaken(Bitmap bitmap) {
        // Without a picture (no camera) the ghost is laid over a blank photo.
        photoTaken = true;
        // The camera closes once a picture arrives. It reopens only on remake, or on a later stack
        // state while photoTaken is false.
        camera.closeCamera();
        photoView.setImageBitmap(bitmap);
        ghostLayout.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        remakeButton.setVisibility(View.VISIBLE);
    }

    public final void save(boolean temp, boolean share) {
        // Captures GhostLayout as drawn rather than the raw picture; a null capture shows a
        // failure toast and stops.
        Bitmap bitmap = ghostLayout.captureBitmap();
        if (bitmap == null) {
            ToastUtils.show(R.string.save_failed);
            return;
        }
        ImageUtils.saveBitmapAsync(getContext(), bitmap, temp, info -> {
            savedInfo = info;
            // The share is sent only when the save produced a uri; the saved info is kept either
            // way.
            if (share && info.uri != null) {
                ImageUtils.shareImage(info);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ghost_play_start_button) {
            // Disabled until showPreview runs again, so a second tap cannot request another
            // picture.
            startButton.setEnabled(false);
            camera.takePicture(this);
        } else if (id == R.id.ghost_play_save_button) {
            save(false, false);
        } else if (id == R.id.ghost_play_share_button) {
            // Sharing saves with temp true; the plain save uses temp false.
            save(true, true);
        } else if (id == R.id.ghost_play_remake_button) {
            showPreview();
            // Remake restarts and reopens the camera after showPreview has cleared photoTaken.
            camera.start();
            camera.openCamera();
        }
    }
}
