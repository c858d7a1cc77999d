package cem.wuhao.hcho.util;

import android.content.res.Resources;

public class ScreenUtils {

    /**
     * The display's width in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
