/*
 * Stores and reads the story play history table through BaseDao. insertStory writes one row
 * stamped with the current time. getHistoryList reads back at most 300 rows, newest lastDate
 * first. deleteStory and clearHistory remove rows, then post a HomeRefreshEvent on the default
 * EventBus; insertStory posts nothing.
 */
package com.jalmerio.storybox.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.bdtracker.BaseDao;
import de.greenrobot.event.EventBus;
import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.model.data.StoryPlayHistoryData;
import com.jalmerio.storybox.model.eventbus.HomeRefreshEvent;

import java.util.ArrayList;

public class StoryPlayDBHelper extends BaseDao {
    public static final String mTableName = "story_play_history";
    public static final String COLUMN_STORY_ID = "storyId";
    public static final String COLUMN_LAST_DATE = "lastDate";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_STORY_NAME = "storyName";
    public static final String COLUMN_STORY_TXT = "storyTxt";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_STORY_LEN = "storyLen";
    public static final String COLUMN_STORY_COVER = "cover";
    public static final String COLUMN_USER_NAME = "userName";

    /**
     * Cap on reported history size. getHistoryList's query repeats the same 300 in its LIMIT
     * clause, so change both together.
     */
    public static final int MAX_NUM = 300;

    public StoryPlayDBHelper(Context context) {
        super(context);
    }


    @Override
    public String getTableName() {
        return mTableName;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Clamps the base count so it agrees with getHistoryList, for example 450 stored rows
        // report 300.
        if (count > MAX_NUM) {
            return MAX_NUM;
        }
        return count;
    }

    public ArrayList<StoryPlayHistoryData> getHistoryList() {
        ArrayList<StoryPlayHistoryData> list = new ArrayList<>();
        // Columns are read by position below, from index 0 (storyId) to 7 (userName), so
        // reordering this SELECT list shifts every setter.
        Cursor cursor = db.rawQuery("SELECT storyId, storyName,lastDate,storyTxt,type,storyLen,cover,userName FROM " + mTableName + " ORDER BY lastDate DESC limit 300", null);
        // The do-while reads a row before its first test, so this count check stops an empty
        // result from being read; empty history returns an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                StoryPlayHistoryData data = new StoryPlayHistoryData();
                data.setStoryId(cursor.getString(0));
                data.setTitle(cursor.getString(1));
                data.setLastDate(cursor.getString(2));
                data.setStoryTxt(cursor.getString(3));
                data.setType(cursor.getString(4));
                data.setStoryLen(cursor.getString(5));
                data.setCover(cursor.getString(6));
                data.setUserName(cursor.getString(7));
                list.add(data);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public void deleteStory(String storyId, String type) {
        delete(COLUMN_STORY_ID, storyId, type);
        EventBus.getDefault().post(new HomeRefreshEvent());
    }

    public void insertStory(String storyId, String storyName, String type, String txt, String len, String cover, String userName) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STORY_ID, storyId);
        values.put(COLUMN_STORY_NAME, storyName);
        // lastDate holds the insert time in milliseconds, written as a string; getHistoryList
        // sorts on it.
        values.put(COLUMN_LAST_DATE, "" + System.currentTimeMillis());
        values.put(COLUMN_STORY_TXT, txt);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_STORY_LEN, len);
        values.put(COLUMN_STORY_COVER, cover);
        values.put(COLUMN_USER_NAME, userName);
        // The insert call sits inside the log message, so this line does the write, and deleting
        // the log statement would drop the insert.
        Logger.log(type + "=type-" + storyName + "-storyName----len=" + len + "-id=" + insert(values, COLUMN_STORY_ID, storyId, type, true));
    }

    public void clearHistory() {
        deleteAll();
        EventBus.getDefault().post(new HomeRefreshEvent());
    }
}
