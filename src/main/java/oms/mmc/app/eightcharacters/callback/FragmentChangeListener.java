/*
 * Notifies a host of fragment position changes and of actions to perform.
 */
package oms.mmc.app.eightcharacters.callback;

public interface FragmentChangeListener {
    void changeFragmentListen(int position);

    void notifyToDoSomething(int main);
}
