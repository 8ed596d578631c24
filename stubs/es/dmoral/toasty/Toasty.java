package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library (not served by a registry here): a toast whose text sits on a
 * coloured background, one colour for each kind (success green, error red, normal grey).
 */
public final class Toasty {
    private Toasty() { }

    public static Toast normal(Context context, CharSequence message) {
        return custom(context, message, 0xFF424242, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, 0xFF2E7D32, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return custom(context, message, 0xFFC62828, Toast.LENGTH_SHORT);
    }

    /**
     * Flat colour only; Toasty's success and error toasts also carry an icon.
     */
    private static Toast custom(Context context, CharSequence message, int background, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(background);
        text.setPadding(32, 16, 32, 16);
        toast.setView(text);
        return toast;
    }
}
