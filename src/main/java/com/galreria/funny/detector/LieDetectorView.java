/*
 * Dialog that acts as a FingerPrintView's ScanListener and turns a completed hold into a staged
 * Truth or Lie result. A press starts the scan animation. A completed hold puts the scanner in
 * WAITING, and phaseRunnable shows four progress texts one second apart. Then decideAnswer picks
 * the answer and answerRunnable blinks it before returning the scanner to IDLE. The answer is the
 * last volume key pressed (up for Truth, down for Lie), or random when none was pressed. The
 * callbacks share pressedAnswer, answer, phase and tickCount through post and postDelayed.
 */
package com.galreria.funny.detector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreria.funny.R;

import java.util.Random;

import base.DialogHost;
import base.BaseDialog;

import message.MessageCodes;

import u1.HintChecker;
import u1.HintDialog;

@SuppressLint("ViewConstructor")
public class LieDetectorView extends BaseDialog implements View.OnClickListener,
        FingerPrintView.ScanListener {

    public final ImageView animImage, lieImage, truthImage;
    public final TextView resultText;
    public final FingerPrintView fingerPrintView;
    public final AnimationDrawable scanAnimation;

    public enum Answer {
        Normal, Truth, Lie, Cancel
    }

    public enum QuestionPhase {
        Normal, Blood, Temp, HeartBeat, Computing
    }

    /**
     * Set by the volume keys and consumed by the next decideAnswer; onStart does not clear it, so
     * a key pressed before the scan still counts.
     */
    public Answer pressedAnswer = Answer.Normal;
    public Answer answer = Answer.Normal;
    public QuestionPhase phase = QuestionPhase.Normal;
    public int tickCount = 0;

    public final int warningColor = Color.parseColor("#da890e");
    public boolean started = false;

    /**
     * Steps run in the order Normal, Blood, HeartBeat, Temp, Computing, which differs from the
     * enum's order. From onComplete the texts appear at 0, 1, 2 and 3 s, and the answer is decided
     * at 4 s; removing before each post keeps one step pending.
     */
    public final Runnable phaseRunnable = new Runnable() {
        @Override
        public void run() {
            switch (phase) {
                case Normal:
                    resultText.setText(R.string.yy_lie_detector_progress_1);
                    phase = QuestionPhase.Blood;
                    removeCallbacks(phaseRunnable);
                    postDelayed(phaseRunnable, 1000);
                    break;
                case Blood:
                    resultText.setText(R.string.yy_lie_detector_progress_2);
                    phase = QuestionPhase.HeartBeat;
                    removeCallbacks(phaseRunnable);
                    postDelayed(phaseRunnable, 1000);
                    break;
                case HeartBeat:
                    resultText.setText(R.string.yy_lie_detector_progress_3);
                    phase = QuestionPhase.Temp;
                    removeCallbacks(phaseRunnable);
                    postDelayed(phaseRunnable, 1000);
                    break;
                case Temp:
                    resultText.setText(R.string.yy_lie_detector_progress_4);
                    phase = QuestionPhase.Computing;
                    removeCallbacks(phaseRunnable);
                    postDelayed(phaseRunnable, 1000);
                    break;
                case Computing:
                    decideAnswer();
                    break;
                default:
            }
        }
    };

    public final void decideAnswer() {
        // The volume-key choice applies to this round only.
        answer = pressedAnswer;
        pressedAnswer = Answer.Normal;

        if (answer != Answer.Lie && answer != Answer.Truth) {
            // nextInt(10) yields 0 to 9, five of them even, so 4 gives Truth and 7 gives Lie at
            // equal odds.
            if (new Random().nextInt(10) % 2 == 0) {
                answer = Answer.Truth;
            } else {
                answer = Answer.Lie;
            }
        }
        updateAnswerView(answer);

        removeCallbacks(answerRunnable);
        postDelayed(answerRunnable, 500);
    }

    /**
     * Ticks 0 to 6, 300 ms apart, show cleared bars on even ticks and the answer on odd ticks.
     * Tick 7 shows the answer for good, 500 + 7 × 300 = 2600 ms after decideAnswer. It then resets
     * the scanner to IDLE for the next press, while the views keep the result.
     */
    public final Runnable answerRunnable = new Runnable() {
        @Override
        public void run() {
            if (tickCount > 6) {
                updateAnswerView(answer);
                fingerPrintView.reset();
                answer = Answer.Normal;
                tickCount = 0;
                return;
            }
            if (tickCount % 2 == 0) {
                updateAnswerView(Answer.Normal);
            } else {
                updateAnswerView(answer);
            }
            tickCount++;
            removeCallbacks(answerRunnable);
            postDelayed(answerRunnable, 300);
        }
    };

    public LieDetectorView(Context context, DialogHost host) {
        super(context, host, true);
        View rootView = inflate(context, R.layout.yyd_lie_detector_view, null);
        setContentView(rootView);

        setTitleView(rootView.findViewById(R.id.title));
        rootView.findViewById(R.id.submit).setOnClickListener(this);

        animImage = rootView.findViewById(R.id.scan_anim);
        // The layout's scan_anim image must hold an AnimationDrawable, or this cast throws
        // ClassCastException.
        scanAnimation = (AnimationDrawable) animImage.getDrawable();
        scanAnimation.stop();

        resultText = rootView.findViewById(R.id.result_text);
        lieImage = rootView.findViewById(R.id.lie_bar);
        truthImage = rootView.findViewById(R.id.truth_bar);
        fingerPrintView = rootView.findViewById(R.id.scan_area);
        fingerPrintView.setListener(this);

        setAnimationVisible(false);
        updateAnswerView(answer);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed and only record a choice; the screen changes at the next
        // decideAnswer.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            pressedAnswer = Answer.Lie;
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            pressedAnswer = Answer.Truth;
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        if (state == STATE_SHOWN) {
            if (HintChecker.shouldShow(getContext())) {
                new HintDialog(getContext()).show();
            }
        } else if (state == STATE_PAUSED) {
            setAnimationVisible(false);
        } else if (state == STATE_LEAVING) {
            // Leaving also drops the pending progress and blink runs, so they cannot update the
            // views afterwards.
            setAnimationVisible(false);
            removeCallbacks(phaseRunnable);
            removeCallbacks(answerRunnable);
        } else if (state == STATE_HIDDEN) {
            // Dismisses with MessageCodes.DISMISS only once a scan has started; nothing shown
            // resets started.
            if (started) dismiss(MessageCodes.DISMISS);
        }
    }

    @Override
    public void onStart() {
        // Entering SCANNING here is what lets the scanner's timeout and release report a result.
        started = true;
        answer = Answer.Normal;
        tickCount = 0;

        fingerPrintView.startScanning();
        setAnimationVisible(true);
        resultText.setVisibility(View.INVISIBLE);

        updateAnswerView(answer);
    }

    @Override
    public void onComplete() {
        // WAITING makes the scanner ignore presses until answerRunnable resets it.
        fingerPrintView.setWaiting();
        setAnimationVisible(false);

        resultText.setVisibility(View.VISIBLE);
        resultText.setTextColor(warningColor);
        phase = QuestionPhase.Normal;
        // Runs the first step at once, showing the first progress text in warningColor.
        post(phaseRunnable);
    }

    @Override
    public void onCancel() {
        // Reset returns the scanner to IDLE so a new press can start over; a recorded volume-key
        // choice stays for the next round.
        answer = Answer.Cancel;
        setAnimationVisible(false);
        fingerPrintView.reset();
        updateAnswerView(answer);
    }

    public final void setAnimationVisible(boolean visible) {
        if (visible) {
            animImage.setVisibility(View.VISIBLE);
            scanAnimation.start();
        } else {
            animImage.setVisibility(View.INVISIBLE);
            scanAnimation.stop();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit) {
            submit();
        }
    }

    /**
     * The submit button ends the session: the window closes, and once a scan has run, closing
     * sends MessageCodes.DISMISS (see onStateChanged).
     */
    public void submit() {
        dismiss();
    }

    /**
     * Lie and Truth light one bar with red or green text; Cancel keeps both bars plain with the
     * warning-colored cancelled text.
     */
    public final void updateAnswerView(Answer answer) {
        if (answer == Answer.Normal) {
            truthImage.setImageResource(R.drawable.bar_bg);
            lieImage.setImageResource(R.drawable.bar_bg);
            resultText.setVisibility(View.INVISIBLE);
        } else if (answer == Answer.Lie) {
            truthImage.setImageResource(R.drawable.bar_bg);
            lieImage.setImageResource(R.drawable.bar_red);
            resultText.setVisibility(View.VISIBLE);
            resultText.setTextColor(Color.RED);
            resultText.setText(R.string.yy_lie_detector_answer_lie);
        } else if (answer == Answer.Truth) {
            truthImage.setImageResource(R.drawable.bar_green);
            lieImage.setImageResource(R.drawable.bar_bg);
            resultText.setVisibility(View.VISIBLE);
            resultText.setTextColor(Color.GREEN);
            resultText.setText(R.string.yy_lie_detector_answer_truth);
        } else if (answer == Answer.Cancel) {
            truthImage.setImageResource(R.drawable.bar_bg);
            lieImage.setImageResource(R.drawable.bar_bg);
            resultText.setVisibility(View.VISIBLE);
            resultText.setTextColor(warningColor);
            resultText.setText(R.string.yy_msg_operation_cancelled);
        }
    }
}
