/*
 * Hosts the teacher list screen: after inflating its layout it makes the status bar translucent
 * with light-mode icons, pads the top bar, adds a TeacherListFragment, sends back-arrow taps to
 * onBackPressed and sets the title.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melterio.sdk.R
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui2.statusbar.StatusBarUtils

class TeacherListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_teacher_list_activity)
        StatusBarUtils.setStatusBarTranslucent(this)
        StatusBarUtils.setStatusBarLightMode(this)
        StatusBarUtils.setContainerPadding(this, findViewById(R.id.rl_top))

        // Recreating the activity keeps the restored fragment, so one is added only on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction().add(R.id.fragment,TeacherListFragment()).commit()
        }

        click(findViewById<ImageView>(R.id.left)){
            onBackPressed()
        }
        // The title comes from a string resource set in code, replacing any text the layout gives
        // this view.
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_teacher_list)
    }
}
