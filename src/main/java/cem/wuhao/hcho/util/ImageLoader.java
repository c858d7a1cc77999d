package cem.wuhao.hcho.util;

import android.widget.ImageView;

/**
 * Shows a picture given by its URI through LoadLocalImageUtil.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void display(ImageView imageView, String path) {
        LoadLocalImageUtil.getInstance().displayImage(5, path, imageView);
    }
}
