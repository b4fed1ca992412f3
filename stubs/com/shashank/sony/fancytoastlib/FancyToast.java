/** Stand-in for FancyToast: a Toast tinted by type (androidIcon ignored); not shown. */
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class FancyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int DEFAULT = 0;
    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    // Green, orange, red, blue, indexed by type.
    private static final int[] COLORS = {0, 0xFF388E3C, 0xFFF57C00, 0xFFD32F2F, 0xFF1976D2};

    /**
     * FancyToast inflates its own layout with an icon; this tints the platform toast and ignores
     * androidIcon.
     */
    public static Toast makeText(Context context, CharSequence message, int duration, int type,
            boolean androidIcon) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        if (view != null && type > DEFAULT && type <= INFO) {
            view.setBackgroundColor(COLORS[type]);
            TextView text = view.findViewById(android.R.id.message);
            if (text != null) text.setTextColor(Color.WHITE);
        }
        return toast;
    }
}
