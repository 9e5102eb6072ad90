/*
 * Builds adapter lists of BackgroundMusicEntity rows from the constant tables in
 * BackgroundMusicData, and resolves resource ids through the given Context.
 */
package com.jalmerio.storybox.model.backgroundMusic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class BackgroundMusicUtil {
    public static ArrayList<MultiItemEntity> getMusicList(@NonNull Context mContext) {
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        // A fixed first row with id 0 stands for no music, so this list is one entry longer than
        // MUSCI_ARRAY.
        BackgroundMusicEntity entity = new BackgroundMusicEntity();
        entity.setMusicName("无音乐");
        entity.setMusicId(0);
        list.add(entity);
        for (String music : BackgroundMusicData.MUSCI_ARRAY) {
            BackgroundMusicEntity musicEntity = new BackgroundMusicEntity();
            String[] musicInfo = music.split(":");
            // getIdentifier looks the name up among this package's raw resources. For "bg_01:…" it
            // looks up bg_01, and it returns 0 if no such resource exists.
            musicEntity.setMusicId(mContext.getResources().
                    getIdentifier(musicInfo[0], "raw", mContext.getPackageName()));
            musicEntity.setMusicName(musicInfo[1]);
            list.add(musicEntity);
        }
        return list;
    }
    public static ArrayList<MultiItemEntity> getYinXiaoMusicList(@NonNull Context mContext) {
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        for (String music : BackgroundMusicData.YIN_XIAO_MUSCI_ARRAY) {
            BackgroundMusicEntity musicEntity = new BackgroundMusicEntity();
            // These entries contain no colon, so split returns the whole string as element 0.
            String[] musicInfo = music.split(":");
            musicEntity.setMusicName(musicInfo[0]);
            list.add(musicEntity);
        }
        return list;
    }
}
