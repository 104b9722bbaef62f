/*
 * Holds the settings of one chat room connection and turns them into a request URL.
 */
package com.melterio.sdk.room

class RoomConfig {

    var roomId: String? = null
    get() = field
    set(value) {
        field = value
    }


    var fromUid: String? = null
    get() = field
    set(value) {
        field = value
    }


    var platform: String? = null
    get() = field
    set(value) {
        field = value
    }

    var channel: String? = null
    get() = field
    set(value) {
        field = value
    }

    var version: String? = null
    get() = field
    set(value) {
        field = value
    }

    var host: String? = null
    get() = field
    set(value) {
        field = value
    }


    /**
     * Fields are joined as they are, so a field that is still null appears as the text null. For
     * example, a null roomId gives room_id=null.
     */
    fun getUrl(): String? {
        return host+"/free_chat_room/?from_uid="+fromUid+"&room_id="+roomId+"&platform="+platform+"&version="+version+"&channel="+channel
    }
}
