package oms.mmc.testsupport;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

import org.robolectric.shadows.ShadowLooper;

/**
 * Look-ups in a view tree that the tests share (depth first, the view itself included), and the
 * check that every tap and every typing goes through.
 */
public final class Views {

    private Views() {
    }

    /**
     * The view a user is about to tap or type into, once the screen has been drawn (the main looper
     * has run what it has due), after checking that they can: it is shown on the screen with a
     * width and a height (performClick alone works on a view of size zero).
     */
    public static <V extends View> V usable(V view) {
        ShadowLooper.idleMainLooper();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " has a size on the screen, not " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** The first TextView that shows exactly {@code text}, or null. */
    public static TextView findText(View view, String text) {
        return (TextView) find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view of the given type, or null. */
    public static <V extends View> V findView(View view, Class<V> type) {
        return type.cast(find(view, type::isInstance));
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
