/*
 * Gives table-specific subclasses a common set of SQLite operations; each subclass supplies only
 * its table name through getTableName. The constructor gets the process-wide StoryDbHelper, opens
 * its writable database and takes a reference on it. Count, delete, insert-or-update and update
 * then all run against that handle. With replace set, the insert overloads first ask duplicateData
 * whether a row already matches one column, or that column plus type, and update that row instead
 * of adding another. closeConnect closes the handle and drops the shared helper, so no query
 * should follow it on the same DAO.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public abstract class BaseDao {
    /**
     * This is static, so all DAOs share one helper and its database. Each DAO holds a reference of
     * its own to the database, so closeConnect on one DAO leaves it open for the others.
     */
    private static StoryDbHelper DB_HELPER;
    /**
     * Writable handle used by every query method; it is set once in the constructor.
     */
    protected SQLiteDatabase db;

    public BaseDao(Context context) {
        DB_HELPER = StoryDbHelper.getInstance(context);
        db = DB_HELPER.getWritableDatabase();
        // Raises the handle's reference count by one, to balance the reference that
        // SQLiteDatabase.close releases in closeConnect.
        db.acquireReference();
    }

    public abstract String getTableName();

    /**
     * count(*) always yields exactly one row, so moveToFirst and getInt(0) need no row check; an
     * empty table gives 0.
     */
    public int getCount() {
        String strSQL = "select count(*) from " + getTableName();
        Cursor cursor = db.rawQuery(strSQL, null);
        cursor.moveToFirst();
        int size = cursor.getInt(0);
        cursor.close();
        return size;
    }

    public void deleteAll() {
        String sql = "delete from " + getTableName();
        db.execSQL(sql);
    }

    /**
     * The key is spliced into the SQL as a column name while the value is bound as an argument.
     * For example, delete("storyId", "42") runs "delete from T where storyId =?" with 42 bound.
     */
    public void delete(String key, String value) {
        String sql = "delete from " + getTableName() + " where " + key + " =?";
        db.execSQL(sql, new Object[]{value});
    }

    /**
     * Works like the two-argument form but also requires the type column to equal type, so the
     * table must have a type column.
     */
    public void delete(String key, String value, String type) {
        String sql = "delete from " + getTableName() + " where " + key + " =? and type =?";
        db.execSQL(sql, new Object[]{value, type});
    }

    /**
     * Returns the new row id from insert, or -1 if the insert fails. When replace is true and a
     * row with key=value already exists, it instead returns the number of rows updated, and every
     * matching row is rewritten.
     */
    public long insert(ContentValues values, String key, String value, boolean replace) {
        if (!replace) {
            return db.insert(this.getTableName(), null, values);
        } else {
            if (!duplicateData(key, value))
                return db.insert(this.getTableName(), null, values);
            else
                return db.update(this.getTableName(), values, key + "=? ", new String[]{value});
        }
    }

    /**
     * An empty key or value short-circuits to false, so an insert with replace set falls back to a
     * plain insert.
     */
    public boolean duplicateData(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        String sql = "SELECT * FROM " + this.getTableName() + " WHERE " + key + "=?";
        String[] args = {value};
        Cursor cursor = db.rawQuery(sql, args);
        boolean rst = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return rst;
    }

    public long insert(ContentValues values, String key, String value, String type,
                       boolean replace) {
        if (!replace) {
            return db.insert(this.getTableName(), null, values);
        } else {
            if (!duplicateData(key, value, type))
                return db.insert(this.getTableName(), null, values);
            else
                return db.update(this.getTableName(), values, key + "=? and type=?",
                        new String[]{value, type});
        }
    }

    /**
     * Only key and value are checked for emptiness; type is bound as given.
     */
    public boolean duplicateData(String key, String value, String type) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        String sql = "SELECT * FROM " + this.getTableName() + " WHERE " + key + "=? and type=?";
        String[] args = {value, type};
        Cursor cursor = db.rawQuery(sql, args);
        boolean rst = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return rst;
    }

    /**
     * The count of changed rows that db.update returns is discarded.
     */
    public void update(ContentValues values, String key, String value) {
        db.update(this.getTableName(), values, key + "=? ", new String[]{value});
    }

    /**
     * Closes this DAO's handle, then closes and clears the static helper, so the next constructor
     * call fetches it again from StoryDbHelper.getInstance.
     */
    public void closeConnect() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        if (DB_HELPER != null) {
            DB_HELPER.close();
            DB_HELPER = null;
        }
    }
}
