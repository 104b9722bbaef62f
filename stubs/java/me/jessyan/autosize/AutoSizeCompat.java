// Stand-in for AndroidAutoSize (me.jessyan.autosize), written from the app's calls.
// Density adaptation is not done here: the resources keep their own density.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
