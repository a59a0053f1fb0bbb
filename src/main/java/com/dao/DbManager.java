package com.dao;

import android.content.Context;

import com.dao.db.DaoManager;
import com.dao.gen.WhiteDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens the app's SQLite database "white.db" (created with the WHITE_ENTRY table on first use) and
 * hands it to DaoManager.
 */
public class DbManager {

    public static void init(Context context) {
        Database db = new DatabaseOpenHelper(context, "white.db", 1) {
            @Override
            public void onCreate(Database db) {
                WhiteDao.createTable(db, false);
            }
        }.getWritableDb();
        DaoManager.getInstance().init(db);
    }
}
