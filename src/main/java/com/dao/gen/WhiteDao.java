/*
 * Maps WhiteEntry objects to and from rows of the WHITE_ENTRY table for greenDAO, which DaoManager
 * builds over the database DbManager opens. createTable defines the seven columns, bindValues
 * writes an entity into statement parameters 1 to 7, and readEntity reads cursor columns offset to
 * offset + 6. The SQL column list, the Properties ordinals, the bind indexes and the cursor
 * offsets must all stay in the same order, or values land in the wrong fields. The id ties an
 * entity to its row through readKey, getKey, hasKey and updateKeyAfterInsert.
 */
package com.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralrobex.model.WhiteEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of table WHITE_ENTRY, one row per WhiteEntry. Column order is the Properties
 * ordinals; readEntity reads and bindValues binds (1-based) in that order.
 */
public class WhiteDao extends AbstractDao<WhiteEntry, Long> {

    public static final String TABLENAME = "WHITE_ENTRY";

    /** Columns of WHITE_ENTRY, read by greenDAO through reflection. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Flags = new Property(6, int.class, "flags", false, "FLAGS");
    }

    public WhiteDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists; DbManager only
        // calls this from onCreate, when the database is new.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"WHITE_ENTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PACKAGE_NAME\" TEXT," + // 2: packageName
                "\"LABEL\" TEXT," + // 3: label
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"FLAGS\" INTEGER NOT NULL );"); // 6: flags
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, WhiteEntry entity) {
        // Null fields are skipped below, so the old bindings are cleared first; a reused statement
        // would otherwise keep the previous entity's value where this one has null, instead of
        // NULL.
        stmt.clearBindings();
        // A null id leaves _id unbound, so it is inserted as NULL and SQLite assigns the next
        // rowid.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getPackageName() != null) {
            stmt.bindString(3, entity.getPackageName());
        }
        if (entity.getLabel() != null) {
            stmt.bindString(4, entity.getLabel());
        }
        // These three are primitives stored in NOT NULL columns, so they are always bound, 0
        // included.
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getFlags());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WhiteEntry entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected WhiteEntry readEntity(Cursor cursor, int offset) {
        WhiteEntry entity = new WhiteEntry();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, WhiteEntry entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The NOT NULL columns are read with no isNull check; a null there would read as 0.
        entity.setTime(cursor.getLong(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setFlags(cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(WhiteEntry entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so later updates and deletes by key
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(WhiteEntry entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(WhiteEntry entity) {
        // An entity with no id counts as one that has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
