/*
 * Keeps per-group playlists of media items in memory, each capped at MAX_PLAY_LIST_NUM, together
 * with the current item and a play mode, and writes playlist, current-item and mode changes to a
 * cache through abstract hooks that a subclass implements. Most lookups match items by story id
 * together with type. addPlayList merges a new batch right after the current item.
 * getPrevAudioInfo and getNextAudioInfo pick neighbours from a working copy and skip items that
 * are not enabled. getPlaylist falls back to the cached list when a group is empty, and the play
 * mode is static, so all instances share it.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public abstract class AudioPlaylistManager<T extends MediaInfo> {
    /**
     * 播放类型
     */
    private static PlayMode PLAY_TYPE = PlayMode.ListLoop;
    /**
     * Item currently playing; addPlayList keeps the playlist ordered around it, and
     * getCurrentAudio reloads it from cache while it is null.
     */
    public T mAudioInfo;
    /**
     * Snapshot of the item last sent as a notification, written and compared by
     * AudioService.updateNotification.
     */
    public T lastAudioInfo;
    /**
     * Item being prepared by the player; AudioService starts playback only when its story id
     * matches mAudioInfo.
     */
    public T prepAudioInfo;
    /**
     * When true, getPrevAudioInfo and getNextAudioInfo return items regardless of isEnable().
     */
    private boolean checkEnable;
    /**
     * 播放列表
     */
    private HashMap<Integer, List<T>> playlist;
    /**
     * Upper bound on a group's list length, enforced by addPlayList.
     */
    public static final int MAX_PLAY_LIST_NUM = 100;
    public static final int MAX_SCENE_PLAY_LIST_NUM = 100;

    public AudioPlaylistManager() {

    }

    public boolean isCheckEnable() {
        return checkEnable;
    }

    public void setCheckEnable(boolean checkEnable) {
        this.checkEnable = checkEnable;
    }

    /**
     * 保存当前播放的T
     */
    public void setCurrentAudioInfo(T audioInfo) {
        // The field is assigned before the save hook runs because saveAudioInfo2Cache takes no
        // argument, so the value to save must already be in place.
        mAudioInfo = audioInfo;
        saveAudioInfo2Cache();
    }

    /**
     * 设置播放模式
     */
    public void setPlayType(PlayMode type, int group) {
        // A null mode is ignored, leaving both the shared static and the cache unchanged.
        if (type == null)
            return;
        PLAY_TYPE = type;
        setPlayType2Cache(PLAY_TYPE);
    }

    public PlayMode getPlayType(int group) {
        // The cached mode overwrites the shared static on every call, and a null from the cache
        // falls back to ListLoop; this static is what getPrevAudioInfo and getNextAudioInfo test
        // for random mode.
        PLAY_TYPE = getPlayType4Cache();
        if (PLAY_TYPE == null)
            PLAY_TYPE = PlayMode.ListLoop;
        return PLAY_TYPE;
    }


    /**
     * Removes from oldlist every entry with the same story id and type as newAudioInfo; the index
     * steps back after each removal so the entry that slides into the freed slot is still checked.
     */
    private void removeRepeatAudioInfo(List<T> oldlist, T newAudioInfo) {
        for (int i = 0; i < oldlist.size(); i++) {
            T audioInfo = oldlist.get(i);
            if (audioInfo.getStoryId() == newAudioInfo.getStoryId() && audioInfo.getType() == newAudioInfo.getType()) {
                oldlist.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns the first position in dataList whose story id and type match mAudioInfo, or -1 when
     * there is no current item, the list is null or empty, or nothing matches.
     */
    private int getCurrentAudioInfoIndex(List<T> dataList) {
        if (mAudioInfo == null) {
            return -1;
        }
        if (dataList == null || dataList.size() <= 0) {
            return -1;
        }
        int index = 0;
        for (T info : dataList) {
            if (info.getStoryId() == mAudioInfo.getStoryId() && info.getType() == mAudioInfo.getType()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * 通过托id 获取T
     */
    public T getAudioInfoById(int audioId, int type, int group) {
        // Id 0 returns null at once, and a missing or empty group also yields null.
        if (audioId == 0) {
            return null;
        }
        if (playlist != null && playlist.get(group) != null && playlist.get(group).size() > 0) {
            for (T t : playlist.get(group)) {
                if (t.getStoryId() == audioId && t.getType() == type) {
                    return t;
                }
            }
        }
        return null;
    }


    /**
     * 清除当前播放的T
     */
    public void clearCurrentAudioInfo() {
        mAudioInfo = null;
        clearAudioInfo4Cache();
    }

    /**
     * 添加多个音频至播放列表中
     *
     * @param dataList  音频对象列表
     * @param clearList 是否清空列表
     */
    public void addPlayList(List<T> dataList, int group, boolean clearList) {
        // A null batch is ignored without touching the list or the cache.
        if (dataList == null)
            return;
        initPlaylist(group);
        if (clearList)
            playlist.get(group).clear();
        // A batch of MAX_PLAY_LIST_NUM or more replaces the group list with its first
        // MAX_PLAY_LIST_NUM entries, which are saved to cache before the method returns.
        if (dataList.size() >= MAX_PLAY_LIST_NUM) {
            playlist.get(group).clear();
            playlist.get(group).addAll(dataList.subList(0, MAX_PLAY_LIST_NUM));
            savePlayList2Cache(playlist.get(group), group);
            return;
        }
        // Works on a copy so the stored list stays untouched until the rebuild below; duplicates
        // of the incoming items are dropped from the copy so each item ends up once, at its new
        // position.
        List<T> oldlist = new ArrayList<T>(playlist.get(group));
        //移除重复的音频对象
        for (T t : dataList) {
            removeRepeatAudioInfo(oldlist, t);
        }
        //获取当前播放播放的位置
        int currentIndex = getCurrentAudioInfoIndex(oldlist);
        List<T> beforeAudio = new ArrayList<T>();;
        List<T> afterAudio  = new ArrayList<T>();;

        int batchNum = dataList.size();
        int oldNum = oldlist.size();
        // num is how many old entries must go to fit the batch. Example: 98 old entries with the
        // current item at index 5 and a batch of 4 give num 2, so the 5 entries before the current
        // shrink to 3, followed by the current, the 4 new items and the 92 entries after it, 100
        // in all.
        int num = oldNum + batchNum - MAX_PLAY_LIST_NUM;

        if (currentIndex >= 0) {
            //当前音频对象
            T audio = oldlist.get(currentIndex);
            beforeAudio = new ArrayList<T>(oldlist.subList(0, currentIndex));
            if (num >= 0) {
                if (beforeAudio.size() > num) {
                    // Trimming drops the tail of the front part, the entries nearest the current
                    // item, so the oldest entries at the head are kept.
                    beforeAudio = beforeAudio.subList(0, beforeAudio.size() - num);
                } else {
                    beforeAudio.clear();
                }
            }
            // The current item goes after the kept entries and before the new batch, so the batch
            // follows it directly.
            if (audio != null) {
                beforeAudio.add(audio);
            }
            if (currentIndex < oldlist.size() - 1) {
                afterAudio = new ArrayList<T>(oldlist.subList(++currentIndex, oldlist.size()));
            } else {
                afterAudio = new ArrayList<T>();
            }
        } else {
            // Without a current item the whole old list comes first and the batch is appended
            // after it, trimmed by num the same way.
            if (oldlist.size() > 0) {
                beforeAudio.addAll(oldlist);
            }
            if (num >= 0) {
                if (beforeAudio.size() > num) {
                    beforeAudio = beforeAudio.subList(0, beforeAudio.size() - num);
                } else {
                    beforeAudio.clear();
                }
            }
            afterAudio = new ArrayList<T>();
        }
        // The stored list is rebuilt as front part, batch, then remaining entries, under a lock on
        // this manager; anything past MAX_PLAY_LIST_NUM is cut from the end, so the entries after
        // the current item are the first to go.
        synchronized (this) {
            playlist.get(group).clear();
            playlist.get(group).addAll(beforeAudio);
            playlist.get(group).addAll(dataList);
            playlist.get(group).addAll(afterAudio);
            if (playlist.get(group).size() > MAX_PLAY_LIST_NUM) {
                playlist.put(group, playlist.get(group).subList(0, MAX_PLAY_LIST_NUM));
            }
        }
        savePlayList2Cache(playlist.get(group), group);
    }

    /**
     * 删除对应id的音频
     */
    public void removeAudioFromPlaylist(int audioId, int type, int group) {
        // Only the first entry matching a positive id and the type is removed, and ids of 0 or
        // less never remove anything; the loop breaks right after removal because continuing a
        // for-each over a just-modified list would throw ConcurrentModificationException.
        if (playlist != null && playlist.get(group) != null && playlist.get(group).size() != 0) {
            for (T t : playlist.get(group)) {
                if ((t.getStoryId() == audioId) && (audioId > 0) && (t.getType() == type)) {
                    playlist.get(group).remove(t);
                    savePlayList2Cache(playlist.get(group), group);
                    break;
                }
            }
        }
    }

    /**
     * 获取正在播放的T
     */
    public T getCurrentAudio() {
        // Lazily restores the current item from cache; once it is non-null it is returned without
        // consulting the cache again.
        if (mAudioInfo == null) {
            mAudioInfo = getAudioInfoFromCache();
        }

        return mAudioInfo;
    }

    /**
     * 获取上一首音频信息
     */
    public T getPrevAudioInfo(int curid, int type, int group) {
        T info = null;
        if (this.playlist == null || this.playlist.get(group) == null || this.playlist.get(group).size() <= 0) {
            return info;
        }
        // Searches a copy so disabled items can be dropped from the working list without changing
        // the stored playlist.
        List<T> prevAudiolist = new ArrayList<>();
        prevAudiolist.addAll(playlist.get(group));
        for (int i = 0; i < prevAudiolist.size(); i++) {
            T t = prevAudiolist.get(i);
            // Id 0 with type 0 means no current item is given, so the first enabled entry is
            // returned and disabled ones are removed as they are passed.
            if (curid == 0 && type == 0) {
                if (checkEnable || t.isEnable()) {
                    info = t;
                    break;
                } else {
                    prevAudiolist.remove(i);
                    i--;
                }
            } else if (t.getStoryId() == curid && t.getType() == type) {
                try {
                    // In random mode a random entry is drawn, and redrawn while it is the current
                    // item unless it is the only entry left.
                    if (PLAY_TYPE.equals(PlayMode.Rondom)) {
                        info = prevAudiolist.get(getRandom(prevAudiolist.size()));
                        while ((info.getStoryId() == curid && info.getType() == type) && prevAudiolist.size() > 1) {
                            info = prevAudiolist.get(getRandom(prevAudiolist.size()));
                        }
                        if (checkEnable || info.isEnable()) {
                            break;
                        } else {
                            // If the disabled pick sat before the current item, removing it shifts
                            // the current item down by one. The extra decrement plus the loop's
                            // increment land on the current item again, so the search repeats
                            // without the disabled pick.
                            if (prevAudiolist.indexOf(info) < i)
                                i--;
                            prevAudiolist.remove(info);
                            i--;
                            info = null;
                        }
                        continue;
                    }
                    {
                        // Otherwise the previous entry is taken, wrapping to the last entry when
                        // the current item is first; a disabled one is removed and the current
                        // item is examined again the same way.
                        info = i > 0 ? prevAudiolist.get(i - 1) :  prevAudiolist.get(prevAudiolist.size() - 1);
                        if (checkEnable || info.isEnable()) {
                            break;
                        } else {
                            if (prevAudiolist.indexOf(info) < i)
                                i--;
                            prevAudiolist.remove(info);
                            i--;
                            info = null;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // If no neighbour was chosen, the first remaining entry is the fallback, returned only
        // when it is enabled or checking is off; otherwise the result is null.
        if (info != null) {
            return info;
        } else if (prevAudiolist.size() > 0) {
            info = prevAudiolist.get(0);
            if (checkEnable || info.isEnable()) {
                return info;
            } else {
                return null;
            }
        } else {
            return info;
        }
    }

    /**
     * 获取下一首音频信息
     */
    public T getNextAudioInfo(int curid, int type, int group) {
        T info = null;
        if (this.playlist == null || this.playlist.get(group) == null || this.playlist.get(group).size() <= 0) {
            return info;
        }
        List<T> nextAudiolist = new ArrayList<T>();
        nextAudiolist.addAll(playlist.get(group));
        // Runs the same search as getPrevAudioInfo on a copy, moving forward instead of backward.
        for (int i = 0; i < nextAudiolist.size(); i++) {
            T t = nextAudiolist.get(i);
            if (curid == 0 && type == 0) {
                if (checkEnable || t.isEnable()) {
                    info = t;
                    break;
                } else {
                    nextAudiolist.remove(i);
                    i--;
                }
            } else if (t.getStoryId() == curid && t.getType() == type) {
                try {
                    if (PLAY_TYPE.equals(PlayMode.Rondom)) {
                        info = nextAudiolist.get(getRandom(nextAudiolist.size()));
                        while ((info.getStoryId() == curid && info.getType() == type) && nextAudiolist.size() > 1) {
                            info = nextAudiolist.get(getRandom(nextAudiolist.size()));
                        }
                        if (checkEnable || info.isEnable()) {
                            break;
                        } else {
                            nextAudiolist.remove(info);
                            i--;
                            info = null;
                        }
                        continue;
                    }
                    {
                        // When the current entry is last, the search wraps to the first entry.
                        info = i < nextAudiolist.size() - 1 ? nextAudiolist.get(i + 1) : nextAudiolist.get(0);
                        if (checkEnable || info.isEnable()) {
                            break;
                        } else {
                            if (nextAudiolist.indexOf(info) < i)
                                i--;
                            nextAudiolist.remove(info);
                            i--;
                            info = null;
                        }

                    }
                } catch (Exception e) {
                }
            }

        }
        // Same fallback as getPrevAudioInfo: the first remaining entry if it is enabled or
        // checking is off, else null.
        if (info != null) {
            return info;
        } else if (nextAudiolist.size() > 0) {
            info = nextAudiolist.get(0);
            if (checkEnable || info.isEnable()) {
                return info;
            } else {
                return null;
            }
        } else {
            return info;
        }
    }


    /**
     * 初始化音频播放列表
     */
    private void initPlaylist(int groupId) {
        // Creates the map on first use and an empty list for the group if it has none, so callers
        // can read playlist.get(group) right after this call.
        if (playlist == null) {
            playlist = new HashMap<Integer, List<T>>();
            playlist.put(groupId, new ArrayList<T>());
        } else {
            if (!playlist.containsKey(groupId) || playlist.get(groupId) == null) {
                playlist.put(groupId, new ArrayList<T>());
            }
        }
    }

    public List<T> getPlaylist(int group) {
        initPlaylist(group);
        // An empty group list is replaced by the one from getPlayList4Cache, so the returned list
        // is the object held in the map and edits to it change the playlist directly.
        if (playlist == null || playlist.get(group) == null || playlist.get(group).size() == 0) {
            //当播放列表为空的时候加载缓存中的播放列表
            if (playlist == null || playlist.get(group).size() == 0) {
                playlist.put(group, getPlayList4Cache(group));
            }
        }
        return playlist.get(group);
    }

    public void clearPlayList(int group) {
        // Empties the list in place and saves the empty list, so the cached copy is emptied too.
        if (playlist != null && playlist.get(group) != null) {
            playlist.get(group).clear();
            //添加到缓存中
            savePlayList2Cache(playlist.get(group), group);
        }
    }

    // 生成0-999随机数
    private static int getRandom() {
        int max = 1000;
        int min = 0;
        Random random = new Random();
        int s = random.nextInt(max) % (max - min + 1) + min;
        return s;
    }

    // 生成0-MAX之间的随机数
    private static int getRandom(int MAX) {
        // nextInt(MAX) already yields 0 to MAX-1 and the modulo by MAX+1 leaves that unchanged, so
        // the result is a valid index into a list of size MAX; MAX must be positive.
        int min = 0;
        Random random = new Random();
        int s = random.nextInt(MAX) % (MAX - min + 1) + min;
        return s;
    }


    public void updateStoryAudioInfo2Playlist(T audioInfo, int group) {
        // Works on the list held for the group, loaded from cache if it was empty, so the edits
        // below change the playlist itself before it is saved.
        List<T> dataList = getPlaylist(group);
        boolean isExist = false;
        for (int i = 0; i < dataList.size(); i++) {
            T info = dataList.get(i);
            // An entry with the same positive story id and type is replaced by the new object.
            if (info.getStoryId() == audioInfo.getStoryId() && (audioInfo.getStoryId() > 0) && (info.getType() == audioInfo.getType())) {
                dataList.set(i, audioInfo);
                isExist = true;
                break;
            }
        }
        // Without a match, the first placeholder entry with id 0 and type 0 is filled instead;
        // when neither exists, the item is not added.
        if (!isExist) {
            for (int i = 0; i < dataList.size(); i++) {
                T info = dataList.get(i);
                if (info.getStoryId() == 0 && info.getType() == 0) {
                    dataList.set(i, audioInfo);
                    break;
                }
            }
        }
        // Entries without a title are then dropped, the index stepping back after each removal so
        // no neighbour is skipped.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getTitle() == null || dataList.get(i).getTitle().length() == 0) {
                dataList.remove(i);
                i--;
            }
        }
        savePlayList2Cache(dataList, group);
    }



    /**
     * Cache hooks for the subclass; the save hooks run after playlist and current-item changes,
     * and the load hooks serve getCurrentAudio, getPlayType and getPlaylist.
     */
    protected abstract void clearAudioInfo4Cache();

    protected abstract void saveAudioInfo2Cache();

    protected abstract void savePlayList2Cache(List<T> dataList, int group);

    protected abstract void setPlayType2Cache(PlayMode type);

    protected abstract  T getAudioInfoFromCache();

    protected abstract  List<T> getPlayList4Cache(int group);

    protected  abstract PlayMode getPlayType4Cache();
}
