package com.galtavo.app.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Observable model that holds its observers weakly and transiently, so a model kept in a list or
 * serialized does not keep the rows and screens that watch it. Observers get null arguments.
 */
public class ExtendedWeakObservable {
    private transient List<WeakReference<Observer>> observers;
    private transient boolean changed;

    public synchronized void addObserver(Observer observer) {
        if (observers == null)
            observers = new ArrayList<>();
        for (WeakReference<Observer> reference : observers)
            if (reference.get() == observer)
                return;
        observers.add(new WeakReference<>(observer));
    }

    public synchronized void deleteObserver(Observer observer) {
        if (observers != null)
            for (int i = observers.size() - 1; i >= 0; i--)
                if (observers.get(i).get() == observer || observers.get(i).get() == null)
                    observers.remove(i);
    }

    /**
     * As Observable: reaches the observers only after a change was marked, then clears the mark.
     */
    public void notifyObservers() {
        List<Observer> live = new ArrayList<>();
        synchronized (this) {
            if (!changed || observers == null)
                return;
            changed = false;
            for (int i = observers.size() - 1; i >= 0; i--) {
                Observer observer = observers.get(i).get();
                if (observer == null)
                    observers.remove(i);
                else
                    live.add(0, observer);
            }
        }
        for (Observer observer : live)
            observer.update(null, null);
    }

    public void changeAndNotify() {
        synchronized (this) {
            changed = true;
        }
        notifyObservers();
    }
}
