/*
 * Room database holding the proxy table at schema version 1, with proxyDao as its only accessor.
 */
package com.jalvevia.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.jalvevia.model.ProxyModel

@Database(entities = [ProxyModel::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
  abstract fun proxyDao(): ProxyDao
}
