// Stand-in for BadgeView (q.rorbin.badgeview), written from the app's calls.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** A positive number shows it ("99+" above 99), a negative one shows a plain dot, 0 hides. */
    Badge setBadgeNumber(int badgeNumber);

    void hide(boolean animate);

    View getTargetView();
}
