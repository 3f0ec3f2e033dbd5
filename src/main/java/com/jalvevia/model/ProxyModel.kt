/*
 * One proxy, used both as a Room row in table proxy and as a Gson object.
 */
package com.jalvevia.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * REPLACE inserts overwrite on the id primary key. Status defaults to 0, the value the ping and id
 * pages select.
 */
@Entity(tableName = "proxy")
data class ProxyModel(
        @PrimaryKey @ColumnInfo(name = "id")
        @SerializedName("id") var id: Long,
        @ColumnInfo(name = "ip")
        @SerializedName("ip") var ip: String,
        @ColumnInfo(name = "port")
        @SerializedName("port") var port: String,
        @ColumnInfo(name = "secret")
        @SerializedName("secret") var secret: String,
        @ColumnInfo(name = "ping")
        @SerializedName("ping") var ping: Int,
        @ColumnInfo(name = "status")
        @SerializedName("status") var status: Int = 0)
