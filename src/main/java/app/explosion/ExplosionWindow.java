package app.explosion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreria.umeng.R;

import base.BaseDialog;
import base.DialogHost;

/**
 * The explosion window: set the countdown with -/+, choose sound, vibration and background, then
 * start; the countdown runs over the chosen background and ends in the boom.
 */
@SuppressLint("ViewConstructor")
public class ExplosionWindow extends BaseDialog implements View.OnClickListener {
    public static final int MIN_SECONDS = 1;
    public static final int MAX_SECONDS = 60;

    public final View contentLayout;
    public final TextView timerView, boomTimerView;
    public final CheckBox soundCheckBox, vibrateCheckBox, bgCheckBox;
    public final ImageView bgView, boomView;
    public int seconds = 5;
    public int remaining;
    public boolean running;
    public MediaPlayer player;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining <= 0) {
                boom();
            } else {
                boomTimerView.setText(String.valueOf(remaining));
                postDelayed(this, 1000);
            }
        }
    };

    public ExplosionWindow(Context context, DialogHost host) {
        super(context, host);
        setTitle(R.string.main_explosion);
        View root = View.inflate(context, R.layout.explosion_window, null);
        setContentView(root);

        contentLayout = root.findViewById(R.id.explosion_content_layout);
        timerView = root.findViewById(R.id.explosion_timer_view);
        root.findViewById(R.id.explosion_decrease_button).setOnClickListener(this);
        root.findViewById(R.id.explosion_increase_button).setOnClickListener(this);
        root.findViewById(R.id.explosion_start_button).setOnClickListener(this);
        soundCheckBox = root.findViewById(R.id.explosion_sound_check_box);
        vibrateCheckBox = root.findViewById(R.id.explosion_vibrate_check_box);
        bgCheckBox = root.findViewById(R.id.explosion_bg_check_box);
        bgView = root.findViewById(R.id.explosion_bg_view);
        boomTimerView = root.findViewById(R.id.explosion_boom_timer_view);
        boomView = root.findViewById(R.id.explosion_boom_anim_view);
        // A tap on the boom goes back to the settings.
        boomView.setOnClickListener(this);
        updateTimer();
    }

    public final void updateTimer() {
        timerView.setText(String.valueOf(seconds));
    }

    public final void start() {
        running = true;
        remaining = seconds;
        contentLayout.setVisibility(View.GONE);
        bgView.setVisibility(bgCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        boomView.setVisibility(View.GONE);
        boomTimerView.setVisibility(View.VISIBLE);
        boomTimerView.setText(String.valueOf(remaining));
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    public final void boom() {
        boomTimerView.setVisibility(View.GONE);
        boomView.setVisibility(View.VISIBLE);
        if (soundCheckBox.isChecked()) {
            releasePlayer();
            try {
                player = MediaPlayer.create(getContext(), R.raw.explosion_boom);
                if (player != null) {
                    player.start();
                }
            } catch (Throwable ignored) {
                player = null;
            }
        }
        if (vibrateCheckBox.isChecked()) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(800);
            }
        }
    }

    public final void reset() {
        running = false;
        removeCallbacks(tick);
        releasePlayer();
        boomTimerView.setVisibility(View.GONE);
        boomView.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public final void releasePlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (Throwable ignored) {
            }
            player = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back during the countdown or the boom returns to the settings.
        if (running) {
            reset();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        if (state == 4) {
            reset();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.explosion_decrease_button) {
            seconds = Math.max(MIN_SECONDS, seconds - 1);
            updateTimer();
        } else if (id == R.id.explosion_increase_button) {
            seconds = Math.min(MAX_SECONDS, seconds + 1);
            updateTimer();
        } else if (id == R.id.explosion_start_button) {
            start();
        } else if (id == R.id.explosion_boom_anim_view) {
            reset();
        }
    }
}
