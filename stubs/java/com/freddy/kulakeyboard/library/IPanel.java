// Stand-in for KulaKeyboard (com.freddy.kulakeyboard.library), written from the app's calls:
// the panel interface the app reached through the obfuscated name library.b.
// CExpressionPanel implements reset() and getPanelHeight(); release() has a default body
// because the implementer does not override it.
package com.freddy.kulakeyboard.library;

public interface IPanel {

    void reset();

    int getPanelHeight();

    default void release() {
    }
}
