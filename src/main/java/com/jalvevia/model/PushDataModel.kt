/*
 * Push payload: a list of proxies plus nullable banner, link, type and ad settings.
 */
package com.jalvevia.model

import com.google.gson.annotations.SerializedName

data class PushDataModel(
        @SerializedName("result") var result: List<ProxyModel>,
        @SerializedName("banner") var banner: String? = null,
        @SerializedName("link") var link: String? = null,
        @SerializedName("type") var type: String? = null,
        @SerializedName("admob") var admob: AdModel? = null
)
