/*
 * Supplies the screen's four submit-button strings and the styled marriage tip text, leaving
 * threading to the caller.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.model;

import android.text.SpannableString;

public interface HunLianModel {
    String loadFirstSubmitText();
    
    String loadSecondSubmitText();
    
    String loadThirdSubmitText();
    
    String loadFourthSubmitText();
    
    SpannableString loadHunYinTipContent();
}
