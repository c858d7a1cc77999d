// Stand-in for LitePal's LitePalApplication (the library is not served here): hands the context to LitePal.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
