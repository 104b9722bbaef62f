// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from the app's calls; not the original source.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * An AppCompatActivity that loads a root fragment into a container and routes the back key
 * through the overridable {@link #onBackPressedSupport()}.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Puts {@code toFragment} (which must be an androidx Fragment) into the container, tagged with
     * its class name. It replaces what the container holds, so a fragment the FragmentManager
     * restored after a re-creation is not left under the new one.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Called on back; the default is the normal back behaviour of the activity. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
