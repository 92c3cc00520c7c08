/*
 * Dialog that lists saved recordings, with play and pause, rename, delete and share for each row.
 * Showing the window loads recordings through RecordingManager into records, which the adapter
 * renders. Every row and button sends clicks to this window, which reads the RecordingInfo from
 * the view tag. One AudioPlayer serves all rows, and its start, pause and stop callbacks redraw
 * the list so the icons follow the player. The selected flag marks the row whose play icon is
 * shown.
 */
package record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.provider.GalreriaProvider;
import com.galreria.umeng.R;

import java.io.File;
import java.util.ArrayList;

import base.BaseDialog;
import base.DialogHost;

import app.util.ResourceHelper;

import files.FileUtils;

import util.CollectionUtils;
import util.StringUtils;
import util.ThreadUtils;

import app.recording.RecordingInfo;
import app.recording.RecordingManager;

import media.AudioPlayer;

import dialog.RenameDialog;

import decoration.SpaceItemDecoration;

import app.share.ShareBuilder;

import message.MessageCodes;

@SuppressLint({"NotifyDataSetChanged", "ViewConstructor"})
public class RecordListWindow extends BaseDialog implements View.OnClickListener, AudioPlayer.Listener {
    // Backing list for the adapter: replaced whole by onRecordsLoaded and edited in place by
    // deleteRecord.
    public final ArrayList<RecordingInfo> records = new ArrayList<>();
    public final RecyclerView recyclerView;
    public final ImageView emptyView;
    public final RecordAdapter adapter;
    public final AudioPlayer player;
    public final LayoutInflater inflater;

    public RecordListWindow(Context context, DialogHost host) {
        super(context, host);
        setTitle(R.string.label_1_9_1);
        // The listener is set before any playback, so player state changes always reach the list.
        player = new AudioPlayer(context);
        player.setListener(this);
        inflater = LayoutInflater.from(context);
        View client = View.inflate(context, R.layout.recorder_list, null);
        setContentView(client);
        // client
        emptyView = client.findViewById(R.id.empty_view);
        recyclerView = client.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        int spaceSize = ResourceHelper.getDimensionPixelSize(R.dimen.space_4);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceSize));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // Showing reloads the list from disk. Pausing and leaving stop playback.
        if (state == STATE_SHOWN) {
            loadRecords();
        } else if (state == STATE_PAUSED) {
            player.stop();
        } else if (state == STATE_LEAVING) {
            player.stop();
        }
    }

    // Static so it can run on a worker thread from deleteRecord without touching the window.
    public static void deleteRecordFile(RecordingInfo info) {
        FileUtils.delete(info.path);
    }

    public final void deleteRecord(RecordingInfo info) {
        // Playback of this file stops before its file is removed.
        if (isPlayingPath(info.path)) {
            player.stop();
        }
        // The row is removed and the list redrawn at once, while the disk delete runs on a
        // background thread, so the row can vanish before the file does.
        records.remove(info);
        adapter.notifyDataSetChanged();
        // 删除磁盘文件
        ThreadUtils.execute(() -> deleteRecordFile(info));
        // 更新空视图
        updateEmptyState();
    }

    public final void showRenameDialog(RecordingInfo info) {
        if (isPlayingPath(info.path)) {
            player.stop();
        }
        RenameDialog dialog = new RenameDialog(getContext());
        // Renaming happens only when the dialog confirms, with the entered name.
        dialog.setOnConfirmListener(name -> renameRecord(info, name));
        // The dialog opens prefilled with the current title.
        dialog.show(info.title);
    }

    private void renameRecord(RecordingInfo info, String title) {
        // An empty name leaves the recording unchanged.
        if (StringUtils.isEmpty(title)) return;
        String path = AudioPaths.getRecordDirPath();
        // The new path is always in the record directory with a .mp3 extension, whatever folder or
        // extension the original file had.
        String newPath = CollectionUtils.buildPath(path, title, ".mp3");
        FileUtils.move(info.path, newPath);
        // The title is read back from the new path without its extension, so it matches whatever
        // name buildPath produced.
        info.title = FileUtils.getFileName(newPath, false);
        info.path = newPath;
        adapter.notifyDataSetChanged();
    }

    public final void onPlayClicked(RecordingInfo info) {
        // An unselected row becomes the only selected one and starts playing; on a selected row, a
        // playing player pauses this file or plays it if another is playing, and an idle player
        // resumes this file or starts it anew.
        if (!info.selected) {
            // 取消其它条目的选中
            for (RecordingInfo item : records) {
                item.selected = false;
            }
            info.selected = true;
            player.play(info.path, true);
            // Only this branch redraws directly, because selection changed; the others rely on the
            // player callbacks to refresh the rows.
            adapter.notifyDataSetChanged();
        } else if (player.isPlaying()) {
            if (isPlayingPath(info.path)) { // 当前文件正在播放
                player.pause();
            } else {
                player.play(info.path, true);
            }
        } else {
            if (isPlayingPath(info.path)) {
                player.resume();
            } else {
                player.play(info.path, true);
            }
        }
    }

    public final boolean isPlayingPath(String path) {
        // A null path never matches, and a null playing path fails equals, so both give false.
        return path != null && path.equals(player.getPlayingPath());
    }

    //////////////////////////////////////////////////////////////////
    //                        Record Player
    //////////////////////////////////////////////////////////////////
    @Override
    public void onPlaybackStopped() {
        // Each playback callback redraws all rows so bind can pick the playing or paused icon
        // again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaybackPaused() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaybackStarted() {
        adapter.notifyDataSetChanged();
    }

    //////////////////////////////////////////////////////////////////
    //                        Click & Share
    //////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // The row and its buttons carry the RecordingInfo set in bind; a view without one is
        // ignored.
        Object tag = v.getTag();
        RecordingInfo info = null;
        if (tag instanceof RecordingInfo) info = (RecordingInfo) tag;
        if (info == null) return;
        int id = v.getId();
        if (id == R.id.player_toggle) {
            onPlayClicked(info);
        } else if (id == R.id.rename) {
            showRenameDialog(info);
        } else if (id == R.id.delete) {
            deleteRecord(info);
        } else if (id == R.id.share) {
            shareRecord(info);
        }
    }

    // Builds the same audio share request as AudioPaths.shareFile but sends it through this
    // dialog's sendMessage instead of the MessageBus.
    public final void shareRecord(RecordingInfo info) {
        if (isPlayingPath(info.path)) {
            player.stop();
        }
        // 分享录音文件
        String path = info.path;
        ShareBuilder builder = ShareBuilder.create();
        builder.setMimeType("audio/*");
        // Android 7.0 及以上使用 FileProvider 的 Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = getContext();
            Uri uri = FileProvider.getUriForFile(context, GalreriaProvider.getAuthority(context), new File(path));
            builder.addUri(uri);
        } else {
            builder.addPath(path);
        }
        Message message = Message.obtain();
        message.what = MessageCodes.SHARE;
        message.obj = builder.build();
        sendMessage(message);
    }

    //////////////////////////////////////////////////////////////////
    //                          Internal
    //////////////////////////////////////////////////////////////////
    public final void loadRecords() {
        // Results arrive through onRecordsLoaded, which replaces the list contents.
        RecordingManager.loadRecordings(this::onRecordsLoaded);
    }

    private void onRecordsLoaded(ArrayList<RecordingInfo> list) {
        // records is final and held by the adapter, so its contents are replaced in place rather
        // than the list swapped.
        records.clear();
        records.addAll(list);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    public final void updateEmptyState() {
        // INVISIBLE keeps each view's layout space, so toggling between list and empty view does
        // not shift the layout.
        recyclerView.setVisibility(records.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    public class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {
        @NonNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.item_recorder_list, parent, false);
            // 覆盖选择背景
            Drawable drawable = ResourceHelper.createDrawableSelectorFromRes(R.drawable.list_item_bg1,
                    R.drawable.bg_list_item_selected);
            // A selector background makes the setSelected call in bind show the selected style.
            view.setBackground(drawable);
            // The window itself is the click listener for every row and button.
            return new RecordViewHolder(view, RecordListWindow.this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
            // Positions beyond the list are skipped instead of throwing.
            if (position < records.size()) {
                RecordingInfo info = records.get(position);
                holder.bind(info);
            }
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public final ImageView playingIcon; // 播放图标
        public final TextView nameText; // 名称
        public final TextView sizeText; // 大小
        public final TextView dateText; // 修改时间
        public final ImageView shareButton; // 分享
        public final ImageView renameButton; // 重命名
        public final ImageView deleteButton; // 删除

        public RecordViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            playingIcon = itemView.findViewById(R.id.play_icon);
            nameText = itemView.findViewById(R.id.name); // 名称
            sizeText = itemView.findViewById(R.id.size); // 大小
            dateText = itemView.findViewById(R.id.modified_time); // 修改时间
            shareButton = itemView.findViewById(R.id.share); // 分享
            renameButton = itemView.findViewById(R.id.rename); // 重命名
            deleteButton = itemView.findViewById(R.id.delete); // 删除

            // The row click drives play and pause; the share, rename and delete buttons each
            // handle their own clicks.
            itemView.setOnClickListener(clickListener);
            shareButton.setOnClickListener(clickListener);
            renameButton.setOnClickListener(clickListener);
            deleteButton.setOnClickListener(clickListener);
        }

        public void bind(RecordingInfo info) {
            // Every clickable view gets the current info as tag, so a recycled row reports the
            // recording it now shows.
            itemView.setTag(info);
            itemView.setSelected(info.selected);
            shareButton.setTag(info);
            renameButton.setTag(info);
            deleteButton.setTag(info);
            nameText.setText(info.title);
            sizeText.setText(CollectionUtils.formatSize(info.size));
            dateText.setText(CollectionUtils.formatTime(info.modifiedTime));

            // Only the selected row shows the icon: the playing image when the player is playing
            // this file, the paused image otherwise.
            playingIcon.setVisibility(info.selected ? View.VISIBLE : View.INVISIBLE);
            if (info.selected) {
                if (player.isPlaying() && isPlayingPath(info.path)) {
                    playingIcon.setImageResource(R.drawable.item_playing);
                } else {
                    playingIcon.setImageResource(R.drawable.item_paused);
                }
            }
        }
    }
}
