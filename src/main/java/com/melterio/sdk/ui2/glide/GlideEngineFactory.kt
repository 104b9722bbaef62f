package com.melterio.sdk.ui2.glide

import com.luck.picture.lib.engine.ImageEngine

/**
 * The image engine handed to the photo picker. PictureSelector's ImageEngine (a stand-in here)
 * declares no methods, so one shared instance is enough.
 */
object GlideEngineFactory {

    private val engine: ImageEngine by lazy { object : ImageEngine {} }

    @JvmStatic
    fun createGlideEngine(): ImageEngine = engine
}
