/*
 * Room access to stored proxies: inserts replace any row with the same id, and reads return fixed
 * slices chosen by the status column.
 */
package com.jalvevia.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalvevia.model.ProxyModel

@Dao
interface ProxyDao {

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(proxy: ProxyModel)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAll(proxies: List<ProxyModel>)

	/**
	 * Only rows with status 1, newest id first, capped at 20.
	 */
	@Query("SELECT * FROM proxy WHERE status = 1 ORDER BY ID DESC LIMIT 20")
	fun getNewAdded(): List<ProxyModel>

	@Query("SELECT * FROM proxy WHERE status = 0 ORDER BY ping ASC LIMIT 50")
	fun getPageByPing(): List<ProxyModel>

	/**
	 * Pages of 50 by ascending id, so offset 100 returns the third page.
	 */
	@Query("SELECT * FROM proxy WHERE status = 0 ORDER BY ID ASC LIMIT 50 OFFSET :offset")
	fun getPageById(offset: Int): List<ProxyModel>

}
