/*
 * Declares an empty class with no fields, so instances differ only by type.
 */
package com.melterio.sdk.code.ui.teainfo.model

class PlaceholderModel
