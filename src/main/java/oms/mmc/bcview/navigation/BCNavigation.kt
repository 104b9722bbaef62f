/*
 * A RadioGroup that serves as a bottom navigation bar. loadNavigationData inflates the style's
 * layout into this group and styles it. It then styles the text of up to five tab buttons and
 * hands each one, with its position 0 to 4, to SelectorHelper to receive remote two-state icons.
 * The companion's preload forwards to SelectorHelper, and both calls share that object's stored
 * config and data list. Calling the preload first lets the icons come from already-fetched data.
 */
package oms.mmc.bcview.navigation

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import oms.mmc.bcview.R
import oms.mmc.bcview.config.BCConfig
import oms.mmc.bcview.config.NavigationStyle
import oms.mmc.bcview.util.SelectorHelper
import oms.mmc.fast.base.config.Config
import oms.mmc.fast.base.resource.getColorStateList

/**
 * Describe: 底部导航栏
 */
class BCNavigation : RadioGroup {

    /**
     * Delegates with null attributes, so only code-created instances use this path.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Refers to this group itself once loaded, because inflating with attachToRoot true returns
     * the root.
     */
    private var tabGroup: RadioGroup? = null
    /**
     * The tab fields stay null until loadNavigationData runs, and any id missing from the inflated
     * layout leaves its field null, so that tab is skipped.
     */
    private var tab1Button: RadioButton? = null
    private var tab2Button: RadioButton? = null
    private var tab3Button: RadioButton? = null
    private var tab4Button: RadioButton? = null
    private var tab5Button: RadioButton? = null

    /**
     * Group-level styling is applied even when activity is null, but tab text styling and icons
     * need a non-null activity.
     */
    fun loadNavigationData(activity: Activity?, config: NavigationStyle) {
        tabGroup = LayoutInflater.from(context).inflate(config.layoutRes, this, true) as RadioGroup

        tab1Button = findViewById(R.id.vBCNavigationTab1)
        tab2Button = findViewById(R.id.vBCNavigationTab2)
        tab3Button = findViewById(R.id.vBCNavigationTab3)
        tab4Button = findViewById(R.id.vBCNavigationTab4)
        tab5Button = findViewById(R.id.vBCNavigationTab5)


        tabGroup?.setBackgroundResource(config.backgroundRes)
        tabGroup?.gravity = config.gravity
        tabGroup?.orientation = config.orientation


        if (activity == null) {
            return
        }

        tab1Button?.let {
            // textSize is applied as raw pixels, not sp.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
            it.setTextColor(getColorStateList(config.textColorRes))

            // The index picks the matching entry in SelectorHelper.dataList, so tab 1 uses entry
            // 0; a missing entry leaves the button without an icon.
            SelectorHelper.addSelectorFromCache(activity, 0, it)
        }

        tab2Button?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
            it.setTextColor(getColorStateList(config.textColorRes))

            SelectorHelper.addSelectorFromCache(activity, 1, it)
        }

        tab3Button?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
            it.setTextColor(getColorStateList(config.textColorRes))

            SelectorHelper.addSelectorFromCache(activity, 2, it)
        }

        tab4Button?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
            it.setTextColor(getColorStateList(config.textColorRes))

            SelectorHelper.addSelectorFromCache(activity, 3, it)
        }

        tab5Button?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
            it.setTextColor(getColorStateList(config.textColorRes))

            SelectorHelper.addSelectorFromCache(activity, 4, it)
        }
    }

    companion object {

        /**
         * Exposed as a static method for Java callers.
         */
        @JvmStatic
        fun preloadNavigationImage(activity: Activity?, config: BCConfig) {
            SelectorHelper.preloadNavigationImage(activity, config)
        }
    }


    /**
     * Runs the optional global hook each time child layout params are built from XML, before the
     * default RadioGroup behaviour.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        Config.beforeGenerateLayoutParams?.onGenerateLayoutParams()
        return super.generateLayoutParams(attrs)
    }

}
