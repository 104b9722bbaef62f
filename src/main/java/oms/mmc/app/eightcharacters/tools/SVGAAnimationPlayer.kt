/*
 * Plays SVGA animations in an SVGAImageView, from an asset or a URL, through one SVGAParser built
 * from the given context. When a decode succeeds, the view is made visible, given the drawable and
 * started. When it fails, the view is hidden. An optional Callback2 reports onStart after
 * decoding, onComplete when playback finishes and onError on failure. A static helper installs a
 * process-wide HTTP response cache, and preDownLoadFile fetches a URL ahead of time when no cache
 * entry for it exists.
 */
package oms.mmc.app.eightcharacters.tools

import android.content.Context
import android.net.http.HttpResponseCache
import android.view.View

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import java.io.File
import java.net.URL
import java.nio.charset.Charset
import java.security.MessageDigest

class SVGAAnimationPlayer(context: Context?) {
    private var context: Context? = null;
    private var parser: SVGAParser? = null
    init {
        this.context = context;
        parser = SVGAParser(this.context);
    }

    companion object{
        @JvmStatic
        fun installHttpResponseCache(context: Context) {
            try {
                // 1024 * 1024 * 128 is 134,217,728 bytes (128 MiB) under cacheDir/http. An install
                // failure is printed and ignored.
                HttpResponseCache.install(
                    File(context.applicationContext.cacheDir, "http"),
                    1024 * 1024 * 128.toLong()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Resolves the cache entry for a key as a path under the context's cacheDir.
     */
    private fun cacheFile(name: String): File {
        return File("${context?.cacheDir?.absolutePath}/${name}/")
    }
    /**
     * Digests the UTF-8 bytes and hex-encodes them, so every URL maps to a 32-character key.
     */
    private fun md5(src: String): String {
        val msgDigest: MessageDigest = MessageDigest.getInstance("MD5")
        msgDigest.update(src.toByteArray(Charset.forName("UTF-8")))

        val bytes = msgDigest.digest()
        var md5 = ""
        for (bt in bytes) {
            // %02x keeps the leading zero and prints negative bytes unsigned, e.g. 10 gives "0a"
            // and -1 gives "ff".
            md5 += String.format("%02x", bt)
        }
        return md5
    }
    private fun isCached(name: String): Boolean {
        return cacheFile(name).exists()
    }

    /**
     * Same as the three-argument play with no callback.
     */
    fun play(svgaAsset: String?, targetImageView: SVGAImageView) {
        play(svgaAsset, targetImageView, null);
    }

    /**
     * The order is onStart, once decoding succeeds, then onComplete when playback finishes.
     * onError replaces both on a failed decode.
     */
    interface Callback2 {
        fun onStart();
        fun onComplete();
        fun onError();
    }

    fun playOnline(svgaUrl:String?, targetImageView: SVGAImageView, callback: Callback2?){
        // Only onFinished is forwarded; pause, repeat and step events are ignored.
        targetImageView.callback = object : com.opensource.svgaplayer.SVGACallback {
            override fun onPause() {

            }
            override fun onFinished() {
                callback?.onComplete();
            }

            override fun onRepeat() {

            }

            override fun onStep(currentFrame: Int, percentage: Double) {

            }

        }
        try {
            // A null or malformed URL makes URL() throw, which is caught and printed, so no
            // callback fires.
            this.parser?.decodeFromURL(URL(svgaUrl), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // onStart runs before the view is made visible and playback begins.
                    callback?.onStart();
                    targetImageView.visibility = View.VISIBLE;
                    val drawable = com.opensource.svgaplayer.SVGADrawable(videoItem)
                    targetImageView.setImageDrawable(drawable)
                    targetImageView.startAnimation()
                }

                override fun onError() {
                    // Hiding the view on failure keeps an empty or stale frame off screen.
                    targetImageView.visibility = View.GONE;
                    callback?.onError();
                }

            })
        }catch(e: Exception){
            e.printStackTrace();
        }

    }

    fun preDownLoadFile(svgaUrl:String?){
        try{
            // Null or empty URLs are skipped.
            if(svgaUrl == null || svgaUrl == ""){
                return;
            }
            val cacheKey: String = md5(svgaUrl)
            // Downloads only when no entry named by the URL's MD5 exists. The empty lambdas
            // discard both the result and any error.
            if(!isCached(cacheKey)){
                SVGAParser.FileDownloader().resume(URL(svgaUrl), {}, {});
            }
        }catch(e: Exception){
            e.printStackTrace();
        }
    }

    fun play(svgaAsset: String?, targetImageView: SVGAImageView, callback: Callback2?){
        targetImageView.callback = object : com.opensource.svgaplayer.SVGACallback {
            override fun onPause() {

            }
            override fun onFinished() {
                callback?.onComplete();
            }

            override fun onRepeat() {

            }

            override fun onStep(currentFrame: Int, percentage: Double) {

            }

        }
        // svgaAsset must be non-null: the !! throws, and unlike playOnline there is no catch here.
        this.parser?.decodeFromAssets(svgaAsset!!, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                callback?.onStart();
                targetImageView.visibility = View.VISIBLE;
                val drawable = com.opensource.svgaplayer.SVGADrawable(videoItem)
                targetImageView.setImageDrawable(drawable)
                targetImageView.startAnimation()
            }

            override fun onError() {
                targetImageView.visibility = View.GONE;
                callback?.onError();
            }

        })
    }

}
