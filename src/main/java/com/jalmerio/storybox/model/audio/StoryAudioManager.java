/*
 * Singleton that fills in the storage hooks of AudioPlaylistManager for StoryAudioInfo. The
 * current item is kept as Gson JSON in the private "audio_save" preferences. Each playlist is
 * stored as JSON under "playlist" plus its type in PreferenceHelper, and the play mode is saved by
 * name. It also updates the favorite and praise fields of stored list entries in place, matched by
 * id and type.
 */
package com.jalmerio.storybox.model.audio;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.bdtracker.PreferenceHelper;
import com.bytedance.bdtracker.AudioPlaylistManager;
import com.bytedance.bdtracker.PlayMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.common.util.StringUtils2;
import com.jalmerio.storybox.base.view.App;

import java.util.ArrayList;
import java.util.List;

public class StoryAudioManager extends AudioPlaylistManager<StoryAudioInfo> {
    private static final String PLAYLIST_KEY = "playlist";

    /**
     * Created on the first getInstance call; creation is not synchronized.
     */
    private static StoryAudioManager instance;

    public static StoryAudioManager getInstance() {
        if (instance == null) {
            instance = new StoryAudioManager();
        }

        return instance;
    }


    @Override
    protected void saveAudioInfo2Cache() {
        try {
            SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("audio_save", Context.MODE_PRIVATE).edit();
            // An absent current item is written as an empty string rather than removed; Gson reads
            // that back as null.
            editor.putString("audioservice", mAudioInfo != null ? new Gson().toJson(mAudioInfo) : "");
            // commit writes synchronously and its result is ignored.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void clearAudioInfo4Cache() {
        // Clears the in-memory copy as well as the stored one.
        mAudioInfo = null;
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("audio_save", Context.MODE_PRIVATE).edit();
        editor.putString("audioservice", "");
        editor.commit();
    }

    @Override
    protected StoryAudioInfo getAudioInfoFromCache() {
        String jsonStr = App.getInstance().getSharedPreferences("audio_save", Context.MODE_PRIVATE).getString("audioservice", null);
        // null here means nothing was ever saved under this key.
        if (jsonStr != null) {
            StoryAudioInfo storyAudioInfo = new Gson().fromJson(jsonStr, new TypeToken<StoryAudioInfo>() {
            }.getType());
            if (storyAudioInfo != null) {
                // Every restored item is marked as needing reload.
                storyAudioInfo.setNeedReload(true);
            }
            return storyAudioInfo;
        }
        return null;
    }


    @Override
    protected void savePlayList2Cache(List<StoryAudioInfo> playList, int type) {//存本地
        if (playList == null)
            return;
        try {
            // Serialises a shallow copy of the list rather than the caller's list object.
            List<StoryAudioInfo> list = new ArrayList<>();
            list.addAll(playList);
            // Key example: a list of type 2 is stored under "playlist2".
            PreferenceHelper.getInstance().put(StoryAudioManager.PLAYLIST_KEY + type, new Gson().toJson(list));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected List<StoryAudioInfo> getPlayList4Cache(int type) {
        try {
            String jsonStr = PreferenceHelper.getInstance().getString2(StoryAudioManager.PLAYLIST_KEY + type);
            List<StoryAudioInfo> list = new Gson().fromJson(jsonStr, new TypeToken<List<StoryAudioInfo>>() {
            }.getType());
            // Missing or unparsable data yields an empty list, never null.
            if (list == null)
                list = new ArrayList<>();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    protected void setPlayType2Cache(PlayMode playType) {
        // Stored by enum name under one key, so a single mode is saved for all playlist types.
        PreferenceHelper.getInstance().put("playtype", playType.name());
    }

    @Override
    protected PlayMode getPlayType4Cache() {
        String jsonStr = PreferenceHelper.getInstance().getString2("playtype");
        // Any unknown or missing name falls back to ListLoop.
        if (PlayMode.SingleLoop.name().equals(jsonStr)) {
            return PlayMode.SingleLoop;
        } else if (PlayMode.ListLoop.name().equals(jsonStr)) {
            return PlayMode.ListLoop;
        } else if (PlayMode.Rondom.name().equals(jsonStr)) {
            return PlayMode.Rondom;
        }
        return PlayMode.ListLoop;
    }


    /**
     * 更新收藏状态
     */
    public void updateFavorite(int storyID, int type, int isfavorite, int playlistType) {
        // getPlaylist is called again on each step. Only the first entry matching both id and type
        // is changed, and if none matches nothing changes.
        if (StringUtils2.isNotEmpty(getPlaylist(playlistType))) {
            for (int i = 0; i < getPlaylist(playlistType).size(); i++) {
                if (getPlaylist(playlistType).get(i).getStoryId() == storyID && getPlaylist(playlistType).get(i).getType() == type) {
                    getPlaylist(playlistType).get(i).setIsFavorite(isfavorite);
                    return;
                }
            }
        }
    }

    public void updatePraise(int storyID, int type, int isPraise, int cindCnt, int playlistType) {
        // Same search as updateFavorite; the praise status and the count are set together on the
        // first match only.
        if (StringUtils2.isNotEmpty(getPlaylist(playlistType))) {
            for (int i = 0; i < getPlaylist(playlistType).size(); i++) {
                if (getPlaylist(playlistType).get(i).getStoryId() == storyID && getPlaylist(playlistType).get(i).getType() == type) {
                    getPlaylist(playlistType).get(i).setIsPraise(isPraise);
                    getPlaylist(playlistType).get(i).setPraiseCount(cindCnt);
                    return;
                }
            }
        }
    }
}
