package oms.mmc.testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

/**
 * Look-ups in a view tree that the tests share: depth first, the view itself included.
 */
public final class Views {

    private Views() {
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
