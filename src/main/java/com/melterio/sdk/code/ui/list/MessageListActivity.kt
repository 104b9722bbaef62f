/*
 * Hosts the message list screen: it inflates its layout, makes the status bar translucent with
 * light-mode icons and pads the top bar, puts a MessageListFragment into the fragment container,
 * sends back-arrow taps to onBackPressed and sets the title from a string resource.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melterio.sdk.R
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui2.statusbar.StatusBarUtils

class MessageListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_message_list_activity)
        StatusBarUtils.setStatusBarTranslucent(this)
        StatusBarUtils.setStatusBarLightMode(this)
        // The rl_top view comes from the layout set just above, so this call must follow
        // setContentView or findViewById would return null.
        StatusBarUtils.setContainerPadding(this, findViewById(R.id.rl_top))

        // The fragment is added only on first creation; after a configuration change the
        // restored copy is kept.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction().add(R.id.fragment,MessageListFragment()).commit()
        }

        click(findViewById<ImageView>(R.id.left)){
            onBackPressed()
        }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_message_list)
    }
}
