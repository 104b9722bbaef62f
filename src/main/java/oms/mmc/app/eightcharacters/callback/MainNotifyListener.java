/*
 * Lets components ask the main host to switch fragments with a birthday string, take a photo with
 * a given size and file-saving choice, or check a pager's current item.
 */
package oms.mmc.app.eightcharacters.callback;

import android.graphics.Bitmap;

import oms.mmc.app.eightcharacters.slidingmenu.CustomViewPager;

public interface MainNotifyListener {
    void notifyToDoSomething(int fragmentId, String birthdayTimeString);

    void notifyToTakePhoto(Bitmap bitmap, boolean isSaveFile, int photoWidth, int photoHeight);

    void notifyCurrentItemCheck(CustomViewPager viewPager);
}
