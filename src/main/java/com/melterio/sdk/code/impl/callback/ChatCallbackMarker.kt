package com.melterio.sdk.code.impl.callback

/**
 * Marker interface for chat callbacks.
 */
interface ChatCallbackMarker
