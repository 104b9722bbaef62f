/*
 * A RecyclerView.ViewHolder that looks up child views by id once, keeps them in a SparseArray, and
 * offers setters that fetch a view through getView, cast it to the widget type they need and set
 * one property. Each setter returns the holder, so several calls can be chained on one line. The
 * companion factory either wraps an existing view or inflates a layout for it. The resource
 * helpers read from the item view's Resources, except setTextColorRes, which uses the context
 * passed to the constructor.
 */
package com.melterio.sdk.code.item.holder

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.util.Linkify
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

@Suppress("NOTHING_TO_INLINE")
open class ItemViewHolder constructor(private  val context:Context, val convertView: View): RecyclerView.ViewHolder(convertView) {
    /**
     * Maps a view id to the child view found for it. It is filled lazily by getView and lives as
     * long as the holder, so a recycled holder reuses the views it has already found.
     */
    private  val viewCache:SparseArray<View> = SparseArray()

    /**
     * Takes the context from the view itself, so both contexts come from one source.
     */
    constructor(itemView:View):this(itemView.context,itemView)

    companion object ViewHolderFactory{
        fun createViewHolder(context: Context,
                             itemView: View): ItemViewHolder {
            return ItemViewHolder(context, itemView)
        }
        fun createViewHolder(context: Context,
                             parent: ViewGroup?, layoutId:Int): ItemViewHolder {
            // Passing false lets the parent supply LayoutParams for the root of the layout, while
            // attaching the view is left to RecyclerView.
            val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return createViewHolder(context, itemView)
        }
    }

    /**
     * Turns a color resource id into a packed ARGB int, using the item view's Resources.
     */
    fun getColor(anInt: Int): Int {
        return  resources.getColor(anInt)
    }

    fun getContext(): Context {
        return  itemView.context
    }

    val resources: Resources
        get() = itemView.resources

    fun getDimensionPixelSize(anInt: Int): Int {
        return  resources.getDimensionPixelSize(anInt)
    }

    fun getDrawable(drawableId: Int): Drawable {
        return  resources.getDrawable(drawableId)
    }


    /**
     * No-argument form: it returns the raw string with no format substitution.
     */
    inline fun getResourceString(resId: Int): String {
        return getContext().resources.getString(resId)
    }

    /**
     * The args fill the string's format placeholders, as String.format does. For example, a
     * resource "%1$s items" with arg 3 gives "3 items".
     */
    fun getResourceString(resId: Int, vararg arg: Any?): String {
         return getContext().resources.getString(resId, *arg)
    }

    /**
     * 通过资源ID获取View
     *
     * @param viewId  资源ID
     * @param <T>    减少手动的强制类型转换
     * @return View
     */
    fun <T : View> getView(viewId: Int): T {
        // Only the first call for an id runs findViewById over convertView; later calls return the
        // stored view. The cast to T is unchecked here, so a wrong T fails with ClassCastException
        // where the caller uses the result.
        var view: View? = viewCache.get(viewId)
        if (view == null) {
            view = convertView.findViewById(viewId)
            viewCache.put(viewId, view)
        }
        return view as T
    }

    /**
     * GONE removes the views from layout, so the rest of the row closes up the space they took.
     */
    inline  fun hideViews( vararg  views:View) {
        views.forEach { it.visibility = View.GONE }
    }

    /**
     * INVISIBLE hides the views but keeps the space they take in the layout.
     */
    inline  fun inVisibleViews( vararg  views:View) {
        views.forEach { it.visibility = View.INVISIBLE }
    }

    /**
     * Linkify.ALL turns every pattern kind it covers in the view's current text, such as web URLs,
     * email addresses and phone numbers, into clickable links. Text set after this call is not
     * scanned.
     */
    fun linkify(viewIds: Int): ItemViewHolder {
        val view = getView<TextView>(viewIds)!!
        Linkify.addLinks(view as TextView, Linkify.ALL)
        return this
    }

    /**
     * 设置透明度
     *
     * @param viewId viewId
     * @param value  值
     */

    @SuppressLint("NewApi")
    fun setAlpha(viewId: Int, value: Float): ItemViewHolder {
        // View.alpha is available from API 11. Older devices take the animation path below
        // instead.
        if (Build.VERSION.SDK_INT >= 11) {
            val view = getView<View>(viewId)!!
            view.alpha = value
        } else {
            // Pre-honeycomb hack to set Alpha value
            val alpha = AlphaAnimation(value, value)
            // A duration of 0 applies the alpha at once. fillAfter keeps that end state after the
            // animation finishes; without it the view would return to full opacity.
            alpha.duration = 0
            alpha.fillAfter = true
            val view = getView<View>(viewId)!!
            view.startAnimation(alpha)
        }
        return this
    }

    /**
     * 设置背景颜色
     *
     * @param viewId viewId
     * @param color  color
     */
    fun setBackgroundColor(viewId: Int, color: Int): ItemViewHolder {
        val view = getView<View>(viewId)!!
        view.setBackgroundColor(color)
        return this
    }

    /**
     * 设置View背景
     *
     * @param viewId   viewId
     * @param resId    resId
     */
    fun setBackgroundRes(viewId: Int, resId: Int): ItemViewHolder {
        val view = getView<View>(viewId)!!
        view.setBackgroundResource(resId)
        return this
    }

    /**
     * 设置选中状态
     *
     * @param viewId   viewId
     * @param checked  checked
     */
    fun setChecked(viewId: Int, checked: Boolean): ItemViewHolder {
        // The view must implement Checkable, such as a CheckBox or Switch; otherwise the cast
        // throws ClassCastException.
        val view = getView<View>(viewId)
        (view as Checkable).isChecked = checked
        return this
    }

    /**
     * 设置图片bitmap资源
     *
     * @param viewId viewId
     * @param bm     bm
     */
    fun setImageBitmap(viewId: Int, bm: Bitmap?): ItemViewHolder {
        // A null bitmap clears the image.
        val view = getView<View>(viewId)!!
        (view as ImageView).setImageBitmap(bm)
        return this
    }

    /**
     * 设置图片drawable资源
     *
     * @param viewId   viewId
     * @param drawable drawable
     */
    fun setImageDrawable(viewId: Int, drawable: Drawable?): ItemViewHolder {
        val view = getView<View>(viewId)!!
        (view as ImageView).setImageDrawable(drawable)
        return this
    }

    /**
     * 设置图片resId资源
     *
     * @param viewId viewId
     * @param resId  resId
     */
    fun setImageResource(viewId: Int, resId: Int): ItemViewHolder {
        val view = getView<View>(viewId)!!
        (view as ImageView).setImageResource(resId)
        return this
    }

    /**
     * The view must be a ProgressBar or a subclass of it, such as a RatingBar or SeekBar.
     */
    fun setMax(viewId: Int, max: Int): ItemViewHolder {
        val view = getView<View>(viewId)!!
        (view as android.widget.ProgressBar).max = max
        return this
    }

    fun setOnClickListener(viewId: Int,
                           listener: View.OnClickListener?): ItemViewHolder {
        val view = getView<View>(viewId)!!
        view.setOnClickListener(listener)
        return this
    }

    /**
     * This overload takes the view directly and does not touch the cache.
     */
    fun setOnClickListener(view: View,
                           listener: View.OnClickListener?): ItemViewHolder {
        view.setOnClickListener(listener)
        return this
    }

    fun setOnLongClickListener(viewId: Int,
                               listener: View.OnLongClickListener?): ItemViewHolder {
        val view = getView<View>(viewId)!!
        view.setOnLongClickListener(listener)
        return this
    }

    fun setOnLongClickListener(view: View,
                               listener: View.OnLongClickListener?): ItemViewHolder {
        view.setOnLongClickListener(listener)
        return this
    }

    /**
     * 设置View的触屏监听器
     *
     * @param viewId   viewId
     * @param listener listener
     */
    fun setOnTouchListener(viewId: Int,
                           listener: View.OnTouchListener?): ItemViewHolder {
        val view = getView<View>(viewId)!!
        view.setOnTouchListener(listener)
        return this
    }

    fun setOnTouchListener(view: View,
                           listener: View.OnTouchListener?): ItemViewHolder {
        view.setOnTouchListener(listener)
        return this
    }

    fun setProgress(viewId: Int, progress: Int): ItemViewHolder {
        val view = getView<View>(viewId)!!
        (view as android.widget.ProgressBar).progress = progress
        return this
    }

    /**
     * Max is set before progress because ProgressBar clamps progress to its current max. For
     * example, with max 100, setting progress 150 first would store 100, and then raising max to
     * 200 would leave 100 in place.
     */
    fun setProgress(viewId: Int, progress: Int, max: Int): ItemViewHolder {
        val view = getView<View>(viewId)!!
        (view as android.widget.ProgressBar).max = max
        (view as android.widget.ProgressBar).progress = progress
        return this
    }

    fun setRating(viewId: Int, rating: Float): ItemViewHolder {
        val view = getView<View>(viewId)!!
        (view as RatingBar).rating = rating
        return this
    }

    /**
     * Max is set first because RatingBar turns a rating into progress using max divided by
     * numStars. With 5 stars and max 10, a rating of 3.5 becomes progress 7.
     */
    fun setRating(viewId: Int, rating: Float, max: Int): ItemViewHolder {
        val view = getView<View>(viewId)!!
        (view as RatingBar).max = max
        (view as RatingBar).rating = rating
        return this
    }

    /**
     * 设置tag
     */
    fun setTag(viewId: Int, tag: Any?): ItemViewHolder {
        val view = getView<View>(viewId)!!
        view.tag = tag
        return this
    }

    /**
     * 设置tag
     */
    fun setTag(viewId: Int, key: Int, tag: Any?): ItemViewHolder {
        // Android requires the key to be an application resource id; any other int makes setTag
        // throw IllegalArgumentException.
        val view = getView<View>(viewId)!!
        view.setTag(key, tag)
        return this
    }

    /**
     * 设置TextView的值
     *
     * @param viewId viewId
     * @param text   text
     */
    fun setText(viewId: Int, text: CharSequence?): ItemViewHolder {
        val view = getView<View>(viewId)!!
        (view as TextView).text = text
        return this
    }


    /**
     * A call with a String argument resolves to this more specific overload. It has the same
     * effect as the CharSequence form.
     */
    fun setText(viewId: Int, text: String?): ItemViewHolder {
        val view = getView<View>(viewId)!!
        (view as TextView).text = text
        return this
    }

    /**
     * 设置字体颜色
     *
     * @param viewId    viewId
     * @param textColor textColor
     */
    fun setTextColor(viewId: Int, textColor: Int): ItemViewHolder {
        val view = getView<View>(viewId)!!
        (view as TextView).setTextColor(textColor)
        return this
    }

    /**
     * 设置字体颜色
     *
     * @param viewId       viewId
     * @param textColorRes textColorRes
     */
    fun setTextColorRes(viewId: Int, textColorRes: Int): ItemViewHolder {
        // The int must be a color resource id, not a color value. A raw ARGB value is looked up as
        // an id and fails with Resources.NotFoundException.
        val view = getView<View>(viewId)!!
        (view as TextView).setTextColor(context.resources
                .getColor(textColorRes))
        return this
    }

    /**
     * Applies one typeface to each listed TextView. An empty id list changes nothing and still
     * returns the holder.
     */
    fun setTypeface(typeface: Typeface?, vararg viewIds: Int): ItemViewHolder {
        val size = viewIds.size
        // When size is 0, 0..-1 is an empty range, so the loop body never runs.
        for (i in 0..size - 1) {
            val view = getView<View>(viewIds[i])!!
            (view as TextView).typeface = typeface
            // OR keeps the paint flags already set and only adds subpixel text positioning.
            view.setPaintFlags(view.getPaintFlags() or Paint.SUBPIXEL_TEXT_FLAG)
        }
        return this
    }

    /**
     * 设置可见或不见
     *
     * @param viewId viewId
     * @param visible 显示或隐藏
     */
    fun setVisible(viewId: Int, visible: Boolean): ItemViewHolder {
        val view = getView<View>(viewId)!!
        // False maps to GONE rather than INVISIBLE, so a hidden view gives up its space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Makes each view visible, undoing both hideViews and inVisibleViews.
     */
    inline  fun showViews( vararg  views:View) {
        views.forEach { it.visibility = View.VISIBLE }
    }

}
