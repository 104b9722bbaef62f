/*
 * Hosts the order list screen in the same layout as TeacherListActivity: it makes the status bar
 * translucent with light-mode icons, pads the top bar, adds an OrderListFragment, sends back-arrow
 * taps to onBackPressed and sets the order list title.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melterio.sdk.R
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui2.statusbar.StatusBarUtils

class OrderListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_teacher_list_activity)
        StatusBarUtils.setStatusBarTranslucent(this)
        StatusBarUtils.setStatusBarLightMode(this)
        // The rl_top, fragment, left and title ids must all exist in that shared layout.
        StatusBarUtils.setContainerPadding(this, findViewById(R.id.rl_top))

        // The fragment is added only on first creation; a recreated activity keeps its
        // previous copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction().add(R.id.fragment, OrderListFragment()).commit()
        }

        click(findViewById<ImageView>(R.id.left)) {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_order_list)
    }
}
