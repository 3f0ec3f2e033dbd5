package com.jalvevia.model

import com.google.gson.annotations.SerializedName

/**
 * Read from the capitalized JSON keys "Banner" and "Interstitial".
 */
data class AdIdModel(
        @SerializedName("Banner") var banner: String,
        @SerializedName("Interstitial") var interstitial: String
)
