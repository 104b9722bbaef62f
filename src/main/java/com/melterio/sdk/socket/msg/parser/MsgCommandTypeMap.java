/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.melterio.sdk.socket.msg.parser;

public final class MsgCommandTypeMap {
}
