/*
 * Shows a camera preview under an XrayScanView and moves through the PanelState phases as the view
 * reports its own. A tap on the status image starts or cancels a scan. onPhaseEnd then turns the
 * end of Scan into startAnalyzing and the end of Analyze into showResult, while onPhaseStart
 * starts the looping analyze sound. All methods share one SoundPool with two loaded sounds, and
 * the stream ids kept in fields let any step stop a loop. Host lifecycle states drive the camera
 * and release the sounds, and setupWindow gives the view its colour and image.
 */
package com.galreria.funny.xray;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.SoundPool;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import app.camera.CameraManager;

import com.galreria.umeng.R;

import app.util.ResourceHelper;

import app.xray.ScanState;
import app.xray.XrayType;

import base.BaseDialog;
import base.DialogHost;

@SuppressLint("ViewConstructor")
public class XrayScanPanel extends BaseDialog implements View.OnClickListener, XrayScanView.ScanListener {
    public PanelState state;
    public XrayType type;
    public final SoundPool soundPool;
    public final int scanSoundId, analyzeSoundId;
    /**
     * Stream ids of the two looping sounds, 0 when none was started or play failed; stopSound
     * skips 0, and the ids are not cleared after a stop.
     */
    public int scanSoundStream, analyzeSoundStream;
    public final CameraManager scanner;
    public final XrayScanView scanView;
    public final View startButton;
    public final ImageView statusImage;

    public XrayScanPanel(Context context, DialogHost host) {
        super(context, host, true);
        state = PanelState.Idle;

        View view = View.inflate(context, R.layout.panel_xray_scan, null);
        setContentView(view);

        View back = view.findViewById(R.id.scan_header_back);
        setTitleView(back);

        startButton = view.findViewById(R.id.scan_start_button);
        startButton.setOnClickListener(this);

        SurfaceView surfaceView = view.findViewById(R.id.scan_surfaceview);
        // The preview surface is bound and the manager started here, but the camera itself is
        // opened only from onStateChanged when the dialog is shown or resumed.
        scanner = new CameraManager();
        scanner.bindHolder(surfaceView.getHolder());
        scanner.start();

        statusImage = view.findViewById(R.id.scan_status_image);
        statusImage.setOnClickListener(this);
        scanView = view.findViewById(R.id.scan_view);
        scanView.setListener(this);

        // Two streams, one for each looping sound; the pool stays usable until releaseSounds ends
        // it.
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        scanSoundId = soundPool.load(context, R.raw.xray_scan, 1);
        analyzeSoundId = soundPool.load(context, R.raw.xray_analyze, 1);
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // States 1 and 2 reopen the camera only when no scan is running. States 4 and 5 close it.
        // State 4 (closing) also releases the SoundPool and stops the scan view; state 5 (paused)
        // only stops the sounds and ends a running scan, so scans after a pause still sound.
        switch (state) {
            case STATE_SHOWN:
            case STATE_RESUMED: {
                // Analyzing and Done also skip this, so a panel that showResult left in Done keeps
                // its camera closed.
                if (this.state == PanelState.Idle) {
                    scanner.start();
                    scanner.openCamera();
                }
                break;
            }
            case STATE_HIDDEN:
            case STATE_PAUSED:
                scanner.closeCamera();
                if (state == STATE_HIDDEN) {
                    releaseSounds();
                    scanView.stop();
                } else if (this.state == PanelState.Scanning) {
                    // stopScanning resets the state to Idle, so the next resume reopens the
                    // camera.
                    stopScanning();
                } else {
                    // In Analyzing or Done the state is kept, so an analyze loop stopped here is
                    // not restarted on resume.
                    stopSound(scanSoundStream);
                    stopSound(analyzeSoundStream);
                }
                break;
        }
    }

    /**
     * Reached from onPhaseEnd when Analyze ends; finishScan leaves the view drawing the whole
     * image, and the start button shown here closes the dialog when tapped.
     */
    public final void showResult() {
        state = PanelState.Done;
        scanner.closeCamera();
        startButton.setVisibility(View.VISIBLE);
        scanView.finishScan();
        stopSound(analyzeSoundStream);
    }

    /**
     * Taps while Analyzing or Done do nothing, so an analysis cannot be cancelled here.
     */
    public final void onScanButtonClick() {
        if (state == PanelState.Idle) {
            startScanning();
        } else if (state == PanelState.Scanning) {
            stopScanning();
        }
    }

    /**
     * Loop -1 repeats the sound until it is stopped; both volumes and the rate are 1, priority 1.
     * Returns the stream id, or 0 when play fails or throws.
     */
    public final int playSound(int soundId) {
        try {
            return soundPool.play(soundId, 1, 1, 1, -1, 1);
        } catch (Throwable ignored) {}
        return 0;
    }

    /**
     * Called when Scan ends. Hiding the status image removes the cancel control; the analyze sound
     * starts later from onPhaseStart, once the view's reveal step gives way to Analyze.
     */
    public final void startAnalyzing() {
        state = PanelState.Analyzing;
        statusImage.setVisibility(View.INVISIBLE);
        scanView.startPreAnalyze();
        stopSound(scanSoundStream);
    }

    /**
     * The status image switches to its stop picture so the next tap cancels; the scan stream id is
     * kept so startAnalyzing or stopScanning can stop it.
     */
    public final void startScanning() {
        state = PanelState.Scanning;
        startButton.setVisibility(View.INVISIBLE);
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.bg_xray_camera_stop);
        scanView.startScan();
        scanSoundStream = playSound(scanSoundId);
    }

    public final void releaseSounds() {
        stopSound(scanSoundStream);
        stopSound(analyzeSoundStream);
        try {
            soundPool.release();
        } catch (Throwable ignored) {}
    }

    public final void stopScanning() {
        state = PanelState.Idle;
        startButton.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.bg_xray_camera_start);
        scanView.stop();
        stopSound(scanSoundStream);
        stopSound(analyzeSoundStream);
    }

    public final void stopSound(int streamId) {
        if (streamId != 0) {
            try {
                soundPool.stop(streamId);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Scan ends after two 3000 ms passes and Analyze after one 10000 ms pass; the reveal step
     * between them never reports an end.
     */
    @Override
    public void onPhaseEnd(ScanState state) {
        if (state == ScanState.Scan) {
            startAnalyzing();
        } else if (state == ScanState.Analyze){
            showResult();
        }
    }

    /**
     * The start button, shown again by stopScanning and showResult, closes the dialog; the status
     * image toggles scanning.
     */
    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.scan_start_button) {
            dismiss();
        } else if (id == R.id.scan_status_image) {
            onScanButtonClick();
        }
    }

    /**
     * The colour goes to the view's reveal paint, not its View background, and the image is laid
     * out again on the view's next draw.
     */
    public void setupWindow(XrayType type) {
        this.type = type;
        scanView.setBackgroundColor(type.color);
        scanView.setAnalyzeImage(ResourceHelper.getDrawable(type.thumbRes));
    }

    /**
     * Only Analyze has a sound; it loops until showResult, stopScanning or a pause stops it.
     */
    @Override
    public void onPhaseStart(ScanState state) {
        if (state == ScanState.Analyze) {
            analyzeSoundStream = playSound(analyzeSoundId);
        }
    }

    public enum PanelState {
        Idle, Scanning, Analyzing, Done
    }
}
