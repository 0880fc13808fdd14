/*
 * Keeps search keywords per user name in one SQLite table and reads back the newest ones. Each
 * instance is tied to the user name given at construction, and every query and delete filters on
 * it. Only the two writing methods call the optional listener afterwards, and only after the
 * database change has been made; reads never notify.
 */
package com.telnenia.baisequality.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个用户名各自的搜索历史（SQLite 表 records）。同一条记录再次搜索时移到最前。
 * 记录有变化时调用 NotifyDataChanged。
 */
public class RecordsDao {

    private static final String TABLE = "records";

    /**
     * Opens the database file lazily on the first get…Database call; the table is created then,
     * and the empty onUpgrade leaves existing rows untouched if the version number changes.
     */
    private final SQLiteOpenHelper helper;
    private final String username;
    private NotifyDataChanged notifyDataChanged;

    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    public RecordsDao(Context context, String username) {
        this.username = username;
        // The application context is used so the helper does not keep an Activity alive.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "search_records.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, keyword TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    /** 加一条记录；已有的同名记录先删掉，新记录排在最前。 */
    public void addRecords(String keyword) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting and then inserting gives the keyword a new, higher _id, which is what moves it
        // to the front. For example, with "a" at _id 1 and "b" at _id 2, adding "a" again removes
        // row 1 and inserts row 3, so the order becomes a, b.
        db.delete(TABLE, "username = ? AND keyword = ?", new String[]{username, keyword});
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("keyword", keyword);
        db.insert(TABLE, null, values);
        notifyChanged();
    }

    /** 最近的 number 条记录，最新的在前。 */
    public List<String> getRecordsByNumber(int number) {
        List<String> list = new ArrayList<>();
        // The limit is passed as text; "0" returns no rows, and a negative number removes the
        // limit under SQLite's LIMIT rules.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"keyword"}, "username = ?",
                new String[]{username}, null, null, "_id DESC", String.valueOf(number));
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    /** 删掉当前用户的全部记录。 */
    public void deleteUsernameAllRecords() {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
        notifyChanged();
    }

    private void notifyChanged() {
        // The listener is optional; with none set, changes are written silently.
        if (notifyDataChanged != null) {
            notifyDataChanged.notifyDataChanged();
        }
    }
}
