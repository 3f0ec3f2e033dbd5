/*
 * Stores and reads proxy rows in the `proxy` table through the Room database passed to the
 * constructor. Both write methods share one insertion adapter that binds a ProxyModel's six fields
 * to an INSERT OR REPLACE statement, and each runs inside its own transaction. The three read
 * methods take a pooled query, run it on the calling thread, turn each cursor row into a new
 * ProxyModel, then close the cursor and release the query in a finally block. Beyond the database
 * and the adapter, no state is kept between calls.
 */
package com.jalvevia.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvevia.model.ProxyModel;

import java.util.ArrayList;
import java.util.List;

public final class ProxyDao_Impl implements ProxyDao {
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and used by both insert and insertAll.
     */
    private final EntityInsertionAdapter<ProxyModel> __insertionAdapterOfProxyModel;

    public ProxyDao_Impl(RoomDatabase database) {
        __db = database;
        __insertionAdapterOfProxyModel = new EntityInsertionAdapter<ProxyModel>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ProxyModel value) {
                // Parameter indexes 1 to 6 follow the column order in createQuery. If either side
                // is reordered, values land in the wrong columns without any error.
                statement.bindLong(1, value.getId());
                // bindString rejects null, so a null ip, port or secret is bound as SQL NULL
                // instead.
                if (value.getIp() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getIp());
                }
                if (value.getPort() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getPort());
                }
                if (value.getSecret() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getSecret());
                }
                // ping and status are primitives, so they are always bound as numbers and never as
                // NULL.
                statement.bindLong(5, value.getPing());
                statement.bindLong(6, value.getStatus());
            }

            @Override
            public String createQuery() {
                // OR REPLACE means that inserting a model whose id already exists overwrites that
                // row instead of failing on the key conflict.
                return "INSERT OR REPLACE INTO `proxy` (`id`,`ip`,`port`,`secret`,`ping`,`status`) VALUES (?,?,?,?,?,?)";
            }
        };
    }

    @Override
    public void insert(ProxyModel proxyModel) {
        // The call blocks, so it is refused inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfProxyModel.insert(proxyModel);
            // Only reached when the insert did not throw. Without this flag, endTransaction rolls
            // back and nothing is written.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<ProxyModel> proxyModels) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction, so either every row is stored or none
            // is. An empty list commits without writing anything.
            __insertionAdapterOfProxyModel.insert(proxyModels);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns at most 6 rows, newest id first, skipping offset rows. offset is a row count, not a
     * page number: the third page needs offset = 12.
     */
    @Override
    public List<ProxyModel> getPageById(int offset) {
        // The 1 reserves one argument slot in the pooled query. The release in finally returns it
        // to the pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM proxy ORDER BY id DESC LIMIT 6 OFFSET ?", 1);
        // Passing 6 skips the six highest ids and returns the next six.
        _statement.bindLong(1, offset);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws here instead of reading the wrong values.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
            int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Presized from the row count. An empty table or an offset past the end gives an empty
            // list, never null.
            List<ProxyModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _item_id = _cursor.getLong(_cursorIndexOfId);
                // Nullable text columns come back as null strings. A NULL ping or status read with
                // getInt comes back as 0.
                String _item_ip = _cursor.getString(_cursorIndexOfIp);
                String _item_port = _cursor.getString(_cursorIndexOfPort);
                String _item_secret = _cursor.getString(_cursorIndexOfSecret);
                int _item_ping = _cursor.getInt(_cursorIndexOfPing);
                int _item_status = _cursor.getInt(_cursorIndexOfStatus);
                _result.add(new ProxyModel(_item_id, _item_ip, _item_port, _item_secret, _item_ping, _item_status));
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and both happen even when the
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ProxyModel> getNewAdded() {
        // Returns up to 20 rows, highest id first, mapped the same way as getPageById. Its first
        // six rows match getPageById(0).
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM proxy ORDER BY id DESC LIMIT 20", 0);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
            int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            List<ProxyModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _item_id = _cursor.getLong(_cursorIndexOfId);
                String _item_ip = _cursor.getString(_cursorIndexOfIp);
                String _item_port = _cursor.getString(_cursorIndexOfPort);
                String _item_secret = _cursor.getString(_cursorIndexOfSecret);
                int _item_ping = _cursor.getInt(_cursorIndexOfPing);
                int _item_status = _cursor.getInt(_cursorIndexOfStatus);
                _result.add(new ProxyModel(_item_id, _item_ip, _item_port, _item_secret, _item_ping, _item_status));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The 50 fastest rows of every status, lowest ping first.
     */
    @Override
    public List<ProxyModel> getPageByPing() {
        // Rows with the same ping have no second sort key, so their relative order is not fixed
        // between calls.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM proxy ORDER BY ping ASC LIMIT 50", 0);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
            int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Holds at most 50 entries because of the LIMIT.
            List<ProxyModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _item_id = _cursor.getLong(_cursorIndexOfId);
                String _item_ip = _cursor.getString(_cursorIndexOfIp);
                String _item_port = _cursor.getString(_cursorIndexOfPort);
                String _item_secret = _cursor.getString(_cursorIndexOfSecret);
                int _item_ping = _cursor.getInt(_cursorIndexOfPing);
                int _item_status = _cursor.getInt(_cursorIndexOfStatus);
                _result.add(new ProxyModel(_item_id, _item_ip, _item_port, _item_secret, _item_ping, _item_status));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
