/*
 * Holds one date-time string, fixed once the object is built.
 */
package com.melterio.sdk.code.model.msg

class DataTime(val dataTime: String)
