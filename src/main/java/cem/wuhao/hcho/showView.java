/*
 * Compound LinearLayout that inflates image_text_view into itself and fills its ImageView and
 * TextView from custom showView XML attributes for color, text and image. The constructor finds
 * the children, reads the attributes into fields, then applies them. The attributes must therefore
 * be read before showMyview runs.
 */
package cem.wuhao.hcho;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class showView extends LinearLayout {

    private int color;
    private String text;
    private int image;
    private ImageView imageView;
    private TextView textView;

    public showView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated views under this layout, which is why
        // findViewById works right after.
        layoutInflater.inflate(R.layout.image_text_view, this);
        imageView = (ImageView) findViewById(R.id.image_record);
        textView = (TextView) findViewById(R.id.recordshow);

        initCofig(context,attrs);
        showMyview();
    }

    private void initCofig(Context context,AttributeSet attrs){
        // Defaults are grey, no image id (0) and null text.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.showView);
        this.color = ta.getColor(R.styleable.showView_showViewColor, Color.GRAY);
        this.text = ta.getString(R.styleable.showView_showViewText);
        this.image = ta.getResourceId(R.styleable.showView_showViewImage, 0);
        // Recycling comes after all three reads, because the TypedArray must not be used once
        // recycled.
        ta.recycle();
    }

    private void showMyview(){
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),this.image);
        this.imageView.setImageBitmap(bitmap);
        this.textView.setText(text);
        this.textView.setTextColor(color);
    }

    /**
     * Returns the default display's width in pixels, taken from its DisplayMetrics.
     */
    private int getScreenWidth(Context context){
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return  outMetrics.widthPixels;
    }
}
