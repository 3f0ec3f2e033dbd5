package com.jalvevia.model

import com.google.gson.annotations.SerializedName

/**
 * Field names match the capitalized JSON keys "Banner" and "Interstitial".
 */
data class AdIdModel(
        @SerializedName("Banner") var Banner: String,
        @SerializedName("Interstitial") var Interstitial: String
)
