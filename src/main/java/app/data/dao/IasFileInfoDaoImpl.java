package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.file.model.IasFileInfo;
import app.file.model.LastIasFileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * FileInfoDao as Room generates it for the app_document and last_open tables.
 */
public final class IasFileInfoDaoImpl implements FileInfoDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<IasFileInfo> __insertionAdapterOfIasFileInfo;
    private final EntityInsertionAdapter<LastIasFileInfo> __insertionAdapterOfLastIasFileInfo;
    private final EntityUpsertionAdapter<IasFileInfo> __upsertionAdapterOfIasFileInfo;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllFileInfos;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllLastFileInfos;
    private final SharedSQLiteStatement __preparedStmtOfDeleteFileInfo;

    public IasFileInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfIasFileInfo = new EntityInsertionAdapter<IasFileInfo>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `app_document` (`doc_fileid`,`doc_filepath`,`doc_filename`,`doc_filesize`,`doc_filetype`,`doc_pagecount`,`doc_timestamp`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, IasFileInfo entity) {
                bindIasFileInfo(statement, entity);
            }
        };
        this.__insertionAdapterOfLastIasFileInfo = new EntityInsertionAdapter<LastIasFileInfo>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `last_open` (`doc_fileid`,`doc_filepath`,`doc_filename`,`doc_filesize`,`doc_filetype`,`doc_opened`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, LastIasFileInfo entity) {
                statement.bindString(1, entity.getFileId());
                statement.bindString(2, entity.getFilePath());
                statement.bindString(3, entity.getFileName());
                statement.bindLong(4, entity.getFileSize());
                statement.bindLong(5, entity.getDocCount());
                statement.bindString(6, entity.getOpenStamp());
            }
        };
        this.__upsertionAdapterOfIasFileInfo = new EntityUpsertionAdapter<IasFileInfo>(new EntityInsertionAdapter<IasFileInfo>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT INTO `app_document` (`doc_fileid`,`doc_filepath`,`doc_filename`,`doc_filesize`,`doc_filetype`,`doc_pagecount`,`doc_timestamp`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, IasFileInfo entity) {
                bindIasFileInfo(statement, entity);
            }
        }, new EntityDeletionOrUpdateAdapter<IasFileInfo>(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE `app_document` SET `doc_fileid` = ?,`doc_filepath` = ?,`doc_filename` = ?,`doc_filesize` = ?,`doc_filetype` = ?,`doc_pagecount` = ?,`doc_timestamp` = ? WHERE `doc_fileid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, IasFileInfo entity) {
                bindIasFileInfo(statement, entity);
                statement.bindString(8, entity.getFileId());
            }
        });
        this.__preparedStmtOfDeleteAllFileInfos = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from app_document";
            }
        };
        this.__preparedStmtOfDeleteAllLastFileInfos = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from last_open";
            }
        };
        this.__preparedStmtOfDeleteFileInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from app_document where doc_fileid = ?";
            }
        };
    }

    private static void bindIasFileInfo(SupportSQLiteStatement statement, IasFileInfo entity) {
        statement.bindString(1, entity.getFileId());
        statement.bindString(2, entity.getFilePath());
        statement.bindString(3, entity.getFileName());
        statement.bindLong(4, entity.getFileSize());
        statement.bindLong(5, entity.getDocCount());
        if (entity.getPageCount() == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, entity.getPageCount());
        }
        statement.bindString(7, entity.getCreatedStamp());
    }

    private static IasFileInfo readIasFileInfo(Cursor cursor) {
        final int pageCount = CursorUtil.getColumnIndexOrThrow(cursor, "doc_pagecount");
        return new IasFileInfo(
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "doc_fileid")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "doc_filepath")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "doc_filename")),
                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "doc_filesize")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "doc_filetype")),
                cursor.isNull(pageCount) ? null : cursor.getInt(pageCount),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "doc_timestamp")));
    }

    private void execute(SharedSQLiteStatement shared, String fileId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = shared.acquire();
        if (fileId != null) {
            _stmt.bindString(1, fileId);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            shared.release(_stmt);
        }
    }

    /** A query of table whose LiveData the invalidation tracker refreshes when the table changes. */
    private <T> LiveData<List<T>> liveList(String table, String sql, Function<Cursor, T> row) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[] {table}, false, new Callable<List<T>>() {
            @Override
            public List<T> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<T> _result = new ArrayList<T>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(row.apply(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    private void inTransaction(Runnable work) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            work.run();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<IasFileInfo>> getAllFileInfos() {
        return liveList("app_document", "select * from app_document order by doc_filename asc", IasFileInfoDaoImpl::readIasFileInfo);
    }

    @Override
    public void deleteAllFileInfos() {
        execute(__preparedStmtOfDeleteAllFileInfos, null);
    }

    @Override
    public void insertFileInfo(IasFileInfo fileInfo) {
        inTransaction(() -> __insertionAdapterOfIasFileInfo.insert(fileInfo));
    }

    @Override
    public LiveData<List<LastIasFileInfo>> getLastFileInfos() {
        return liveList("last_open", "select * from last_open order by doc_opened desc", _cursor -> new LastIasFileInfo(
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "doc_fileid")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "doc_filepath")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "doc_filename")),
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "doc_filesize")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "doc_filetype")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "doc_opened"))));
    }

    @Override
    public void insertLastFileInfos(List<LastIasFileInfo> lastFileInfos) {
        inTransaction(() -> __insertionAdapterOfLastIasFileInfo.insert(lastFileInfos));
    }

    @Override
    public void deleteFileInfos(List<String> fileIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from app_document where doc_fileid in (");
        StringUtil.appendPlaceholders(_stringBuilder, fileIds.size());
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : fileIds) {
            _stmt.bindString(_argIndex++, _item);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllLastFileInfos() {
        execute(__preparedStmtOfDeleteAllLastFileInfos, null);
    }

    @Override
    public void deleteFileInfo(String fileId) {
        execute(__preparedStmtOfDeleteFileInfo, fileId);
    }

    @Override
    public IasFileInfo getFileInfo(String fileId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from app_document where doc_fileid = ?", 1);
        _statement.bindString(1, fileId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? readIasFileInfo(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object upsertFileInfos(final List<IasFileInfo> fileInfos, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __upsertionAdapterOfIasFileInfo.upsert(fileInfos);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }
}
