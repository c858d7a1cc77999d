// Stand-in for WheelPicker's OptionsPickerView (the library is not served here): a two-level picker on the
// framework's NumberPicker; the look setters keep their values.
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.zyyoona7.picker.listener.OnOptionsSelectedListener;

import java.util.List;

public class OptionsPickerView<T> extends LinearLayout {
    private final NumberPicker opt1Wheel;
    private final NumberPicker opt2Wheel;
    private List<T> opt1Data;
    private List<T> opt2Data;
    private OnOptionsSelectedListener<T> listener;
    /**
     * This and the look fields below are only stored; the NumberPicker wheels never receive them,
     * while WheelPicker applies each to its wheels.
     */
    private int visibleItems = 5;
    private int selectedTextColorRes;
    private int normalTextColorRes;
    private int dividerColorRes;
    private int dividerType;
    private boolean resetSelectedPosition;
    private boolean drawSelectedRect;
    private boolean showDivider;
    private float textSize;
    private float dividerPadding;
    private float lineSpacing;

    public OptionsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        opt1Wheel = new NumberPicker(context);
        opt2Wheel = new NumberPicker(context);
        for (NumberPicker wheel : new NumberPicker[]{opt1Wheel, opt2Wheel}) {
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (listener != null) {
                    listener.onOptionsSelected(getOpt1SelectedPosition(), getOpt1SelectedData(),
                            getOpt2SelectedPosition(), getOpt2SelectedData(), -1, null);
                }
            });
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private static <T> void fill(NumberPicker wheel, List<T> data) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(data == null || data.isEmpty() ? 0 : data.size() - 1);
        if (data != null && !data.isEmpty()) {
            String[] labels = new String[data.size()];
            for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(data.get(i));
            wheel.setDisplayedValues(labels);
        }
        wheel.setValue(0);
    }

    public void setData(List<T> data) {
        setData(data, null);
    }

    public void setData(List<T> opt1, List<T> opt2) {
        opt1Data = opt1;
        opt2Data = opt2;
        fill(opt1Wheel, opt1);
        fill(opt2Wheel, opt2);
        opt2Wheel.setVisibility(opt2 == null ? GONE : VISIBLE);
    }

    public void setOnOptionsSelectedListener(OnOptionsSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setOpt1SelectedPosition(int position) {
        opt1Wheel.setValue(position);
    }

    public void setOpt2SelectedPosition(int position) {
        opt2Wheel.setValue(position);
    }

    /** The wheel turns at once here; smoothScroll and duration only change the animation. */
    public void setOpt2SelectedPosition(int position, boolean smoothScroll, int duration) {
        setOpt2SelectedPosition(position);
    }

    public int getOpt1SelectedPosition() {
        return opt1Wheel.getValue();
    }

    public int getOpt2SelectedPosition() {
        return opt2Wheel.getValue();
    }

    public T getOpt1SelectedData() {
        return opt1Data == null || opt1Data.isEmpty() ? null : opt1Data.get(getOpt1SelectedPosition());
    }

    public T getOpt2SelectedData() {
        return opt2Data == null || opt2Data.isEmpty() ? null : opt2Data.get(getOpt2SelectedPosition());
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public void setSelectedItemTextColorRes(int colorRes) {
        selectedTextColorRes = colorRes;
    }

    public void setNormalItemTextColorRes(int colorRes) {
        normalTextColorRes = colorRes;
    }

    public void setResetSelectedPosition(boolean reset) {
        resetSelectedPosition = reset;
    }

    public void setDrawSelectedRect(boolean draw) {
        drawSelectedRect = draw;
    }

    public void setShowDivider(boolean show) {
        showDivider = show;
    }

    /**
     * isSp is ignored and the size only stored; WheelPicker converts sp to pixels when isSp is
     * true.
     */
    public void setTextSize(float size, boolean isSp) {
        textSize = size;
    }

    public void setDividerType(int type) {
        dividerType = type;
    }

    public void setDividerColorRes(int colorRes) {
        dividerColorRes = colorRes;
    }

    public void setDividerPaddingForWrap(float padding, boolean isDp) {
        dividerPadding = padding;
    }

    public void setLineSpacing(float spacing, boolean isDp) {
        lineSpacing = spacing;
    }
}
