package com.jalmerio.storybox.base.model

/**
 * The app's settings: the API server and request signing, cache folders, third-party ids,
 * screen size, ad dialog modules and web pages.
 */
object AppConfig {
    /** Set once the main screen is gone. */
    var show = false

    object APIConfig {
        /**
         * The API server both builds use: the system property storybox.api, by default the
         * backend replacement on this machine (see README). No trailing "/".
         */
        val API_TEST: String
            get() = System.getProperty("storybox.api", "http://127.0.0.1:8080")
        val API_RELEASE: String
            get() = API_TEST
        /** The domain in use, chosen from API_TEST or API_RELEASE by App.initConfig. */
        var API_DOMAIN = API_TEST
        val API_VER = "v1"
        val APP_ID = "storybox"
        /** Signs every request (RestCall.buildHash); the server holds the same key. */
        val APP_KEY = "storybox-local-key"
        var CHANNEL = ""
        var VERSION = ""
        var MOBILE_DEVICE_ID = ""
        /** Unix seconds of the last reply, from its "time" field. */
        var serverTime = 0L
    }

    object CacheConfig {
        val IMG_CACHE_BASE = "/image/"
        val IMG_CACHE_PATH = "/image/cache/"
        val APK_CACHE_PATH = "/apk/"
        val APP_PHOTO_PATH = "photo"
        val DATA_CACHE_PATH = "/data/"
        val DEVICE_ID_CACHE_PATH = "/device/"
        val RESTART_CACHE_PATH = "/restart/"
        val RECORD_MP3_PATH = "/record/"
    }

    object ThirdPlatform {
        val WEIXIN_APPID = "WEIXIN_APPID_PLACEHOLDER"
        val QQ_APPID = "QQ_APPID_PLACEHOLDER"
        val WEIBO_APPID = "WEIBO_APPID_PLACEHOLDER"
    }

    object XianYu {
        val id = "XIANYU_ID_PLACEHOLDER"
        val appkey = "XIANYU_APPKEY_PLACEHOLDER"
    }

    object DeviceConfig {
        var WIDTH = 0
        var HEIGHT = 0
    }

    /** getadinfo's type and alert_module of the activity ad dialogs. */
    object DialogConfig {
        val ALERT_TYPE = "alert"
        val BOX_ALERT_MODULE = "box"
        val STORY_ALERT_MODULE = "story"
        val VOICE_ALERT_MODULE = "voice"
    }

    /** Pages shown in the app's web view, served beside the API. */
    object WebConfig {
        val ABOUT_URL: String
            get() = APIConfig.API_DOMAIN + "/web/about?version="
        val PRIVACY_URL: String
            get() = APIConfig.API_DOMAIN + "/web/privacy"
        val LOGO_URL: String
            get() = APIConfig.API_DOMAIN + "/web/logo.png"
    }
}
