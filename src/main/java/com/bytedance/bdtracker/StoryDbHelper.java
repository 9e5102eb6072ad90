/*
 * Opens the app's single SQLite database and creates its story_play_history table, whose columns
 * hold a played story's id, name, date, text, type, length, cover and user name. getInstance hands
 * out one lazily built helper per process. The first getWritableDatabase call also creates the
 * databases directory and points SQLite's temporary storage at it before returning the handle.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdeno.common.util.Logger;

import java.io.File;

public class StoryDbHelper extends SQLiteOpenHelper {

    static String DB_NAME = "storybox.db";
    private static StoryDbHelper instance;
    private boolean initialized = false;
    private Context context;
    private int version;

    private StoryDbHelper(Context context) {
        // The schema version is 1, so onUpgrade runs only after that number is raised.
        super(context.getApplicationContext(), DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized StoryDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StoryDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS story_play_history (");
        sb.append("id integer primary key autoincrement, ");
        sb.append("storyId varchar(20), ");
        sb.append("storyName varchar(50),  ");
        sb.append("lastDate varchar(50),");
        sb.append("storyTxt text,");
        sb.append("type varchar(20), ");
        sb.append("storyLen varchar(20), ");
        sb.append("cover varchar(50), ");
        sb.append("userName varchar(50)");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade reruns the IF NOT EXISTS create, so an existing table keeps its old columns.
        onCreate(db);
        version = oldVersion;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (!initialized) {
            File file = new File("/data/data/" + context.getPackageName()
                    + "/databases");
            boolean rs = file.mkdir();

            Logger.debug("hhh---," + "rs..." + rs);

            SQLiteDatabase db = super.getWritableDatabase();

            db.execSQL("PRAGMA temp_store_directory = '"
                    + "/data/data/"
                    + context.getPackageName()
                    + "/databases" + "'");
            initialized = true;
            return super.getWritableDatabase();
        }
        return super.getWritableDatabase();
    }
}
