/*
 * Turns each received message string into an Observable notification. setChanged() must come
 * first, because notifyObservers() does nothing unless the changed flag is set.
 */
package app.net;

import java.util.Observable;

public class MessageNotifier extends Observable {
    public void messageHasChanged(String msg) {
        setChanged();
        notifyObservers(msg);
    }
}
