/*
 * Static facade over the StoryAudioManager singleton and the audio service. Playlist and
 * current-item calls are forwarded to the manager, and most of them pass a playlist type read from
 * StoryAudioService.Companion. Playback commands become intents that carry an integer "opt" code,
 * the item or its id and type, and the app package, and go out through startAudioService. The
 * list-play paths first make the current playlist type equal to the playlist type, then store the
 * list and play mode under it. They then hand one item to execPlay(Context, StoryAudioInfo), which
 * stops a different playing item, may cancel a count timer, broadcasts NEW_STORY_ACTION and starts
 * the service.
 */
package com.jalmerio.storybox.model.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdtracker.PlayMode;
import de.greenrobot.event.EventBus;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.eventbus.CmdEvent;
import com.jalmerio.storybox.view.StoryAudioService;

import java.util.ArrayList;
import java.util.List;

public class AudioModel {
    /**
     * Extra key for a whole StoryAudioInfo, used both in service intents and in the
     * NEW_STORY_ACTION broadcast.
     */
    public static final String AUDIO_OBJ = "audio";
    /**
     * Action of the broadcast sent by sendNewStoryBrodcast just before a titled item is handed to
     * the service.
     */
    public static final String NEW_STORY_ACTION = "new_story_action";

    public static StoryAudioInfo getCurrentAudioInfo() {
        return StoryAudioManager.getInstance().getCurrentAudio();
    }

    public static void setCurrentAudioInfo(StoryAudioInfo info) {
        StoryAudioManager.getInstance().setCurrentAudioInfo(info);
    }

    /**
     * Stops playback and clears the current item only when the removed item is current and both
     * its id and type are positive. The entry is then removed from the list of the service's
     * playlist type whether or not it matched. Example: removing id 0 type 2 never stops playback,
     * even when the current item is id 0 type 2.
     */
    public static void removeAudioFromPlaylist(int audioId, int audioType) {
        if (getCurrentAudioInfo() != null && getCurrentAudioInfo().getStoryId() == audioId && audioId > 0
                && getCurrentAudioInfo().getType() == audioType && audioType > 0) {
            clearCurrentAudioInfoAndStop();
        }
        StoryAudioManager.getInstance().removeAudioFromPlaylist(audioId, audioType, StoryAudioService.Companion.getPlaylistType());
    }

    /**
     * Unlike the variant above, a zero or negative id can still match the current item; only the
     * type must be positive. A matched current item makes playback move on when the list holds two
     * or more entries. With one entry the UI is told to refresh through REFRESH_CLEAR_PLAY_LIST
     * and playback stops, and with an empty list playback just stops.
     */
    public static void removeAudioFromPlaylist(Context context, int audioId, int audioType) {
        if (getCurrentAudioInfo() != null && getCurrentAudioInfo().getStoryId() == audioId &&
                getCurrentAudioInfo().getType() == audioType && audioType > 0) {
            if (StringUtils2.isNotEmpty(AudioModel.getPlayList())) {
                if (AudioModel.getPlayList().size() > 1) {
                    // The current info is left in place here, because execNext copies the
                    // current id and type into its intent.
                    AudioModel.execNext(context);
                } else {
                    EventBus.getDefault().post(CmdEvent.REFRESH_CLEAR_PLAY_LIST);
                    clearCurrentAudioInfoAndStop();
                }
            } else {
                clearCurrentAudioInfoAndStop();
            }
        }
        // Removal comes after execNext, so the id and type copied into its intent still name the
        // item being removed.
        StoryAudioManager.getInstance().removeAudioFromPlaylist(audioId, audioType, StoryAudioService.Companion.getPlaylistType());
    }

    /**
     * Same match as above but with no positivity checks. The current item is cleared 500 ms after
     * the stop command rather than at once.
     */
    public static void removeAudioFromPlaylistDelayedStop(int audioId, int audioType) {
        if (getCurrentAudioInfo() != null && getCurrentAudioInfo().getStoryId() == audioId &&
                getCurrentAudioInfo().getType() == audioType) {
            clearCurrentAudioInfoAndStopDelayed();
        }
        StoryAudioManager.getInstance().removeAudioFromPlaylist(audioId, audioType, StoryAudioService.Companion.getPlaylistType());
    }

    public static StoryAudioInfo getStoryAudioInfoFromStoryPlaylist(int audioId, int audioType) {
        // Searches the list of the current playlist type, which can differ from the type
        // getPlayList reads until a play, next or prev call syncs them.
        return StoryAudioManager.getInstance().getAudioInfoById(audioId, audioType, StoryAudioService.Companion.getCurrentPlaylistType());
    }

    public static StoryAudioInfo getNextAudioInfo() {
        // With no current item, id 0 and type 0 are passed, and the manager decides what follows
        // an absent item.
        return StoryAudioManager.getInstance().getNextAudioInfo(getCurrentAudioInfo() != null ? getCurrentAudioInfo().getStoryId() : 0, getCurrentAudioInfo() != null ? getCurrentAudioInfo().getType() : 0, StoryAudioService.Companion.getCurrentPlaylistType());
    }

    public static List<StoryAudioInfo> getPlayList() {
        // Reads the list for the service's playlist type, not the current one; the two are equal
        // after the list-play calls, execPlay with isNewList, and every next or prev call.
        return StoryAudioManager.getInstance().getPlaylist(StoryAudioService.Companion.getPlaylistType());
    }

    public static void setPlayList(List<StoryAudioInfo> list, boolean isNewList, int type) {
        // Note the argument order: the manager takes type before isNewList.
        StoryAudioManager.getInstance().addPlayList(list, type, isNewList);
    }

    public static void clearCurrentAudioInfoAndStop() {
        // Stop is sent first using the application context, and the current item is then cleared
        // at once, without waiting for the service to act on the intent.
        execStop(App.getInstance());
        StoryAudioManager.getInstance().clearCurrentAudioInfo();
    }

    public static void clearCurrentAudioInfoAndStopDelayed() {
        execStop(App.getInstance());
        // Clearing is deferred 500 ms on the main looper, so for that time getCurrentAudioInfo
        // still returns the removed item.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                StoryAudioManager.getInstance().clearCurrentAudioInfo();
            }
        }, 500);
    }


    public static void clearPlayList() {
        // Empties only the list for the service's playlist type; the current item and playback are
        // left alone.
        StoryAudioManager.getInstance().clearPlayList(StoryAudioService.Companion.getPlaylistType());
    }

    public static void execPlay(Context context, List<StoryAudioInfo> list, boolean isNewList, PlayMode playType) {
        // A playing item is stopped even when the list turns out to be null or empty and nothing
        // new starts.
        if (isPlaying()) {
            Logger.log("execStop5");
            AudioModel.execStop(context);
        }
        if (list == null || list.size() == 0) {
            return;
        }
        // Syncing the type first makes the list, the mode and the later service lookups all use
        // the same playlist type.
        StoryAudioService.Companion.setCurrentPlaylistType(StoryAudioService.Companion.getPlaylistType());
        AudioModel.setPlayList(list, isNewList, StoryAudioService.Companion.getCurrentPlaylistType());
        StoryAudioManager.getInstance().setPlayType(playType, StoryAudioService.Companion.getCurrentPlaylistType());
        AudioModel.execPlay(context, list.get(0));
    }


    /**
     * Works like the list variant but starts at info instead of the first entry. info is not
     * checked against the list.
     */
    public static void execPlayAlbum(Context context, List<StoryAudioInfo> list, StoryAudioInfo info, boolean isNewList, PlayMode playType) {
        if (isPlaying()) {
            AudioModel.execStop(context);
        }
        if (list == null || list.size() == 0) {
            return;
        }
        StoryAudioService.Companion.setCurrentPlaylistType(StoryAudioService.Companion.getPlaylistType());
        AudioModel.setPlayList(list, isNewList, StoryAudioService.Companion.getCurrentPlaylistType());
        StoryAudioManager.getInstance().setPlayType(playType, StoryAudioService.Companion.getCurrentPlaylistType());
        AudioModel.execPlay(context, info);
    }

    /**
     * 播放
     */
    public static void execPlay(Context context, StoryAudioInfo audioInfo, boolean isNewList) {
        if (audioInfo == null) {
            return;
        }
        Logger.print("audioInfo.growid=" + audioInfo.getGrowid());
        StoryAudioService.Companion.setCurrentPlaylistType(StoryAudioService.Companion.getPlaylistType());
        // Set only when the list already holds an entry with the same positive id and the same
        // type; an id of 0 or less never counts as present, so such items always get a fresh
        // single-item list.
        boolean isExitPlayList = false;
        List<StoryAudioInfo> tempPlayList = getPlayList();
        if (StringUtils2.isNotEmpty(tempPlayList)) {
            for (int i = 0; i < tempPlayList.size(); i++) {
                StoryAudioInfo s = tempPlayList.get(i);
                if (s.getStoryId() == audioInfo.getStoryId() && audioInfo.getStoryId() > 0 && s.getType() == audioInfo.getType()) {
                    isExitPlayList = true;
                    break;
                }
            }
        }
        Logger.print("isExitPlayList=" + isExitPlayList);
        // 不在播放列表中时重新生成播放列表
        if (!isExitPlayList || AudioModel.getPlayList() == null || AudioModel.getPlayList().size() == 0) {
            // Example: playing id 7 type 1 while the list holds only id 7 type 2 replaces the list
            // with just this item, with isNewList passed through.
            List<StoryAudioInfo> list = new ArrayList<>();
            list.add(audioInfo);
            Logger.log("文件名 -》 " + list.get(0).getTitle() + " newList -> " + isNewList);
            AudioModel.setPlayList(list, isNewList, StoryAudioService.Companion.getCurrentPlaylistType());
        }
        AudioModel.execPlay(context, audioInfo);
    }

    /**
     * This variant skips the playlist-type sync and writes to the current playlist type. The
     * single-item list is kept out only when the item already is the current one and the list of
     * the service's playlist type is non-empty.
     */
    public static void execPlayNoLimit(Context context, StoryAudioInfo audioInfo, boolean isNewList) {
        if (audioInfo == null) {
            return;
        }
        List<StoryAudioInfo> list = new ArrayList<>();
        list.add(audioInfo);
        if (AudioModel.getCurrentAudioInfo() == null || (AudioModel.getCurrentAudioInfo().getStoryId() != audioInfo.getStoryId() || AudioModel.getCurrentAudioInfo().getType() != audioInfo.getType()) || AudioModel.getCurrentAudioInfo() == null || AudioModel.getPlayList() == null || AudioModel.getPlayList().size() == 0) {
            AudioModel.setPlayList(list, isNewList, StoryAudioService.Companion.getCurrentPlaylistType());
        }
        AudioModel.execPlay(context, list.get(0));
    }


    public static void execPlay(Context context, StoryAudioInfo audioInfo) {
        // A stop goes out first only when something is playing and the new item differs by id, or
        // by type when the new type is positive. A type of 0 or less with the same id counts as
        // the same item, so playback is not stopped.
        if (AudioModel.getCurrentAudioInfo() != null && audioInfo != null && (AudioModel.getCurrentAudioInfo().getStoryId() != audioInfo.getStoryId() || (AudioModel.getCurrentAudioInfo().getType() != audioInfo.getType() && audioInfo.getType() > 0))) {
            if (AudioModel.isPlaying()) {
                Logger.log("execStop4");
                AudioModel.execStop(context);
            }
        }

        // 切换到其他音频且定集数已播满时取消定时
        if (!AudioModel.equalsCurentStoryVersion(audioInfo) && StoryTimerManager.getInstance().getType().equals(TimerManager.Type.NUM) && StoryTimerManager.getInstance().getCurrNum() == StoryTimerManager.getInstance().getMaxNum()) {
            StoryTimerManager.getInstance().stop();
            Logger.log("限时取消");
        }
        // The broadcast goes out before the service is started, and only for items with a
        // non-empty title.
        AudioModel.sendNewStoryBrodcast(context, audioInfo);

        // Without a context no intent is sent, though the count timer may already have been
        // stopped above.
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(StoryAudioService.Companion.getAction());
            intent.putExtra("opt", 1001);
            intent.putExtra(AudioModel.AUDIO_OBJ, audioInfo);
            intent.setPackage(context.getPackageName());
            AudioModel.startAudioService(context, intent);
        }

    }

    /**
     * 暂停
     */
    public static void execPause(Context context) {

        // Carries only the opt code. context is used without a null check, unlike execStop.
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1003);
        intent.setPackage(context.getPackageName());
        AudioModel.startAudioService(context, intent);

    }

    /**
     * 停止
     */
    public static void execStop(Context context) {
        // A null context is ignored, so callers passing App.getInstance() never reach
        // startAudioService without one.
        if (context == null) return;
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1002);
        intent.setPackage(context.getPackageName());
        AudioModel.startAudioService(context, intent);

    }

    /**
     * 下一首
     */
    public static void execNext(Context context) {
        // Syncing the current playlist type first makes the service step through the same list
        // that getPlayList shows. A count-type timer that has reached its maximum is stopped
        // before moving on.
        StoryAudioService.Companion.setCurrentPlaylistType(StoryAudioService.Companion.getPlaylistType());
        if (StoryTimerManager.getInstance().getType().equals(TimerManager.Type.NUM) && StoryTimerManager.getInstance().getCurrNum() == StoryTimerManager.getInstance().getMaxNum()) {
            StoryTimerManager.getInstance().stop();
            Logger.log("execNext 限时取消");
        }
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1004);
        // 传当前播放的id 和Type
        StoryAudioInfo currentAudioInfo = AudioModel.getCurrentAudioInfo();
        // With no current item the intent carries no id or type extras.
        if (currentAudioInfo != null) {
            intent.putExtra("audio_id", currentAudioInfo.getStoryId());
            intent.putExtra("audio_type", currentAudioInfo.getType());
        }
        intent.setPackage(context.getPackageName());
        AudioModel.startAudioService(context, intent);
    }

    /**
     * Same steps as execNext(Context), but with the id and type given by the caller instead of
     * taken from the current item.
     */
    public static void execNext(Context context, int audioID, int audioType) {
        StoryAudioService.Companion.setCurrentPlaylistType(StoryAudioService.Companion.getPlaylistType());
        if (StoryTimerManager.getInstance().getType().equals(TimerManager.Type.NUM) && StoryTimerManager.getInstance().getCurrNum() == StoryTimerManager.getInstance().getMaxNum()) {
            StoryTimerManager.getInstance().stop();
            Logger.log("execNext 限时取消");
        }
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1004);
        intent.putExtra("audio_id", audioID);
        intent.putExtra("audio_type", audioType);
        intent.setPackage(context.getPackageName());
        AudioModel.startAudioService(context, intent);
    }

    /**
     * 上一首
     */
    public static void execPrev(Context context) {
        // Mirrors execNext(Context) with its own opt code: sync the type, stop a full count timer,
        // then pass the current id and type when there is a current item.
        StoryAudioService.Companion.setCurrentPlaylistType(StoryAudioService.Companion.getPlaylistType());
        if (StoryTimerManager.getInstance().getType().equals(TimerManager.Type.NUM) && StoryTimerManager.getInstance().getCurrNum() == StoryTimerManager.getInstance().getMaxNum()) {
            StoryTimerManager.getInstance().stop();
            Logger.log("execPrev 限时取消");
        }
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1005);
        StoryAudioInfo currentAudioInfo = AudioModel.getCurrentAudioInfo();
        if (currentAudioInfo != null) {
            intent.putExtra("audio_id", currentAudioInfo.getStoryId());
            intent.putExtra("audio_type", currentAudioInfo.getType());
        }
        intent.setPackage(context.getPackageName());
        AudioModel.startAudioService(context, intent);
    }

    /**
     * Mirrors execNext(Context, int, int), using the caller's id and type with the prev opt code.
     */
    public static void execPrev(Context context, int audioID, int audioType) {
        StoryAudioService.Companion.setCurrentPlaylistType(StoryAudioService.Companion.getPlaylistType());
        if (StoryTimerManager.getInstance().getType().equals(TimerManager.Type.NUM) && StoryTimerManager.getInstance().getCurrNum() == StoryTimerManager.getInstance().getMaxNum()) {
            StoryTimerManager.getInstance().stop();
            Logger.log("execPrev 限时取消");
        }
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1005);
        intent.putExtra("audio_id", audioID);
        intent.putExtra("audio_type", audioType);
        intent.setPackage(context.getPackageName());
        AudioModel.startAudioService(context, intent);
    }

    /**
     * 跳转到指定时间
     */
    public static void execSeekTo(Context context, int position) {

        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        // position is passed unchanged; its unit and range are left to the service.
        intent.putExtra("position", position);
        intent.putExtra("opt", 1006);
        intent.setPackage(context.getPackageName());
        AudioModel.startAudioService(context, intent);

    }

    public static PlayMode getCurrentPlayType() {
        // The mode is looked up for the current playlist type, not the service's playlist type.
        return StoryAudioManager.getInstance().getPlayType(StoryAudioService.Companion.getCurrentPlaylistType());
    }

    public static void setCurrentPlayType(PlayMode playMode) {
        StoryAudioManager.getInstance().setPlayType(playMode, StoryAudioService.Companion.getCurrentPlaylistType());
    }

    public static void startAudioService(Context context, Intent intent) {
        // From API 26 the service is started as a foreground service, which obliges it to call
        // startForeground shortly after or the system stops it.
        if (Build.VERSION.SDK_INT >= 26) {
            // O
            context.startForegroundService(intent);
        } else {
            // Pre O
            context.startService(intent);
        }
    }

    public static boolean isPlaying() {
        // Reports false whenever no service instance exists yet.
        if (StoryAudioService.getInstance() != null) {
            return StoryAudioService.getInstance().isPlaying();
        }
        return false;
    }

    // 更新收藏状态
    public static void updateFavorite(int storyID, int version, int isFavorite) {
        // version is passed where the manager compares the item type; the update applies to the
        // current playlist type's list.
        StoryAudioManager.getInstance().updateFavorite(storyID, version, isFavorite, StoryAudioService.Companion.getCurrentPlaylistType());
    }

    public static void updatePraise(int storyID, int version, int praise_sts, int praise_cnt) {
        // Same matching as updateFavorite; the praise status and the count are written together to
        // the first match.
        StoryAudioManager.getInstance().updatePraise(storyID, version, praise_sts, praise_cnt, StoryAudioService.Companion.getCurrentPlaylistType());
    }

    public static void sendNewStoryBrodcast(Context context, StoryAudioInfo audio) {
        // Skipped for a null item, a null or empty title, or a null context. The intent sets no
        // package.
        if (audio != null && audio.getTitle() != null && !audio.getTitle().equals("") && context != null) {
            Logger.log("sendNewStoryBrodcast");
            Intent intent = new Intent();
            intent.setAction(NEW_STORY_ACTION);
            intent.putExtra(AUDIO_OBJ, audio);
            context.sendBroadcast(intent);
        }
    }

    //判断传的Storyversioninfo 和当前播放的是否相同
    public static boolean equalsCurentStoryVersion(StoryAudioInfo info) {
        // Returns false when either item is null, so a null item never equals "no current item".
        if (info == null) {
            return false;
        }
        if (AudioModel.getCurrentAudioInfo() == null) {
            return false;
        }
        return AudioModel.getCurrentAudioInfo().getStoryId() == info.getStoryId()
                && info.getType() == AudioModel.getCurrentAudioInfo().getType();
    }
}
