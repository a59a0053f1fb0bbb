package com.dao.db;

import com.dao.gen.WhiteDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO session over the database DbManager opens: it holds the app's one DAO, the white list's.
 */
public class DaoManager {

    private static final DaoManager instance = new DaoManager();

    private WhiteDao whiteDao;

    public static DaoManager getInstance() {
        return instance;
    }

    public void init(Database db) {
        whiteDao = new WhiteDao(new DaoConfig(db, WhiteDao.class));
    }

    public WhiteDao getWhiteDao() {
        return whiteDao;
    }
}
