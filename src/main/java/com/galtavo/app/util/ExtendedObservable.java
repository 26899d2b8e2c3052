package com.galtavo.app.util;

import java.util.Observable;

/**
 * An Observable whose owner marks a change and tells its observers in one call.
 */
public class ExtendedObservable extends Observable {

    public void changeAndNotify() {
        setChanged();
        notifyObservers();
    }
}
