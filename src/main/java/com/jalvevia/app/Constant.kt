/*
 * Shared constants: preference keys, the database and preference file names, four integer states,
 * the UPDATE_PROXIES broadcast action, a bundled JSON proxy list and ad identifiers.
 */
package com.jalvevia.app

const val PREF = "pref"
const val DB = "proxy"
/**
 * IDLE through UNAVAILABLE take the consecutive values 0 to 3, so each is distinct.
 */
const val IDLE = 0
const val CHECKING = 1
const val AVAILABLE = 2
const val UNAVAILABLE = 3
/**
 * The push service fills this key and LINK from the pushed banner and link fields.
 */
const val BANNER = "banner"
const val LINK = "link"
/**
 * Broadcast action the push service sends after the pushed proxies are inserted.
 */
const val UPDATE_PROXIES ="updated_list"
/**
 * JSON array of 20 objects with id, ip, port and secret; ip may be an address or a host name, and
 * port is a string, not a number.
 */
const val PROXIES =
        "[{\"id\":239,\"ip\":\"203.0.113.1\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_1\"},{\"id\":240,\"ip\":\"203.0.113.2\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_2\"},{\"id\":241,\"ip\":\"proxy-a.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_3\"},{\"id\":242,\"ip\":\"203.0.113.3\",\"port\":\"88\",\"secret\":\"PROXY_SECRET_4\"},{\"id\":243,\"ip\":\"proxy-b.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_5\"},{\"id\":244,\"ip\":\"proxy-c.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_6\"},{\"id\":245,\"ip\":\"proxy-d.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_7\"},{\"id\":246,\"ip\":\"proxy-e.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_8\"},{\"id\":247,\"ip\":\"203.0.113.4\",\"port\":\"543\",\"secret\":\"PROXY_SECRET_4\"},{\"id\":248,\"ip\":\"proxy-f.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_9\"},{\"id\":249,\"ip\":\"proxy-g.example\",\"port\":\"444\",\"secret\":\"PROXY_SECRET_10\"},{\"id\":250,\"ip\":\"203.0.113.5\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_11\"},{\"id\":251,\"ip\":\"proxy-h.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_12\"},{\"id\":252,\"ip\":\"proxy-j.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_13\"},{\"id\":253,\"ip\":\"proxy-k.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_14\"},{\"id\":254,\"ip\":\"proxy-l.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_14\"},{\"id\":255,\"ip\":\"proxy-m.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_12\"},{\"id\":256,\"ip\":\"203.0.113.6\",\"port\":\"88\",\"secret\":\"PROXY_SECRET_4\"},{\"id\":257,\"ip\":\"203.0.113.7\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_15\"},{\"id\":258,\"ip\":\"proxy-n.example\",\"port\":\"443\",\"secret\":\"PROXY_SECRET_5\"}]"
/**
 * Store listing prefix; appending a package name gives the full listing address.
 */
const val appStoreUrl = "https://play.google.com/store/apps/details?id="


/**
 * Preference keys for the interstitial and banner unit ids taken from the push's admob ads block.
 */
const val AD_FULL = "ad_full"
const val AD_BANNER = "ad_banner"
const val AD_BANNER_ID = "ca-app-pub-0000000000000000/0000000000"
const val AD_FULL_ID = "ca-app-pub-0000000000000000/1111111111"
/**
 * The fallback App.changeAdAppId writes when no ad app id is stored.
 */
const val AD_APP_ID = "ca-app-pub-0000000000000000~0000000000"
/**
 * Preference key of the ad app id, written by pushes and read by App.changeAdAppId.
 */
const val APP_ID = "ad_app_id"
