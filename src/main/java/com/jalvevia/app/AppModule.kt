/*
 * Supplies Koin with two singletons: the Room database stored in the file named DB, built to allow
 * queries on the main thread, and the private SharedPreferences file named PREF.
 */
package com.jalvevia.app

import android.content.Context
import androidx.room.Room
import com.jalvevia.db.AppDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val appModule = module {
    single {
        Room.databaseBuilder(
                androidApplication(),
                AppDatabase::class.java,
                DB
        )
                .allowMainThreadQueries()
                .build()
    }

    single {
        // Every component reads the same "pref" file.
        androidApplication().getSharedPreferences(PREF, Context.MODE_PRIVATE)
    }
}
