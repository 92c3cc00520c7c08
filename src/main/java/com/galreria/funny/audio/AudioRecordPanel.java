/*
 * Shows a recording dialog whose record button drives an AudioRecorder. onRecordStart checks the
 * audio permission, deletes any file at the target path, starts the recorder and starts a 100 ms
 * timer that refreshes the elapsed time and the volume icon; onRecordFinish stops both. A take of
 * at least two seconds that was not cancelled is passed on as an OPEN_VOICE_CHANGE_WINDOW message,
 * and files chosen in the music picker go the same way. startTime is shared by the timer and
 * onRecordFinish, so onRecordStart must set it before the timer runs. Pausing or leaving the
 * dialog cancels a take, and hiding it after any send posts MSG_RECORD_SENT.
 */
package com.galreria.funny.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreria.funny.R;

import base.BaseDialog;
import host.ColorLayoutHost;
import base.DialogHost;

import util.CollectionUtils;
import util.ThreadUtils;
import util.ToastUtils;

import files.FileUtils;

import app.funny.IdConstants;

import record.AudioFormat;
import record.AudioPaths;
import record.WindowRequest;

import app.handler.HandlerMessages;

import app.music.PickerOptions;

import permission.PermissionCodes;
import permission.PermissionUtils;

import message.MessageCodes;

/**
 * 录音面板
 */
@SuppressLint("ViewConstructor")
public class AudioRecordPanel extends BaseDialog implements ColorLayoutHost.ColorSelectCallback, View.OnClickListener, AudioRecordButton.RecordListener, AudioRecorder.RecordListener {

    /**
     * Uptime in milliseconds when the current take began. A value of zero or less means it is not
     * yet set, and the timer then uses its first tick as the start.
     */
    public long startTime;

    /**
     * Runs on the dialog's own message queue about every 100 ms while recording. Each tick either
     * ends the take at the 180-second cap or shows the elapsed time and a volume icon and
     * reschedules itself. At the cap the take is reported as not cancelled, so it is sent: at
     * 180000 ms the toast shows and onRecordFinish(false) stops the timer.
     */
    public final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (startTime <= 0) {
                startTime = SystemClock.uptimeMillis();
            }

            long duration = SystemClock.uptimeMillis() - startTime;
            if (duration >= 180 * DateUtils.SECOND_IN_MILLIS) {

                ToastUtils.show(R.string.record_max_hint);
                onRecordFinish(false);

            } else {
                timeText.setText(CollectionUtils.formatDuration(duration, false));

                // Removing any queued copy first keeps at most one tick pending, so ticks never
                // multiply.
                removeCallbacks(timerTask);

                // getVolume caps the level at 90 and it is never below 0, so AudioPaths maps a
                // value in that range to an icon.
                int levelIcon = AudioPaths.getLevelIcon(recorder.getVolume());
                volumeImage.setImageResource(levelIcon);

                postDelayed(timerTask, 100);
            }
        }
    };

    /**
     * Records MP3. The recorder reports start, stop and error back to this panel through the
     * listener field set in the constructor.
     */
    public final AudioRecorder recorder = new AudioRecorder(AudioFormat.MP3);

    public final View recordingView;
    public final View pauseView;
    public final View resumeView;
    public final ImageView volumeImage;
    public final TextView timeText;
    public final View idleView;
    public final AudioRecordButton recordButton;

    /**
     * Becomes true at the first send and is never cleared here, so every later STATE_HIDDEN of
     * this dialog posts MSG_RECORD_SENT.
     */
    public boolean recordSent = false;

    public AudioRecordPanel(Context context, DialogHost host) {
        super(context, host, true);

        @SuppressLint("InflateParams") View contentView = View.inflate(getContext(), R.layout.layout_audio_record_panel, null);
        setContentView(contentView);

        View colorsView = contentView.findViewById(R.id.text_select_panel_layout);
        setTitleView(colorsView);

        View backView = contentView.findViewById(R.id.text_align_back_view);
        backView.setOnClickListener(this);

        View sendView = contentView.findViewById(R.id.send_view);
        sendView.setOnClickListener(this);

        View deleteView = contentView.findViewById(R.id.record_delete_view);
        deleteView.setOnClickListener(this);

        recordButton = contentView.findViewById(R.id.record_confirm_view);
        recordButton.setListener(this);
        recorder.listener = this;

        recordingView = contentView.findViewById(R.id.recording_view);
        pauseView = contentView.findViewById(R.id.interrupt_view);
        resumeView = contentView.findViewById(R.id.resume_view);

        volumeImage = contentView.findViewById(R.id.volume_image);
        timeText = contentView.findViewById(R.id.duration_view);
        idleView = contentView.findViewById(R.id.record_hint);

        // 初始为非录制状态
        setRecordingState(false);
    }

    /**
     * Refuses a new take while the button still reports one in progress.
     */
    @Override
    public boolean canRecord() {
        return !recordButton.isRecording();
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);

        // Pausing and leaving end the current take as cancelled. Hiding reports only after a
        // recording has been sent.
        if (state == STATE_PAUSED) {

            onRecordFinish(true);

        } else if (state == STATE_LEAVING) {
            onRecordFinish(true);
        } else if (state == STATE_HIDDEN && recordSent) {
            sendMessage(MessageCodes.MSG_RECORD_SENT);
        }
    }

    /**
     * The button is reset too, so lifting the finger later does not send the failed take.
     */
    @Override
    public void onError() {
        recordButton.cancelRecord();
        onRecordFinish(true);
        ToastUtils.show(R.string.record_failed_hint);
    }

    /**
     * Ends a take from the button, the timer cap, an error or a state change. The recorder is
     * stopped first, which waits for its thread to finish the file, and only then is the length
     * checked. A take under 2000 ms, for example 1500 ms, only shows a toast and is never sent,
     * whether or not it was cancelled. Without the audio permission the take counts as cancelled.
     */
    @Override
    public void onRecordFinish(boolean cancelled) {
        // 没有录音权限，直接取消录制
        if (!PermissionUtils.isRecordAudioGranted()) {
            cancelled = true;
        }

        setRecordingState(false);
        recorder.stopRecording();

        stopTimer();

        final long interval = SystemClock.uptimeMillis() - startTime;
        //判断录制时间
        if (interval < DateUtils.SECOND_IN_MILLIS * 2) {

            ToastUtils.show(R.string.record_min_duration_hint);
            return;
        }

        if (!cancelled) {
            // 发送录音
            sendRecord(recorder.getFilePath(), false);
        }
    }

    /**
     * Swaps the pause and resume views as the button enters or leaves its cancel state. Without
     * the permission it always shows the cancelled look.
     */
    @Override
    public void onCancelChanged(boolean cancelled) {
        if (!PermissionUtils.isRecordAudioGranted()) {
            cancelled = true;
        }
        switchStateView(cancelled);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.text_align_back_view) {

            dismiss();

        } else if (id == R.id.send_view) {

            showMusicPicker();
        } else if (id == R.id.record_delete_view) {

            sendMessage(IdConstants.OPEN_RECORD_LIST_WINDOW);
        }
    }

    /**
     * 发送录制的信息
     *
     * @param filePath 录音文件路径
     */
    public final void sendRecord(String filePath, boolean back) {
        // The voice-change window gets the path and whether to pop back after it is pushed in.
        // Recorded takes pass false and picked files pass true.
        WindowRequest request = new WindowRequest();
        request.filePath = filePath;
        request.popBackAfterPushIn = back;
        final Message message = Message.obtain();
        message.what = IdConstants.OPEN_VOICE_CHANGE_WINDOW;
        message.obj = request;
        sendMessage(message);
        // Set after sending, so a later STATE_HIDDEN reports MSG_RECORD_SENT.
        recordSent = true;
    }

    /**
     * closeOnPick is false, so the picker stays open, and each file picked is sent through
     * sendFile.
     */
    public final void showMusicPicker() {
        PickerOptions options = new PickerOptions();
        options.closeOnPick = false;
        options.listener = this::sendFile;

        final Message message = Message.obtain();
        message.what = HandlerMessages.MSG_MUSIC_PICKER;
        message.obj = options;
        sendMessage(message);
    }

    private void sendFile(String filePath) {
        sendRecord(filePath, true);
    }

    /**
     * The recorder's start and stop callbacks are not used here; the button and the timer drive
     * the panel's state.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * If checkOrRequest reports the permission missing, the button is reset and nothing is
     * recorded. Otherwise the views switch to recording, and the old file is deleted and the
     * recorder started before startTime is taken. startRecording may first wait up to 500 ms for
     * an earlier thread.
     */
    @Override
    public void onRecordStart() {
        // 检测录音权限，未通过则取消录音
        if (!PermissionUtils.checkOrRequest(PermissionCodes.RECORD_AUDIO, true)) {
            recordButton.cancelRecord();
            return;
        }

        setRecordingState(true);

        //  录音时间初始化为0
        timeText.setText("00:00.0");

        // 开始录制
        final String filePath = AudioPaths.getRecordFilePath(recorder.getFormat());
        // Removes any file already at that path before the recorder opens it (not on a worker,
        // which could delete the new recording).
        deleteFile(filePath);
        recorder.startRecording(filePath);

        startTime = SystemClock.uptimeMillis();

        startTimer();
    }

    private static void deleteFile(String filePath) {
        FileUtils.delete(filePath);
    }

    /**
     * Removing before posting means a second call still leaves only one pending tick. The first
     * tick comes 100 ms later.
     */
    public final void startTimer() {
        removeCallbacks(timerTask);
        postDelayed(timerTask, 100);
    }

    public final void stopTimer() {
        removeCallbacks(timerTask);
    }

    /**
     * pauseView shows during normal recording, and resumeView shows while the take is marked for
     * cancelling.
     */
    public final void switchStateView(boolean isCancel) {
        if (isCancel) {
            pauseView.setVisibility(View.INVISIBLE);
            resumeView.setVisibility(View.VISIBLE);
        } else {
            pauseView.setVisibility(View.VISIBLE);
            resumeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the recording branch resets the cancel views, so each new take starts with pauseView
     * showing.
     */
    public final void setRecordingState(boolean visible) {
        if (visible) {
            timeText.setVisibility(View.VISIBLE);
            recordingView.setVisibility(View.VISIBLE);
            idleView.setVisibility(View.INVISIBLE);

            switchStateView(false);
        } else {
            idleView.setVisibility(View.VISIBLE);
            recordingView.setVisibility(View.INVISIBLE);
            timeText.setVisibility(View.INVISIBLE);
        }
    }
}
