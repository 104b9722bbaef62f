package com.melterio.sdk.audio

/**
 * Where an uploaded voice file comes from (the "type" part of the upload).
 */
enum class AudioSourceTypeEnum(val code: String) {
    FREE_CHAT_ROOM("free_chat_room");
}
