/*
 * URLSpan with a null URL and an empty onClick, so clicks on its text do nothing.
 */
package oms.mmc.app.eightcharacters.tools;

import android.text.style.URLSpan;
import android.view.View;

class BaZiYunChengData$BaZiDuanPing$1
  extends URLSpan
{
  protected BaZiYunChengData$BaZiDuanPing$1()
  {
    super((String)null);
  }
  
  public void onClick(View widget) {}
}
