/*
 * Only shows the drawlist layout; no data is loaded and no listeners are attached.
 */
package cem.wuhao.hcho;

import android.app.Activity;
import android.os.Bundle;

public class DrawListActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawlist);

    }
}
