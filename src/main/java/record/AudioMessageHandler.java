/*
 * Opens the recording, voice-change and recording-list windows in response to the three message
 * ids it registers at construction. handleMessage dispatches on msg.what to one opener per id.
 * Each opener first asks hasWindow about its window class and returns when one is reported, so a
 * repeated message does not push another. The voice-change message carries its settings as a
 * WindowRequest in msg.obj.
 */
package record;

import android.os.Message;

import com.galreria.funny.audio.AudioRecordPanel;
import com.galreria.funny.audio.VoiceChangeView;

import base.BaseHandler;

import app.funny.IdConstants;

public class AudioMessageHandler extends BaseHandler {
    public AudioMessageHandler() {
        registerMessage(IdConstants.OPEN_RECORD_WINDOW); // 打开音乐录制窗口
        registerMessage(IdConstants.OPEN_VOICE_CHANGE_WINDOW); // 打开音乐变声窗口
        registerMessage(IdConstants.OPEN_RECORD_LIST_WINDOW); // 打开录音文件列表窗口
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == IdConstants.OPEN_VOICE_CHANGE_WINDOW) {
            Object obj = msg.obj;
            if (obj instanceof WindowRequest) {
                // The cast happens only after the instanceof check, so a message with a missing or
                // different payload is ignored.
                openVoiceChangeWindow((WindowRequest) obj);
            }
        } else if (msg.what == IdConstants.OPEN_RECORD_WINDOW) {
            openRecordWindow();
        } else if (msg.what == IdConstants.OPEN_RECORD_LIST_WINDOW) {
            openRecordListWindow();
        }
    }

    /**
     * 打开音乐变声窗口
     */
    public final void openVoiceChangeWindow(WindowRequest request) {
        if (hasWindow(VoiceChangeView.class)) return;
        VoiceChangeView voiceChangeView = new VoiceChangeView(context, this);
        // The request supplies the file to work on and whether the window pops back after being
        // pushed in.
        voiceChangeView.setupWindow(request.filePath);
        voiceChangeView.setPopBackWindowAfterPushIn(request.popBackAfterPushIn);
        pushWindow(voiceChangeView);
    }

    /**
     * 打开音乐录制窗口
     */
    public final void openRecordWindow() {
        if (hasWindow(AudioRecordPanel.class)) return;
        pushWindow(new AudioRecordPanel(context, this));
    }

    /**
     * 打开录音文件列表窗口
     */
    public final void openRecordListWindow() {
        if (hasWindow(RecordListWindow.class)) return;
        pushWindow(new RecordListWindow(context, this));
    }
}
