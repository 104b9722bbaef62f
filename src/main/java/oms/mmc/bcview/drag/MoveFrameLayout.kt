/*
 * A FrameLayout that the user can drag inside its parent and that can snap to the nearer left or
 * right edge. onMeasure caches the parent's size and padding, and the drag bounds and snap targets
 * read those values, so the limits hold only after a measure pass. onTouchEvent tracks touches for
 * dragging, while a GestureDetector turns a touch that never moved into a call to clickListener.
 * adjustLocation lets the owner run the snap again after its content changes.
 */
package oms.mmc.bcview.drag

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import oms.mmc.bcview.R
import kotlin.math.sqrt

internal open class MoveFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    // 自动吸附
    var isAttach = false

    // 拖动
    var isDrag = false

    /**
     * Fired from the gesture detector's onSingleTapUp instead of the standard click handling, so
     * only taps that did not become drags reach it.
     */
    var clickListener: OnClickListener? = null
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    /**
     * Inside this class these names refer to the parent's padding copied in onMeasure, not this
     * view's own padding.
     */
    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0
    /**
     * Inset added to both side borders. onMeasure sets it only for overshoot interpolators: for a
     * 1080 px parent it is 540 * 0.08 = 43.2 px.
     */
    private var overshootOffset = 0f// 回弹距离
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * Becomes true once the finger has travelled at least 2 px from the down point, and stays true
     * until the next ACTION_DOWN.
     */
    private var moved: Boolean = false
    private val location = IntArray(2)// 父容器位置
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            clickListener?.onClick(this@MoveFrameLayout)
            return true
        }

        // Returning true makes onTouchEvent return true on ACTION_DOWN, so this view keeps
        // receiving the rest of the gesture.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    })
    private var interpolator: Interpolator = DecelerateInterpolator()// 动画加速器

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoveFrameLayout)
        // Both default to true when the attribute is absent; BCDragView later overwrites them from
        // its config.
        isAttach = typedArray.getBoolean(R.styleable.MoveFrameLayout_IsAttach, true)
        isDrag = typedArray.getBoolean(R.styleable.MoveFrameLayout_IsDrag, true)
        typedArray.recycle()
    }

    /**
     * 调整位置
     */
    fun adjustLocation() {
        // Chooses the side from the view's current x and compares it with half the parent width,
        // for example 540 for a 1080 px parent. It snaps only when isAttach is set.
        if (isAttach) {
            val half = parentWidth / 2.0F
            if (this.x <= half) { // 吸附左侧
                animate()
                    .setInterpolator(interpolator)
                    .setDuration(400)
                    .x(paddingLeft + overshootOffset)
                    .start()
            } else { // 吸附右侧
                animate()
                    .setInterpolator(interpolator)
                    .setDuration(400)
                    .x(parentWidth - width - paddingRight - overshootOffset)
                    .start()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        (parent as? ViewGroup)?.let {
            it.getLocationOnScreen(location)
            parentHeight = it.measuredHeight
            parentWidth = it.measuredWidth
            paddingLeft = it.paddingLeft
            paddingRight = it.paddingRight
            paddingTop = it.paddingTop
            paddingBottom = it.paddingBottom
            if (interpolator is OvershootInterpolator || interpolator is AnticipateOvershootInterpolator) {
                overshootOffset = parentWidth / 2.0F * 0.08F
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isDrag) {
            // Stops the parent from intercepting, so a scrolling container cannot take over the
            // drag.
            parent.requestDisallowInterceptTouchEvent(true)
            val moveX = ev.x
            val moveY = ev.y
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    moved = false
                    downX = moveX
                    downY = moveY
                }

                MotionEvent.ACTION_MOVE -> {
                    // ev.x is relative to this view, which moves with the finger, so the delta
                    // from the down point is the step that keeps the same spot under the finger.
                    val dx = moveX - downX
                    val dy = moveY - downY
                    if (!moved) {
                        val distance = sqrt((dx * dx + dy * dy).toDouble())
                        moved = distance >= 2.0
                    }
                    var desX = x + dx
                    var desY = y + dy
                    // 设置左右边界
                    val leftBorder = paddingLeft + overshootOffset
                    // Example: parentWidth 1080, width 200, no padding and no offset give
                    // rightBorder 880, so a desX of 950 is clamped to 880.
                    val rightBorder = parentWidth - width - paddingRight - overshootOffset
                    if (desX < leftBorder) {
                        desX = leftBorder
                    } else if (desX > rightBorder) {
                        desX = rightBorder
                    }
                    // 设置上下边界
                    val topBorder = paddingTop.toFloat()
                    val bottomBorder = parentHeight - height - paddingBottom.toFloat()
                    if (desY < topBorder) {
                        desY = topBorder
                    } else if (desY > bottomBorder) {
                        desY = bottomBorder
                    }
                    x = desX
                    y = desY
                }

                MotionEvent.ACTION_UP -> {
                    if (isAttach) {
                        val half = parentWidth / 2.0F
                        // Unlike adjustLocation, the side here is chosen from the finger's raw
                        // screen x rather than the view's position.
                        if (ev.rawX <= half) { // 吸附左侧
                            animate()
                                .setInterpolator(interpolator)
                                .setDuration(400)
                                .x(paddingLeft + overshootOffset)
                                .start()
                        } else { // 吸附右侧
                            animate()
                                .setInterpolator(interpolator)
                                .setDuration(400)
                                .x(parentWidth - width - paddingRight - overshootOffset)
                                .start()
                        }
                    }
                }
            }
            // Once moved is true the detector is no longer fed, so the release is not reported as
            // a tap. Before that, the detector's result decides whether the event is consumed.
            return moved || gestureDetector.onTouchEvent(ev)
        } else {
            return moved || gestureDetector.onTouchEvent(ev)
        }
    }
}
