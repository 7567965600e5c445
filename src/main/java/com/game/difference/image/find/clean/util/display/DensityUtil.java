/*
 * Converts dp to pixels by multiplying by the display density, so 10 dp at density 2 gives 20 px.
 */
package com.game.difference.image.find.clean.util.display;

import android.content.Context;

public class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }


}
