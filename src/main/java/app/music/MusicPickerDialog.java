/*
 * Shows a dialog that lists device audio from a MusicLibrary, allows a single selection with
 * inline preview through MusicPlayer, and reports the chosen path when the title-bar Next action
 * is pressed. The library scan starts on state event 1, and its callback copies the tracks into
 * items, which the RecyclerView adapter shows. Row views carry their MusicItem as a tag, so
 * onClick recovers the item from the clicked view. Selection lives in each item's selected flag,
 * and player callbacks redraw every row so the play and pause icons follow the player.
 */
package app.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.framework.ui.ActionItem;
import com.galreria.media.R;

import java.util.ArrayList;

import app.camera.MusicPlayer;
import util.CollectionUtils;
import base.BaseDialog;
import base.DialogHost;
import app.ui.titlebar.TitleLayout;
import app.util.ResourceHelper;

@SuppressLint("ViewConstructor")
public class MusicPickerDialog extends BaseDialog implements View.OnClickListener, MusicPlayer.Listener {

    /**
     * Kept for the life of the dialog; onActionClick reads its listener and closeOnPick.
     */
    public final PickerOptions options;
    public RecyclerView list;
    public MusicAdapter adapter;
    public MusicLibrary library;
    public final ArrayList<MusicItem> items = new ArrayList<>();
    public LayoutInflater inflater;
    public MusicPlayer player;

    public MusicPickerDialog(Context context, DialogHost host, PickerOptions options) {
        super(context, host);
        this.options = options;
        setTitle(R.string.music_picker);
        setupViews(context);
        addNextAction(context);
    }

    public final void setupViews(Context context) {
        inflater = LayoutInflater.from(context);
        // A new library per dialog, so loadOnce scans once for each dialog instance.
        library = new MusicLibrary();
        player = new MusicPlayer(context);
        // The dialog receives the player's start, pause and completion callbacks to refresh the
        // rows.
        player.setListener(this);

        View rootLayout = View.inflate(context, R.layout.music_window_layout, null);
        setContentView(rootLayout);

        list = rootLayout.findViewById(R.id.music_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, RecyclerView.VERTICAL);

        int dividerColor = Color.parseColor("#cecece");
        itemDecoration.setDrawable(new ColorDrawable(dividerColor));
        list.addItemDecoration(itemDecoration);

        adapter = new MusicAdapter();
        list.setAdapter(adapter);
    }

    public final void addNextAction(Context context) {
        TitleLayout titleBar = getTitleBarInner();
        // Without a title bar no Next action is added.
        if (titleBar == null) {
            return;
        }

        ActionItem nextAction = new ActionItem(context);
        nextAction.setCanRipple(false);
        // Item id 10 is the value onActionClick checks for.
        nextAction.setItemId(10);
        nextAction.setText(ResourceHelper.getString(R.string.next));
        int paddingX = ResourceHelper.getDimensionPixelSize(R.dimen.space_12);
        int paddingY = ResourceHelper.getDimensionPixelSize(R.dimen.space_6);
        nextAction.setPadding(paddingX, paddingY, paddingX, paddingY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_16);
        nextAction.setLayoutParams(layoutParams);

        int color = Color.parseColor("#f9c309");
        int pressColor = Color.parseColor("#d8aa0c");
        int corner = ResourceHelper.getDimensionPixelSize(R.dimen.space_2);
        Drawable drawable = ResourceHelper.createRoundedDrawable(color, pressColor, corner);
        nextAction.setBackground(drawable);
        titleBar.addAction(nextAction);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The row and its thumbnail both go through onItemClicked, while the play button takes the
        // separate onPlayClicked path. bind gives all three views their MusicItem tag.
        if (id == R.id.music_item_layout || id == R.id.music_thumb_view) {
            Object object = view.getTag();
            if (object instanceof MusicItem) {
                MusicItem item = (MusicItem) object;
                onItemClicked(item);
            }
        } else if (id == R.id.music_play_button) {
            onPlayClicked((ImageView) view);
        }
    }

    @Override
    public void onActionClick(int actionId) {
        // The listener is called even with nothing selected and then receives null. The dialog
        // closes afterwards when closeOnPick is set, whether or not a listener exists.
        if (actionId == 10) {
            if (options.listener != null) {
                MusicItem selectedItem = getSelectedMusic();
                if (selectedItem != null) {
                    options.listener.onMusicPicked(selectedItem.path);
                } else {
                    options.listener.onMusicPicked(null);
                }
            }
            if (options.closeOnPick) {
                dismiss();
            }
        }
    }

    public final void onItemClicked(MusicItem item) {
        // A tap on an unselected row clears every other flag and selects it, with no playback. A
        // tap on the selected row toggles: it pauses if that track is playing, resumes if it is
        // the paused track, and otherwise plays it.
        if (!item.selected) {
            for (MusicItem entry : items) {
                entry.selected = false;
            }
            item.selected = true;
            adapter.notifyDataSetChanged();
        } else {
            if (player.isPlaying()) {
                if (isPlaying(item.path)) {
                    player.pause();
                } else {
                    player.play(item.path, true);
                }
            } else {
                if (isPlaying(item.path)) {
                    player.resume();
                } else {
                    player.play(item.path, true);
                }
            }
        }
    }

    public final boolean isPlaying(String path) {
        // Checks only the player's current path, not whether it is playing; callers combine it
        // with player.isPlaying().
        return path != null && path.equals(player.getPlayingPath());
    }

    public final void onPlayClicked(ImageView imageButton) {
        Object object = imageButton.getTag();
        MusicItem item = object instanceof MusicItem ? (MusicItem) object : null;
        // Ignores clicks on unselected rows, whose button is invisible. Unlike a row tap, when the
        // player is not playing this always calls play rather than resume.
        if (item != null && item.selected) {
            if (player.isPlaying()) {
                if (isPlaying(item.path)) {
                    player.pause();
                } else {
                    player.play(item.path, true);
                }
            } else {
                player.play(item.path, true);
            }
        }
    }

    @Override
    public void onStateChanged(int event) {
        super.onStateChanged(event);
        // Event 1 starts the one-time scan and reloads the rows when it finishes, 5 pauses the
        // preview and 3 stops it.
        if (event == 1) {
            library.loadOnce(getContext(), new MusicLibrary.ScanCallback() {
                @Override
                public void onFinished() {
                    reloadMusic();
                }
            });
        } else if (event == 5) {
            player.pause();
        } else if (event == 3) {
            player.stop();
        }
    }

    public final void reloadMusic() {
        // Replaces items with a copy of the library list; the copy shares MusicItem objects with
        // the library.
        items.clear();
        items.addAll(library.getMusicListCopy());
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first flagged item; onItemClicked keeps at most one flag set.
     */
    private MusicItem getSelectedMusic() {
        for (MusicItem item : items) {
            if (item.selected) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onPlayStart() {
        // Rebinding all rows updates the play button icon for the playing track.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayComplete() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayPause() {
        adapter.notifyDataSetChanged();
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {

        public final ImageView playButton;
        public final TextView titleView;
        public final TextView artistView;
        public final TextView durationView;

        public MusicViewHolder(View view, View.OnClickListener clickListener) {
            super(view);

            playButton = view.findViewById(R.id.music_play_button);
            titleView = view.findViewById(R.id.music_title_text);
            artistView = view.findViewById(R.id.music_artist_text);
            durationView = view.findViewById(R.id.music_duration_text);

            View thumbView = view.findViewById(R.id.music_thumb_view);
            thumbView.setOnClickListener(clickListener);
            view.setOnClickListener(clickListener);
            playButton.setOnClickListener(clickListener);
        }

        public void bind(MusicItem item) {
            // Tags on the row, thumbnail and play button let onClick find the item; they are reset
            // on every bind because holders are recycled.
            itemView.setTag(item);
            itemView.findViewById(R.id.music_thumb_view).setTag(item);
            itemView.setSelected(item.selected);
            playButton.setTag(item);

            titleView.setText(item.title);
            artistView.setText(item.artist);
            String duration = CollectionUtils.formatDuration(item.duration);
            durationView.setText(duration);
            // INVISIBLE keeps the button's space, so the row layout does not shift when the
            // selection changes.
            playButton.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);

            // Only the selected row's icon is set: pause while its path is playing, start
            // otherwise.
            if (item.selected) {
                if (player.isPlaying()) {
                    if (isPlaying(item.path)) {
                        playButton.setImageResource(R.drawable.music_pause);
                    } else {
                        playButton.setImageResource(R.drawable.music_start);
                    }
                } else {
                    playButton.setImageResource(R.drawable.music_start);
                }
            }
        }
    }

    public class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
            // Skips a bind whose position is past the current size of items.
            if (position < items.size()) {
                holder.bind(items.get(position));
            }
        }

        @NonNull
        @Override
        public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.music_item_layout, parent, false);
            // Every holder forwards clicks to the dialog's onClick.
            return new MusicViewHolder(itemView, MusicPickerDialog.this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
