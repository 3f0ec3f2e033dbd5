/*
 * Builds the SQLite database behind the proxy list. createOpenHelper wraps a RoomOpenHelper whose
 * delegate creates or drops the one `proxy` table and, on every open, keeps the connection and
 * starts invalidation tracking. The helper factory from the configuration then builds the helper
 * under configuration.name. proxyDao lazily makes one ProxyDao_Impl per database object, and all
 * DAO work goes through this instance.
 */
package com.jalvevia.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Room database for AppDatabase: version 1, the single `proxy` table of ProxyModel. Found by
 * Room.databaseBuilder through its name.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the double-checked creation in proxyDao gives other threads a fully built DAO,
     * never a half-made one.
     */
    private volatile ProxyDao _proxyDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. The two strings are the identity and legacy hashes that RoomOpenHelper
        // checks against the ones recorded in an existing file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns in ProxyModel's order; ip, port and secret are non-null Kotlin strings.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `proxy` (`id` INTEGER NOT NULL, `ip` TEXT NOT NULL, `port` TEXT NOT NULL, `secret` TEXT NOT NULL, `ping` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Reached only when the helper recreates the schema. After this, createAllTables
                // builds the table again, empty.
                _db.execSQL("DROP TABLE IF EXISTS `proxy`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase _db) {
                // Runs on each open, not only the first. The base class's connection must be set
                // before the tracker sets itself up on it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }
        }, "proxy_1", "proxy_1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No views map to tables, so both maps are empty. `proxy` is the only table that changes
        // are tracked for.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "proxy");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row in one transaction, as each ProxyDao_Impl write does.
        beginTransaction();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `proxy`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public ProxyDao proxyDao() {
        // The first check avoids locking once the DAO exists. The second, inside the lock, stops
        // two threads that both saw null from making two DAOs.
        if (_proxyDao == null) {
            synchronized (this) {
                if (_proxyDao == null) {
                    _proxyDao = new ProxyDao_Impl(this);
                }
            }
        }
        return _proxyDao;
    }
}
