/*
 * Abstract base that holds a view and has an empty animation hook that subclasses may override.
 */
package com.galtavo.app.util;

import android.os.Bundle;
import android.view.View;

public abstract class AnimationObject {

    View view;

    public void animation(View view, Bundle bundle) {

    }

    public View getView() {
        return view;
    }
}
