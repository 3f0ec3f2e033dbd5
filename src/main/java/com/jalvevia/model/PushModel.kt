package com.jalvevia.model

import com.google.gson.annotations.SerializedName

/**
 * A push message's data: its one key "data" holds the payload.
 */
data class PushModel(
        @SerializedName("data") var data: PushDataModel
)
