/*
 * Gson shape that pairs "app_id" with the nested banner and interstitial unit IDs.
 */
package com.jalvevia.model

import com.google.gson.annotations.SerializedName

data class AdModel(
        @SerializedName("app_id") var appId: String,
        @SerializedName("ads") var ads: AdIdModel
)
