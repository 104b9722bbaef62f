package oms.mmc.plug.widget.activity;

import android.app.Activity;

/**
 * Base of the widget plug-in's screens (its own main screen and the widget settings).
 */
public class AlcBaseAcitity extends Activity {
}
