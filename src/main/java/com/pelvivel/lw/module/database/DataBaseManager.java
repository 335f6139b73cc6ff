package com.pelvivel.lw.module.database;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.module.database.data.CollectionBean;
import com.pelvivel.lw.module.database.data.HistoricalRecordBean;
import com.pelvivel.lw.module.database.data.PraiseBean;
import com.pelvivel.lw.module.database.data.RecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database: collections, praise and watch history of guests (and of users, for the
 * state shown on the rows). One table per bean class, each row user id, video id and content.
 */
public enum DataBaseManager {
    INSTANCE;

    private static final String DB_NAME = "lw_video.db";
    private static final int DB_VERSION = 1;

    private Application application;
    private SQLiteOpenHelper helper;

    /**
     * Opens the database of this application; a later call for the same application does nothing.
     */
    public synchronized void init(Application application) {
        if (helper == null || this.application != application) {
            if (helper != null) {
                helper.close();
            }
            this.application = application;
            helper = new Helper(application);
        }
    }

    private SQLiteDatabase db() {
        init(LwVideoApp.getInstance());
        return helper.getWritableDatabase();
    }

    private static String table(Class<?> clazz) {
        if (clazz == CollectionBean.class) {
            return "collection";
        } else if (clazz == PraiseBean.class) {
            return "praise";
        } else if (clazz == HistoricalRecordBean.class) {
            return "history";
        }
        throw new IllegalArgumentException("no table for " + clazz);
    }

    /**
     * Stores the bean (a CollectionBean, PraiseBean or HistoricalRecordBean).
     */
    public void add(Object bean) {
        RecordBean record = (RecordBean) bean;
        ContentValues values = new ContentValues();
        values.put("userId", record.getUserId());
        values.put("videoId", record.getVideoId());
        values.put("content", record.getContent());
        db().insert(table(bean.getClass()), null, values);
    }

    /**
     * Removes the rows of the bean's user and video.
     */
    public void delete(Object bean) {
        RecordBean record = (RecordBean) bean;
        db().delete(table(bean.getClass()), "userId = ? AND videoId = ?",
                new String[]{nonNull(record.getUserId()), nonNull(record.getVideoId())});
    }

    /**
     * Every row of the bean's table, oldest first.
     */
    public <T> List<T> queryAll(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db().query(table(clazz), new String[]{"userId", "videoId", "content"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                T bean = clazz.newInstance();
                RecordBean record = (RecordBean) bean;
                record.setUserId(cursor.getString(0));
                record.setVideoId(cursor.getString(1));
                record.setContent(cursor.getString(2));
                list.add(bean);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public void deleteAll(Class<?> clazz) {
        db().delete(table(clazz), null, null);
    }

    /**
     * Removes the current user's collections of these videos.
     */
    public void deleteCollectionList(List<String> videoIds) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (String videoId : videoIds) {
                db.delete(table(CollectionBean.class), "userId = ? AND videoId = ?",
                        new String[]{UserManager.getUserIdString(), nonNull(videoId)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public boolean isPraiseInDB(String videoId) {
        return exists(PraiseBean.class, videoId);
    }

    public boolean isCollectionVideoInDB(String videoId) {
        return exists(CollectionBean.class, videoId);
    }

    /**
     * Whether the current user (the guest when signed out) has a row for the video.
     */
    private boolean exists(Class<?> clazz, String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return false;
        }
        try (Cursor cursor = db().query(table(clazz), new String[]{"_id"}, "userId = ? AND videoId = ?",
                new String[]{UserManager.getUserIdString(), videoId}, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : new String[]{"collection", "praise", "history"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " userId TEXT, videoId TEXT, content TEXT)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
