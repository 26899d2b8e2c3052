package com.galtavo.app.styledObjects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galtavo.app.R;

/**
 * Toast factory that puts the text inside R.layout.jtoast. The makeText overloads return plain
 * Toast instances, not StyledToast.
 */
public class StyledToast extends Toast {

    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use.  Usually your {@link android.app.Application}
     *                or {@link android.app.Activity} object.
     */
    public StyledToast(Context context) {
        super(context);
    }

    /**
     * Make a toast from the custom toast layout that just contains a text view.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param resId    The resource id of the string resource to use. Can be formatted text.
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     */
    public static Toast makeText(Context context, int resId, int duration) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the Toast, not a view group, holds the view.
        View v = inflater.inflate(R.layout.jtoast, null);

        // The layout must contain a TextView with id message, or setText below throws.
        TextView tv = (TextView) v.findViewById(R.id.message);
        // getString yields a plain String, so styling spans in the resource are not carried over.
        String message = context.getResources().getString(resId);
        tv.setText(message);

        // The toast gets the application context, while the view above is inflated with the passed
        // context and its theme.
        Toast result = new Toast(context.getApplicationContext());

        result.setDuration(duration);
        // The view must be set before show(); duration is passed through unchecked.
        result.setView(v);

        return result;
    }

    /**
     * Make a toast from the custom toast layout that just contains a text view with the text from a resource.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param resId    The resource id of the string resource to use. Can be formatted text.
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     * @param drawable drawable resource id.
     */
    public static Toast makeText(Context context, int resId, int duration, int drawable) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.jtoast, null);

        // Replaces the layout's own background with the given drawable resource.
        v.setBackgroundResource(drawable);

        TextView tv = (TextView) v.findViewById(R.id.message);
        // getString yields a plain String, so resource styling spans are dropped.
        String message = context.getResources().getString(resId);
        tv.setText(message);

        Toast result = new Toast(context.getApplicationContext());

        result.setDuration(duration);
        result.setView(v);

        return result;
    }

    /**
     * Make a toast from the custom toast layout that just contains a text view.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param text     The text to show.  Can be formatted text.
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.jtoast, null);

        TextView tv = (TextView) v.findViewById(R.id.message);
        // Set as given, so spans in a styled CharSequence are kept.
        tv.setText(text);

        Toast result = new Toast(context.getApplicationContext());

        result.setDuration(duration);
        result.setView(v);

        return result;
    }

    /**
     * Make a toast from the custom toast layout that just contains a text view.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param text     The text to show.  Can be formatted text.
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     * @param drawable drawable resource id.
     */
    public static Toast makeText(Context context, CharSequence text, int duration, int drawable) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.jtoast, null);

        // Replaces the layout's own background with the given drawable resource.
        v.setBackgroundResource(drawable);

        TextView tv = (TextView) v.findViewById(R.id.message);
        tv.setText(text);

        Toast result = new Toast(context.getApplicationContext());

        result.setDuration(duration);
        result.setView(v);

        return result;
    }
}
