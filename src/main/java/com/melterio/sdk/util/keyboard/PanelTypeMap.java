/*
 * Declares an empty final class in the keyboard utility package, holding no members.
 */
package com.melterio.sdk.util.keyboard;

public final class PanelTypeMap {
}
