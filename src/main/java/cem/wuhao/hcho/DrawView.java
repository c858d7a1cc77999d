/*
 * LinearLayout that inflates R.layout.myview into itself and shows a millisecond count in its
 * recordTime text view as HH:mm:ss.
 */
package cem.wuhao.hcho;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DrawView extends LinearLayout {

    private TextView textView;
    private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * This two-argument constructor is the one used when the view is inflated from XML.
     */
    public DrawView(Context context,AttributeSet attrs){
        super(context, attrs);
        //把这个 自定义的 view xml 文件关联 到这个自定义view 关联起来。
        LayoutInflater.from(context).inflate(R.layout.myview,this);
        textView = (TextView)findViewById(R.id.recordTime);
    }

    public void showRecordTime(long time){
        // Formatting in GMT+0 treats the value as an elapsed time, so 3,725,000 ms shows 01:02:05;
        // hours wrap at 24, so 90,000,000 ms shows 01:00:00.
        mFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        textView.setText(mFormat.format(time));
        Log.e("记录时间：",String.valueOf(time));
    }
}
