/*
 * Shows a bottom-anchored dialog holding a one- or two-level wheel picker and, when confirm is
 * tapped, reports the chosen positions and items through a callback. One Dialog is created lazily
 * and reused across calls, while each call inflates a fresh layout and replaces the dialog's
 * content. checkDialog gates showing, so nothing happens without a context or while the dialog is
 * already visible. Cancel and confirm both close the dialog through dismissDialog.
 */
package cem.wuhao.hcho.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cem.wuhao.hcho.R;
import cem.wuhao.hcho.util.ScreenUtils;

import com.zyyoona7.picker.OptionsPickerView;
import com.zyyoona7.picker.listener.OnOptionsSelectedListener;

import java.util.List;

/**
 * 描述：选项(或时间)选择器弹窗
 */
public class OptionsPickerDialog<T> {
    /**
     * Used for inflation, for building the dialog and for string lookups; when null, checkDialog
     * makes every show call return early.
     */
    private Context mContext;

    /**
     * Built on the first show and kept afterwards, so later calls only swap its content view and
     * reapply window settings.
     */
    private Dialog mDialog = null;

    public OptionsPickerDialog(Context context) {
        this.mContext = context;
    }

    /**
     * 检查dialog
     */
    public boolean checkDialog() {
        // A false result tells the caller to skip showing, which keeps a second call from
        // replacing the content of a dialog that is already open.
        if (null == mContext || (null != mDialog && mDialog.isShowing())) {
            return false;
        }
        return true;
    }

    /**
     * 关闭弹出dialog
     */
    public void dismissDialog() {
        // The isShowing guard turns repeated calls into no-ops when the dialog is already closed.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 弹出PickerView dialog
     * @param title tv_select_result显示的文字
     * @param opt1Data 第一级选择菜单数据
     * @param opt2Data 第二级数据
     * @param opt1SelectedPosition 第一级选择默认显示位置
     * @param opt2SelectedPosition 第二级选择菜单默认显示位置
     * @param onOptionPickerListener  选择监听
     */
    public void showPickerDialog(final String title, List<T> opt1Data, List<T> opt2Data,
                int opt1SelectedPosition, int opt2SelectedPosition, final OnOptionPickerListener<T> onOptionPickerListener) {
        // Returns before any inflation, so an ignored call creates no views and attaches no
        // listeners.
        if (!checkDialog()) {
            return;
        }

        // A new view is inflated on every call, so the listeners set below bind only to this
        // call's picker and title.
        View view = View.inflate(mContext, R.layout.layout_dialog_options_picker, null);
        //配置
        if (null == mDialog) {
            mDialog = new Dialog(mContext, R.style.BottomShowDialog);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(view, params);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Setting the width to the screen width makes the bottom sheet span the full screen.
        window.getAttributes().width = ScreenUtils.getScreenWidth();

        if (null != view) {
            //选择器
            final OptionsPickerView<T> optionsPickerView = view.findViewById(R.id.options_picker_view);
            //选择结果
            TextView tvSelectResult = view.findViewById(R.id.tv_select_result);

            //设置数据
            if (null == opt2Data) {
                // A null second list gives a single wheel; otherwise both levels get their own
                // list.
                optionsPickerView.setData(opt1Data);
            } else {
                optionsPickerView.setData(opt1Data, opt2Data);
            }
            tvSelectResult.setText(title);

            //设置属性
            //可见个数
            optionsPickerView.setVisibleItems(5);
            //选中文字
            optionsPickerView.setSelectedItemTextColorRes(R.color.theme_blue_color);
            //重置选中位置
            optionsPickerView.setResetSelectedPosition(true);
            //绘制选中item 矩形
            optionsPickerView.setDrawSelectedRect(true);
            //其他选择文字颜色
            optionsPickerView.setNormalItemTextColorRes(R.color.title_black_color);
            //是否绘制分隔符
            optionsPickerView.setShowDivider(true);
            //文字大小
            optionsPickerView.setTextSize(22, true);
            //分隔符样式
            optionsPickerView.setDividerType(0);
            //分隔符颜色
            optionsPickerView.setDividerColorRes(R.color.grey_line_color);
            //内边距
            optionsPickerView.setDividerPaddingForWrap(15, true);
            //行间距
            optionsPickerView.setLineSpacing(10, true);
            //选择监听
            optionsPickerView.setOnOptionsSelectedListener(new OnOptionsSelectedListener<T>() {
                // Runs on each selection change, and its three checks are independent, so position
                // 0 on both wheels triggers only the first correction.
                @Override
                public void onOptionsSelected(int opt1SelectedPosition, T opt1SelectedData,
                                   int opt2SelectedPosition, T opt2SelectedData, int currentTabPosition, T currentTab) {
                    //两级都选中第一条时，第二级跳到第二条
                    if (0 == opt1SelectedPosition && 0 == opt2SelectedPosition) {
                        optionsPickerView.setOpt2SelectedPosition(1,true,100);
                    }
                    //标题为时长且第一级选中第24条时，第二级滑到头部
                    if (title.equals(mContext.getString(R.string.duration)) && 24 == opt1SelectedPosition) {
                        optionsPickerView.setOpt2SelectedPosition(0,true,100);
                    }
                    //标题不为时长且第一级选中第60条时，第二级滑到头部
                    if (!title.equals(mContext.getString(R.string.duration)) && 60 == opt1SelectedPosition) {
                        optionsPickerView.setOpt2SelectedPosition(0,true,100);
                    }
                }
            });

            //点击取消
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissDialog());

            //点击确定
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (null != onOptionPickerListener) {
                        // Reads the picker's selection at tap time, not the default positions
                        // passed in, so a user scroll is what gets reported.
                        onOptionPickerListener.optionPicker(optionsPickerView.getOpt1SelectedPosition(),
                                optionsPickerView.getOpt1SelectedData(), optionsPickerView.getOpt2SelectedPosition(),
                                optionsPickerView.getOpt2SelectedData());
                    }
                    // Closes the dialog even when no listener was supplied.
                    dismissDialog();
                }
            });

            //设置默认选择位置
            optionsPickerView.setOpt1SelectedPosition(opt1SelectedPosition);
            // The defaults are applied after setData because they index into the lists supplied
            // above.
            optionsPickerView.setOpt2SelectedPosition(opt2SelectedPosition);
        }
        mDialog.show();
    }

    //OptionPicker监听器
    public interface OnOptionPickerListener<T> {
        /**
         * Called once for each confirm tap, before the dialog closes, with the positions and items
         * of both levels.
         */
        public void optionPicker( int opt1SelectedPosition, T opt1SelectedData ,int opt2SelectedPosition,
                                         T opt2SelectedData);
    }

}
