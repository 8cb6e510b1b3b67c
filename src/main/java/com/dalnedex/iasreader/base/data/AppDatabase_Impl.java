/*
 * Implements the app's Room database over two tables, app_document and last_open, which share five
 * file columns; app_document adds a nullable page count and a required timestamp, while last_open
 * adds a required opened value. createOpenHelper wraps a RoomOpenHelper delegate for schema
 * version 1 that creates, drops and validates both tables, then hands it to the configuration's
 * SQLite helper factory under the configured file name. When the database opens, the delegate
 * stores the handle and starts the invalidation tracker, which watches the same two tables.
 * clearAllTables empties both tables in one transaction, and documentDao returns a single DAO that
 * is built on first use.
 */
package com.dalnedex.iasreader.base.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.data.dao.FileInfoDao;
import app.data.dao.IasFileInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the unlocked first check in documentDao sees an instance that was fully
     * built inside the synchronized block.
     */
    public volatile FileInfoDao _iasFileInfoDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so both maps are empty and the tracker watches only the
        // two table names passed after them; a table left off that list would not notify observers
        // when its rows change.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_document","last_open");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first string passed after this delegate must equal the hash that createAllTables
        // writes into room_master_table, so a schema change has to update both places.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // doc_fileid is the primary key and is compared with NOCASE, so two ids that
                // differ only in letter case collide on insert.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `app_document` (`doc_fileid` TEXT NOT NULL COLLATE NOCASE, `doc_filepath` TEXT NOT NULL, `doc_filename` TEXT NOT NULL, `doc_filesize` INTEGER NOT NULL, `doc_filetype` INTEGER NOT NULL, `doc_pagecount` INTEGER, `doc_timestamp` TEXT NOT NULL, PRIMARY KEY(`doc_fileid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `last_open` (`doc_fileid` TEXT NOT NULL COLLATE NOCASE, `doc_filepath` TEXT NOT NULL, `doc_filename` TEXT NOT NULL, `doc_filesize` INTEGER NOT NULL, `doc_filetype` INTEGER NOT NULL, `doc_opened` TEXT NOT NULL, PRIMARY KEY(`doc_fileid`))");
                // room_master_table holds one fixed row, and INSERT OR REPLACE overwrites that row
                // on each create instead of adding a second one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2acc488b2b90835cc78ff20cab553f0d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two data tables are dropped; registered callbacks hear of the
                // destructive migration after the drops, in list order.
                _db.execSQL("DROP TABLE IF EXISTS `app_document`");
                _db.execSQL("DROP TABLE IF EXISTS `last_open`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker starts and before the callbacks run, so both
                // already see the open handle.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Before any migration step, DBUtil removes Room's FTS sync triggers from the
                // database.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Describes the expected app_document schema; TableInfo.equals compares these
                // columns, foreign keys and indices with what TableInfo.read finds on disk.
                final HashMap<String, TableInfo.Column> _columnsIasFileInfo = new HashMap<String, TableInfo.Column>(7);
                // Primary key position 1 marks doc_fileid as the only key column; 0 marks the other
                // columns as not part of the key.
                _columnsIasFileInfo.put("doc_fileid", new TableInfo.Column("doc_fileid", "TEXT", true, 1, null, 1));
                _columnsIasFileInfo.put("doc_filepath", new TableInfo.Column("doc_filepath", "TEXT", true, 0, null, 1));
                _columnsIasFileInfo.put("doc_filename", new TableInfo.Column("doc_filename", "TEXT", true, 0, null, 1));
                _columnsIasFileInfo.put("doc_filesize", new TableInfo.Column("doc_filesize", "INTEGER", true, 0, null, 1));
                _columnsIasFileInfo.put("doc_filetype", new TableInfo.Column("doc_filetype", "INTEGER", true, 0, null, 1));
                // doc_pagecount is the only nullable column, matching the CREATE statement without
                // NOT NULL.
                _columnsIasFileInfo.put("doc_pagecount", new TableInfo.Column("doc_pagecount", "INTEGER", false, 0, null, 1));
                _columnsIasFileInfo.put("doc_timestamp", new TableInfo.Column("doc_timestamp", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIasFileInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIasFileInfo = new HashSet<TableInfo.Index>(0);
                // Both sets are empty, so any foreign key or index found on the real table makes
                // validation fail.
                final TableInfo _infoIasFileInfo = new TableInfo("app_document", _columnsIasFileInfo, _foreignKeysIasFileInfo, _indicesIasFileInfo);
                final TableInfo _existingIasFileInfo = TableInfo.read(_db, "app_document");
                // On a mismatch the result carries the expected and found schemas, and last_open
                // is not checked at all.
                if (!_infoIasFileInfo.equals(_existingIasFileInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_document(app.file.model.IasFileInfo).\n"
                            + " Expected:\n" + _infoIasFileInfo + "\n"
                            + " Found:\n" + _existingIasFileInfo);
                }
                // Same check for last_open: six columns, no page count, and doc_opened is
                // required.
                final HashMap<String, TableInfo.Column> _columnsLastIasFileInfo = new HashMap<String, TableInfo.Column>(6);
                _columnsLastIasFileInfo.put("doc_fileid", new TableInfo.Column("doc_fileid", "TEXT", true, 1, null, 1));
                _columnsLastIasFileInfo.put("doc_filepath", new TableInfo.Column("doc_filepath", "TEXT", true, 0, null, 1));
                _columnsLastIasFileInfo.put("doc_filename", new TableInfo.Column("doc_filename", "TEXT", true, 0, null, 1));
                _columnsLastIasFileInfo.put("doc_filesize", new TableInfo.Column("doc_filesize", "INTEGER", true, 0, null, 1));
                _columnsLastIasFileInfo.put("doc_filetype", new TableInfo.Column("doc_filetype", "INTEGER", true, 0, null, 1));
                _columnsLastIasFileInfo.put("doc_opened", new TableInfo.Column("doc_opened", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLastIasFileInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLastIasFileInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLastIasFileInfo = new TableInfo("last_open", _columnsLastIasFileInfo, _foreignKeysLastIasFileInfo, _indicesLastIasFileInfo);
                final TableInfo _existingLastIasFileInfo = TableInfo.read(_db, "last_open");
                if (!_infoLastIasFileInfo.equals(_existingLastIasFileInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "last_open(app.file.model.LastIasFileInfo).\n"
                            + " Expected:\n" + _infoLastIasFileInfo + "\n"
                            + " Found:\n" + _existingLastIasFileInfo);
                }
                // Reached only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2acc488b2b90835cc78ff20cab553f0d", "e02c3301e8dd20f490aedbb9295be02b");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory taken from the configuration decides which SQLite helper backs the database;
        // the RoomOpenHelper only acts as its callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Rejects calls made from the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs run in one transaction, so if either fails before
            // setTransactionSuccessful, endTransaction rolls back and both tables keep their rows.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `app_document`");
            _db.execSQL("DELETE FROM `last_open`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, so it also runs after a rollback: a full WAL checkpoint, then
            // VACUUM, but only when no outer transaction is still open, because SQLite cannot
            // VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public FileInfoDao documentDao() {
        if (_iasFileInfoDao != null) {
            return _iasFileInfoDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, because another thread may have created the DAO
                // between the first check and entering the lock.
                if(_iasFileInfoDao == null) {
                    _iasFileInfoDao = new IasFileInfoDaoImpl(this);
                }
                return _iasFileInfoDao;
            }
        }
    }
}
