/*
 * Handles events from the play list popup: a tap plays an item, a long press deletes one after
 * confirmation, clear empties the list after a dialog, and the play mode button switches mode. It
 * keeps its own copy of the list and the popup's adapter aligned by index. Playback changes go to
 * AudioModel, and the optional callback is told about them. When the list becomes empty, by
 * deletion or by clear, it tears down AudioModel's list, posts REFRESH_CLEAR_PLAY_LIST and
 * dismisses the popup.
 */
package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.view.View;

import com.bytedance.bdtracker.RestBuilder;
import de.greenrobot.event.EventBus;
import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.R;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.model.audio.AudioModel;
import com.jalmerio.storybox.model.audio.StoryAudioInfo;
import com.jalmerio.storybox.model.eventbus.CmdEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表管理类，完成播放(切换item)、删除
 */
@Deprecated
public class PlayListPresenter implements StoryPlayListPopup.PlayListListener {


    public interface PlayListCallback {
        /**
         * 列表项被播放时回调, 进而需要更新UI部分信息
         *
         * @param position
         */
        void onItemPlayed(int position);

        /**
         * 整个播放列表都被删除时回调
         */
        void onListEmpty();

        /**
         * 播放列表被修改时回调
         */
        void onPlayListChanged();
    }


    /**
     * Optional; every use checks it for null, so the presenter works without one.
     */
    private PlayListCallback callback;
    private Context context;
    /**
     * The constructor copies the given entries into this new list, so removals here don't change
     * the caller's list object.
     */
    private List<StoryAudioInfo> playList = new ArrayList<>();
    /**
     * This is the popup itself; getAdapter() returns its list adapter, which may be null.
     */
    private StoryPlayListPopup adapter;
    private RestApi restApi;

    public PlayListPresenter(List<StoryAudioInfo> playList, StoryPlayListPopup adapter, Context context) {
        this.playList.addAll(playList);
        this.adapter = adapter;
        this.context = context;
        restApi = (RestApi) new RestBuilder<>().create(context, RestCall.class, RestApi.class);
    }

    public void setCallback(PlayListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(final int position) {
        // A position outside the list is only logged.
        if (0 <= position && position < playList.size()) {
            if (callback != null) {
                // The callback fires before playback is started.
                callback.onItemPlayed(position);
            }
            playList.get(position).setNeedReload(true);
            // If the tapped item has the same story id and type as the current audio, it plays
            // without a forced reset. Otherwise the current audio is stopped first and the item is
            // forced to reset.
            if (AudioModel.getCurrentAudioInfo() != null && AudioModel.getCurrentAudioInfo().getStoryId() == playList.get(position).getStoryId()
                    && playList.get(position).getType() == AudioModel.getCurrentAudioInfo().getType()) {
                playList.get(position).setForceReset(false);
            } else {
                AudioModel.execStop(context);
                playList.get(position).setForceReset(true);
            }
            AudioModel.execPlay(context, playList.get(position));
            if (adapter != null && adapter.getAdapter() != null) {
                // Marks the tapped item as current in the popup's list and redraws it.
                adapter.getAdapter().setCurrentStory(playList.get(position));
                adapter.getAdapter().notifyDataSetChanged();

            }

        } else {
            Logger.log("position index of out-" + position);
        }
    }

    @Override
    public void onItemLongClick(final int position) {
        // Deletion happens only when the first action sheet entry is chosen; the cancel entry does
        // nothing.
        if (0 <= position && position < playList.size()) {
            com.obdeno.common.popup.view.ActionSheet action = new com.obdeno.common.popup.view.ActionSheet(
                    App.getInstance().currentActivity());
            action.setItems("删除", context.getResources().getString(R.string.cancel));
            action.setOnItemClickListener(new com.obdeno.common.popup.view.ActionSheet.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    if (index == 0) {
                        StoryAudioInfo audioInfo = null;
                        StoryAudioInfo currentAudioInfo = AudioModel.getCurrentAudioInfo();
                        // A match on both story id and type means the item being deleted is the
                        // one now playing.
                        if (currentAudioInfo != null && currentAudioInfo.getStoryId() == playList.get(position).getStoryId()
                                && currentAudioInfo.getType() == playList.get(position).getType()) {
                            // For a positive type, playback moves on to the next audio unless
                            // there is none or it shares the deleted story id. In that case the
                            // removal uses a delayed stop instead. A type of zero or less is
                            // removed plainly.
                            if(playList.get(position).getType() > 0){
                                audioInfo = AudioModel.getNextAudioInfo();
                                if (audioInfo == null||audioInfo.getStoryId() == playList.get(position).getStoryId()) {
                                    AudioModel.removeAudioFromPlaylistDelayedStop(playList.get(position).getStoryId(),playList.get(position).getType());
                                }else {
                                    AudioModel.removeAudioFromPlaylist(playList.get(position).getStoryId(),playList.get(position).getType());
                                    audioInfo.setNeedReload(true);
                                    audioInfo.setForceReset(true);
                                    AudioModel.execPlay(context,audioInfo);
                                }
                            }else {
                                AudioModel.removeAudioFromPlaylist(playList.get(position).getStoryId(),playList.get(position).getType());
                            }
                        }else {
                            AudioModel.removeAudioFromPlaylist(playList.get(position).getStoryId(),playList.get(position).getType());
                        }

                        // The item is removed from the local list and the adapter at the same
                        // index, so positions stay aligned for later taps.
                        playList.remove(position);
                        if (adapter.getAdapter() != null) {
                            adapter.getAdapter().remove(position);
                            // audioInfo is set only when a playing item with a positive type was
                            // deleted, so the highlight moves to the next audio.
                            if(audioInfo !=null){
                                adapter.getAdapter().setCurrentStory(audioInfo);
                            }
                            adapter.getAdapter().notifyDataSetChanged();
                        }
                        adapter.updatePlayCount(playList.size());
                        // 播放列表已被删空
                        if (playList.size() == 0) {
                            // This is the same teardown that onClear performs.
                            AudioModel.clearCurrentAudioInfoAndStopDelayed();
                            AudioModel.clearPlayList();
                            EventBus.getDefault().post(CmdEvent.REFRESH_CLEAR_PLAY_LIST);
                            if (callback != null) {
                                callback.onListEmpty();
                            }
                            adapter.dismiss();
                        }
                    }
                }
            });
            action.show();
        } else {
            Logger.log("position index of out-" + position);
        }
    }

    @Override
    public void onClear(final Context context) {
        if (context != null) {
            // A null context shows no dialog and clears nothing.
            final DialogHelper.CustomDialog dialog = DialogHelper.INSTANCE.showConfirmDialog(context, "清空当前播放列表？", "", "清空", "取消");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current audio is cleared before the list, and the event is posted before
                    // the popup and dialog are dismissed.
                    AudioModel.clearCurrentAudioInfoAndStopDelayed();
                    AudioModel.clearPlayList();
                    EventBus.getDefault().post(CmdEvent.REFRESH_CLEAR_PLAY_LIST);
                    adapter.updatePlayCount(0);
                    if (callback != null) {
                        callback.onListEmpty();
                    }
                    adapter.dismiss();
                    dialog.dismiss();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onPlayModeClick() {
        // The popup gets the play type now held by AudioModel, and then the count display is
        // refreshed.
        adapter.switchPlayMode(AudioModel.getCurrentPlayType());
        if (callback != null) {
            callback.onPlayListChanged();
        }
        adapter.updatePlayCount(playList.size());
    }
}
