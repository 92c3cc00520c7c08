/*
 * Runs a dialog that previews a recording through voice effects and saves the result as MP3.
 * setupWindow supplies the source path. Every preview, pause, resume and save becomes a VoiceTask
 * queued on the shared VoiceChanger, whose engine the dialog initialises on attach and releases on
 * detach. Picking a tile or moving the pitch and tempo bars replays the preview with the changed
 * ListItem, while progressRunnable polls playback once a second to update the play icon and time.
 * Saving renders a WAV with a progress callback, then Mp3Encoder converts it, with both stages
 * sharing one 0 to 100 progress bar.
 */
package com.galreria.funny.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreria.ads.AdResult;
import com.galreria.funny.audio.impl.ProgressCallback;
import com.galreria.funny.audio.impl.VoiceChanger;
import com.galreria.funny.audio.impl.VoiceStatus;
import com.galreria.funny.audio.impl.VoiceTask;
import com.galreria.funny.widget.IndicatorLayout;
import com.galreria.umeng.R;
import com.galreria.widget.SeekBar;
import com.galreria.widget.loading.LoadingLayout;

import java.util.ArrayList;

import dialog.RenameDialog;
import event.EventMessage;
import event.EventTypes;
import files.FileUtils;
import app.funny.ImageUtils;
import app.recording.ItemList;
import app.recording.ListItem;
import app.recording.RecordingManager;
import record.AudioFormat;
import record.AudioPaths;
import base.BaseDialog;
import base.DialogHost;
import unlock.UnlockPrefs;
import util.CollectionUtils;
import util.StringUtils;
import util.ThreadUtils;
import util.ToastUtils;

@SuppressLint("ViewConstructor")
public class VoiceChangeView extends BaseDialog implements View.OnClickListener {
	public AudioEffectViewPager effectPager;
	public IndicatorLayout indicatorLayout;
	public ImageView playButton;
	public ImageView effectIcon;
	public TextView titleText;
	public TextView effectNameText;
	public SeekBar pitchBar;
	public SeekBar tempoBar;
	public TextView timeText;
	public LoadingLayout loadingLayout;

	/**
	 * The effect being previewed; applyVoice and updateVoiceParam change its values, and each task
	 * sends it to the engine.
	 */
	public ListItem voiceInfo = new ListItem();

	public boolean playing = false;
	public String filePath;
	/**
	 * Length loaded in the background by setupWindow; showTime falls back to it when the engine
	 * reports no duration.
	 */
	public int duration;
	public final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// update every 1 second
			VoiceTask task = new VoiceTask() {
				@Override
				public void onResult(VoiceStatus status) {
					if (status == null) {
						return;
					}
					playing = status.playing;
					setPlayIcon(playing);
					showTime(status.position, status.duration);
					// Polling continues only while playing and while the dialog is open; removing
					// the pending run first keeps a single update queued.
					if (playing && !closed) {
						removeCallbacks(progressRunnable);
						postDelayed(progressRunnable, 1000);
					}
				}
			};
			task.markQuery();
			VoiceChanger.getInstance().addTask(task);
		}
	};

	public VoiceChangeView(Context context, DialogHost host) {
		super(context, host, true);

		// listen for unlock results
		registerEvent(EventTypes.UNLOCK_RESULT);

		View mainView = View.inflate(getContext(), R.layout.dialog_voice_change, null);
		setContentView(mainView);
		setTitleView(mainView.findViewById(R.id.change_title));
		// cancel button
		mainView.findViewById(R.id.voice_cancel).setOnClickListener(this);
		// preview button
		mainView.findViewById(R.id.voice_preview).setOnClickListener(this);
		// record button
		mainView.findViewById(R.id.voice_record).setOnClickListener(this);
		playButton = mainView.findViewById(R.id.voice_play_control);
		timeText = mainView.findViewById(R.id.voice_change_time);
		titleText = mainView.findViewById(R.id.voice_title);
		titleText.setOnClickListener(this);
		playButton.setOnClickListener(this);
		loadingLayout = mainView.findViewById(R.id.loading_layout);
		indicatorLayout = mainView.findViewById(R.id.effect_indicator_view);
		effectPager = mainView.findViewById(R.id.effect_view_pager);
		effectNameText = mainView.findViewById(R.id.voice_effect_name);
		effectIcon = mainView.findViewById(R.id.voice_effect_icon);
		pitchBar = mainView.findViewById(R.id.effect_switch_seek_bar);
		pitchBar.setMax(100);
		pitchBar.setNotifyChangeAfterTracking(true);
		// Each bar's listener replays the preview with its new value through updateVoiceParam.
		pitchBar.setListener(this::onPitchChanged);
		tempoBar = mainView.findViewById(R.id.effect_adjust_seek_bar);
		tempoBar.setMax(100);
		tempoBar.setNotifyChangeAfterTracking(true);
		tempoBar.setListener(this::onTempoChanged);
		setupEffects();
	}

	private void onPitchChanged(float progress, boolean fromUser) {
		updateVoiceParam(true, pitchBar.getProgress());
	}

	private void onTempoChanged(float progress, boolean fromUser) {
		updateVoiceParam(false, tempoBar.getProgress());
	}

	// called off the ui thread
	private void loadDuration() {
		duration = ImageUtils.getVideoDuration(filePath);
	}

	private void showDuration() {
		showTime(0, duration);
	}

	private void showTitle(String title) {
		if (StringUtils.isEmpty(title)) {
			return;
		}

		titleText.setText(title);
	}

	public static void deleteFile(String filepath) {
		FileUtils.delete(filepath);
	}

	private void onVoiceProgress(int progress) {
		setLoadingProgress(progress, true);
	}

	private void postProgress(final int progress) {
		post(() -> onVoiceProgress(progress));
	}

	public void onUnlockResult(AdResult result) {
		// Matches the adId sent by AudioEffectViewPager.showUnlockDialog, so results of other
		// unlock requests are ignored.
		if (result.adId != RecordingManager.defaultFlags) {
			// not mine
			return;
		}
		if (!result.success) {
			ToastUtils.show(R.string.unlock_failed);
			UnlockPrefs.setUnlocked(false);
			return;
		}
		// On success the stored unlock flag is set, voice locks are switched off and reset, and
		// the tiles redraw their lock marks from their items.
		UnlockPrefs.setUnlocked(true);
		ToastUtils.show(R.string.unlock_success);
		RecordingManager.setVoiceLockEnabled(getContext(), false);
		RecordingManager.resetVoiceLocks();
		// update lock status
		effectPager.refreshLocks();
	}

	public final void applyVoice(ListItem voiceInfo) {
		// Only a different item resets the preview values and bars; choosing the current item
		// again still falls through to commitVoice, which restarts the preview.
		if (!voiceInfo.isSameItem(this.voiceInfo)) {
			this.voiceInfo = new ListItem(voiceInfo);
			effectIcon.setImageResource(voiceInfo.iconRes);
			effectNameText.setText(voiceInfo.titleRes);

			// If an item is both switchable and seekable, pitchBar ends at valueC because the
			// seekable check runs later; likewise tempoBar ends at valueD.
			if (voiceInfo.isSwitchable()) {
				pitchBar.setProgress(voiceInfo.valueA);
			}

			if (voiceInfo.isToggleable()) {
				tempoBar.setProgress(voiceInfo.valueB);
			}

			if (voiceInfo.isSeekable()) {
				pitchBar.setProgress(voiceInfo.valueC);
			}

			if (voiceInfo.isAdjustable()) {
				tempoBar.setProgress(voiceInfo.valueD);
			}
		}

		commitVoice();
	}

	public final void togglePlay() {
		// The flag flips before the task is queued, and the next poll replaces it with the
		// engine's reported state.
		playing = !playing;

		if (playing) {
			resumeVoice();
			setPlayIcon(playing);
		} else {
			pauseVoice();
			setPlayIcon(playing);
		}

		restartProgress();
	}

	public final void recordVoice() {
		processVoice(true);
	}

	public final void updateVoiceParam(boolean isPitch, int progress) {
		if (isPitch) {
			// Pitch moves write valueA and/or valueC, and tempo moves write valueB and/or valueD,
			// matching the values applyVoice loaded into each bar; the preview then restarts with
			// them.
			if (voiceInfo.isSwitchable()) {
				voiceInfo.valueA = progress;
			}

			if (voiceInfo.isSeekable()) {
				voiceInfo.valueC = progress;
			}
		} else {
			if (voiceInfo.isToggleable()) {
				voiceInfo.valueB = progress;
			}

			if (voiceInfo.isAdjustable()) {
				voiceInfo.valueD = progress;
			}
		}

		VoiceTask task = new VoiceTask();
		task.playPreview(filePath, voiceInfo);
		VoiceChanger.getInstance().addTask(task);
	}

	public final void previewVoice() {
		processVoice(false);
	}

	public final void convertToMp3(final String pcmPath, final boolean fromRecord) {
		String outputDir = AudioPaths.getOutputDirPath();
		// A save from the record button goes to the record folder and a preview to the output
		// folder, named after the title text with an .mp3 ending.
		final String mp3Path = CollectionUtils.buildPath(fromRecord ? AudioPaths.getRecordDirPath() : outputDir,
				titleText.getText().toString(), ".mp3");
		Mp3Encoder encoder = new Mp3Encoder();
		encoder.setWavPath(pcmPath);
		encoder.setListener(new Mp3Encoder.EncodeListener() {
			private void finishShare(boolean saved, String mp3Path) {
				// Save only toasts; preview shares.
				if (saved) {
					ImageUtils.showSaveSuccess();
				} else {
					AudioPaths.shareFile(getContext(), mp3Path);
				}
			}

			private void postFinish(boolean saved, String mp3Path) {
				// make sure toast when dialog dismissed
				loadingLayout.dismiss(false, () -> finishShare(saved, mp3Path));
			}

			private void updateProgress(int progress) {
				setLoadingProgress(progress, false);
			}

			@Override
			public void onProgress(int percent) {
				// ignore once the dialog is closed
				if (closed) {
					return;
				}
				// Encoder progress is posted to the UI thread, where setLoadingProgress maps it
				// into the 30 to 100 range.
				post(() -> updateProgress(percent));
			}

			@Override
			public void onFinish() {
				// ignore once the dialog is closed
				if (closed) {
					return;
				}
				// Finishing is posted to the UI thread; the WAV delete below runs without waiting
				// for that posted finish.
				post(() -> postFinish(fromRecord, mp3Path));
				// delete the intermediate wav
				FileUtils.delete(pcmPath, true);
			}
		});
		encoder.startRecording(mp3Path);
	}

	public final void pauseVoice() {
		VoiceTask task = new VoiceTask();
		task.markPause();
		VoiceChanger.getInstance().addTask(task);
	}

	public final void commitVoice() {
		// Marks the state as playing before the engine reports it; the polling started here
		// corrects it if needed.
		playing = true;
		VoiceTask task = new VoiceTask();
		task.playPreview(filePath, voiceInfo);
		VoiceChanger.getInstance().addTask(task);
		setPlayIcon(true);
		// start progress timer
		restartProgress();
	}

	@Override
	public boolean onBackPressed() {
		// block back while loading is shown
		if (loadingLayout.isShowing()) {
			return true;
		}
		return super.onBackPressed();
	}

	public final void resumeVoice() {
		VoiceTask task = new VoiceTask();
		task.playResume(filePath, voiceInfo);
		VoiceChanger.getInstance().addTask(task);
	}

	public final void setupEffects() {
		ArrayList<ListItem> items = ItemList.getItems(getContext());
		// Needs a non-empty list; the pager separately marks its first tile selected after its
		// delay.
		voiceInfo = new ListItem(items.get(0));
		effectPager.setListener(new AudioEffectViewPager.PageListener() {
			@Override
			public void onPageChanged(int page) {
				indicatorLayout.setIndicated(page);
			}

			@Override
			public void onVoiceSelected(ListItem info) {
				applyVoice(info);
			}
		});
		effectPager.setupViewPager(items);
		// Read after setupViewPager, which sets the page count the indicator needs.
		indicatorLayout.setupIndicator(effectPager.getPageNumber());
	}

	@Override
	public void onStateChanged(int state) {
		super.onStateChanged(state);
		// Attaching initialises the engine. Detaching releases it and stops polling. Pausing
		// pauses playback.
		if (state == STATE_ATTACHED) {
			VoiceChanger.getInstance().init(getContext());
		} else if (state == STATE_DETACHED) {
			VoiceChanger.getInstance().release();

			// remove any pending progress update
			removeCallbacks(progressRunnable);
		} else if (state == STATE_PAUSED) {
			// cancel playing
			pauseVoice();
		}
	}

	public final void showRenameDialog() {
		RenameDialog dialog = new RenameDialog(getContext());
		dialog.setOnConfirmListener(this::showTitle);
		dialog.show(titleText.getText().toString());
	}

	public final void restartProgress() {
		// Removing the pending run first keeps only one poll chain alive, and post runs the first
		// poll on the next loop pass instead of waiting a second.
		removeCallbacks(progressRunnable);
		post(progressRunnable);
	}

	public final void processVoice(final boolean isRecord) {
		// Save progress starts from 0, and the loading layer blocks back presses until
		// convertToMp3 dismisses it.
		loadingLayout.setProgress(0);
		loadingLayout.show();

		final String outputPath = AudioPaths.getChangeFilePath(AudioFormat.WAV);
		// clear file before start (here, not on a worker that could delete the new WAV)
		deleteFile(outputPath);

		VoiceTask task = new VoiceTask() {
			private void applyResult(String pcmPath, boolean fromRecord) {
				setLoadingProgress(100, true);
				// The WAV stage is at 30% by now; clearing the callback stops later engine
				// progress from moving the bar back into the WAV range.
				VoiceChanger.getInstance().setSaveCallback(null);
				convertToMp3(pcmPath, fromRecord);
			}

			@Override
			public void onResult(VoiceStatus status) {
				// ignore once the dialog is closed
				if (closed) {
					return;
				}
				ThreadUtils.post(ThreadUtils.MAIN, () -> applyResult(outputPath, isRecord));
			}
		};
		task.saveVoice(filePath, outputPath, voiceInfo);
		ProgressCallback callback = this::postProgress;
		// The callback is set before the task is queued, so the first progress reports reach the
		// bar.
		VoiceChanger.getInstance().setSaveCallback(callback);
		VoiceChanger.getInstance().addTask(task);
	}

	public final void setLoadingProgress(int progress, boolean pcm) {
		// pcm total 30%, mp3 70%
		if (pcm) {
			// Example: WAV progress 50 shows 15, and MP3 progress 50 shows 50 * 70 / 100 + 30 =
			// 65; integer division rounds down, so WAV progress 99 shows 29.
			progress = progress * 30 / 100;
		} else {
			progress = progress * 70 / 100 + 30;
		}

		loadingLayout.setProgress(progress);
	}

	public final void setPlayIcon(boolean playing) {
		if (playing) {
			playButton.setImageResource(R.drawable.ic_play_circle_line);
		} else {
			playButton.setImageResource(R.drawable.ic_pause_circle_line);
		}
	}

	public final void showTime(int position, int duration) {
		// A zero or negative engine duration is replaced by the one loaded from the file.
		if (duration <= 0) {
			duration = this.duration;
		}
		String timeContent = CollectionUtils.formatTime(position) + "/" + CollectionUtils.formatTime(duration);
		timeText.setText(timeContent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.voice_cancel) {
			dismiss();
		} else if (id == R.id.voice_preview) {
			previewVoice();
		} else if (id == R.id.voice_record) {
			recordVoice();
		} else if (id == R.id.voice_title) {
			showRenameDialog();
		} else if (id == R.id.voice_play_control) {
			togglePlay();
		}
	}

	@Override
	public void onEventMessage(EventMessage em) {
		super.onEventMessage(em);
		// Only unlock events carrying an AdResult are handled here; other event types go to the
		// base class alone.
		if (em.type == EventTypes.UNLOCK_RESULT) {
			Object data = em.data;
			if (data instanceof AdResult) {
				onUnlockResult((AdResult) data);
			}
		}
	}

	public void setupWindow(String filePath) {
		this.filePath = filePath;
		String title = FileUtils.getFileName(filePath, false);
		titleText.setText(title);
		// loadDuration runs off the UI thread, then showDuration displays 0 against the loaded
		// length; filePath must be set before any preview or save, since each task uses it.
		ThreadUtils.execute(1, this::loadDuration, this::showDuration);
	}
}
