/*
 * Shows live readings from a connected meter and records them on demand. ShowData takes each
 * reading, puts its first value on the arc gauge, the log list, a rolling line chart and a summary
 * text with a pollution level. When the fragment is not resumed, readings are buffered and drawn
 * at the next visible reading. The record button, allowed only while setConnected has marked the
 * meter connected, saves a SaveData row and starts a CountDownTimer. Each timer tick stores the
 * latest reading as a SaveDataitem, and stopRecord closes the row on button press, on timer
 * finish, or on the first tick after a disconnect. The screenshot button writes a PNG of the
 * window into a folder under the cache directory.
 */
package cem.wuhao.hcho;

import static android.content.ContentValues.TAG;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cem.wuhao.hcho.adapter.RvLogAdapter;
import cem.wuhao.hcho.util.LogTool;
import cem.wuhao.hcho.util.RecordingUtil;
import cem.wuhao.hcho.util.ScreenUtils;
import cem.wuhao.hcho.util.SharedPreferencesUtils;

import com.cem.protocol.MeterAllDataShow;
import com.cem.protocol.MeterBaseObj;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.shinelw.library.ColorArcProgressBar;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

import mylib.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class homepage extends Fragment implements View.OnClickListener {
    /**
     * Arc gauge that shows each new reading, with its maximum fixed at 5 in onCreateView.
     */
    public ColorArcProgressBar bar1;
    private Button button1, button2;
    private LineChart lineChart;
    private TextView textView;
    private LineData data;
    private YAxis leftAxis;
    private RelativeLayout relativeLayout;

    /**
     * Fed every reading in ShowData; its getMaxdata and getAvgdata results fill the summary text.
     */
    private AVGCalculation avgCalculation = new AVGCalculation();

    /**
     * Cleared each time a recording stops.
     */
    private List<SaveDataitem> bufferDataitem = new ArrayList<>();
    /**
     * One HH:mm:ss label per chart point; the axis formatter reads timeList.get((int) x), so entry
     * x values must stay equal to their index in this list.
     */
    private List<String> timeList = new ArrayList<>();
    private ArrayList<Entry> poitList = new ArrayList<>();
    /**
     * Sliding window of the last 60 plotted values, used by setLineChartYmax to choose the Y-axis
     * maximum.
     */
    private ArrayList<Float> nowshowdata = new ArrayList<>();//当前显示数据
    /**
     * Parallel to bufferdate: index i of both lists describes the same buffered reading.
     */
    private ArrayList<Float> bufferdata = new ArrayList<>();//当前未显示数据
    private ArrayList<Date> bufferdate = new ArrayList<>();//当前未显示日期
    /**
     * True between onResume and onPause; ShowData draws when true and buffers when false.
     */
    private boolean isvisable;
    private boolean isRecording = false;

    private String textviewformat;
    private String SAVE_Screenshot_PATH;
    private DrawView showView;
    private ImageView imageView;

    private View view;
    private SaveData saveData;
    private SaveData saveImage;

    /**
     * Formats chart labels and the time part of screenshot file names.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");
    private RecyclerView mRvLogList;

    /**
     * Both in seconds, read in onResume; startTimer multiplies them by 1000 for the timer.
     */
    private int mSampleRateTime, mDurationTime;

    private boolean isConnected;
    /**
     * Set when the connection drops while a timer exists; the timer's next tick then stops the
     * recording.
     */
    private boolean detachStopRecord = false;

    private CountDownTimer mCountDownTimer = null;
    /**
     * Latest reading. Timer ticks save this value, so each saved sample is whatever reading
     * arrived last before the tick.
     */
    private float mData = 0f;
    /**
     * recordingstart anchors the recording time display; enddate is the arrival time of the latest
     * reading.
     */
    private Date recordingstart, enddate;
    private RvLogAdapter mRvLogAdapter = new RvLogAdapter();

    /**
     * Created once and reused on every later showRemindRecordDialog call.
     */
    private Dialog mRemindDialog;

    /**
     * Both callbacks only log.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess");
        }

        @Override
        public void onFail() {
            Log.d(TAG, "onFail");
        }
    };

    /**
     * Every callback only logs the event.
     */
    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            Log.d(TAG, "onPositionUpdate: x=" + x + " y=" + y);
        }

        @Override
        public void onShow() {
            Log.d(TAG, "onShow");
        }

        @Override
        public void onHide() {
            Log.d(TAG, "onHide");
        }

        @Override
        public void onDismiss() {
            Log.d(TAG, "onDismiss");
        }

        @Override
        public void onMoveAnimStart() {
            Log.d(TAG, "onMoveAnimStart");
        }

        @Override
        public void onMoveAnimEnd() {
            Log.d(TAG, "onMoveAnimEnd");
        }

        @Override
        public void onBackToDesktop() {
            Log.d(TAG, "onBackToDesktop");
        }
    };

    /**
     * Maps an x value to its time label in the same way as the formatter set in setupChart.
     */
    IAxisValueFormatter mIA = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return timeList.get((int) value);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // External cache can be null when external storage is unavailable, so the internal cache
        // directory is used instead.
        File cacheDir = getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir() : getActivity().getCacheDir();
        // Screenshots go into a subfolder of the cache directory named after the app name string.
        SAVE_Screenshot_PATH = cacheDir.getPath() + "/" + getResources().getString(R.string.app_name);
        LogTool.logToPath = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view was already inflated, it is detached from its old parent, because a View
        // can have only one parent, and returned as is, so chart data, listeners and buffers carry
        // over without running setup again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.homepage_fragment, container, false);
        bar1 = (ColorArcProgressBar) view.findViewById(R.id.bar2);
        textView = (TextView) view.findViewById(R.id.count_textview);
        lineChart = (LineChart) view.findViewById(R.id.linechar);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.show_view);
        // Runs after the layout is attached, asking the arc bar to lay itself out again at its
        // final size.
        relativeLayout.post(new Runnable() {
            @Override
            public void run() {
                bar1.requestLayout();
            }
        });
        // Reads the format string from resources itself, so it does not depend on textviewformat
        // being set yet.
        setTextViewWidth();
        bar1.setMaxValues(5f);
        button1 = view.findViewById(R.id.recordshow);
        button2 = view.findViewById(R.id.Screenshot);
        showView = view.findViewById(R.id.recordTimeShow);
        showView.setVisibility(View.INVISIBLE);
        //设置监听
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        textView.setOnClickListener(this);
        setButtonIcoSize();
        textviewformat = getResources().getString(R.string.textviewshow);
        // Must run before any DrawLine call, since DrawLine expects the chart to already hold a
        // LineData.
        setupChart(R.color.unitcolor, "ppm");
        mRvLogList = view.findViewById(R.id.rv_log_list);
        // The log list is hidden but still receives every reading through mRvLogAdapter.
        mRvLogList.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also runs when onCreateView returned the cached view, giving the list the same adapter
        // again.
        if (mRvLogList != null)
            mRvLogList.setAdapter(mRvLogAdapter);
    }

    /**
     * Sets up the chart: one custom legend entry labeled ytext with no form, bottom X axis labeled
     * from timeList, left Y axis from 0 to 0.16 with five fixed labels, right axis off, and an
     * empty LineData whose data set DrawLine creates lazily.
     */
    private void setupChart(int color, String ytext) {
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.setDrawGridBackground(false);

        Legend mLegend = lineChart.getLegend();
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        LegendEntry legendEntry = new LegendEntry();
        legendEntry.label = ytext;
        legendEntry.formColor = ContextCompat.getColor(getActivity(), R.color.unitcolor);
        mLegend.setCustom(new LegendEntry[]{legendEntry});
        mLegend.setForm(Legend.LegendForm.NONE);
        mLegend.setFormToTextSpace(1f);
        mLegend.setFormSize(5f);
        mLegend.setTextColor(ContextCompat.getColor(getActivity(), R.color.unitcolor));
        //标签设置
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);//设置字体
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.xAxiscolor));
        xAxis.setAvoidFirstLastClipping(true);//图表将避免第一个和最后一个标签条目被减掉在图表或屏幕的边缘
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Points get x values 0, 1, 2 and so on from DrawLine, so the cast index matches
                // the label added for that point.
                return timeList.get((int) value);
            }
        });

        //设置左边Y轴
        leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.xAxiscolor));
        leftAxis.setEnabled(true);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.gray));

        //设置右边Y轴
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setAxisMinimum(0);
        // Starting range only; setLineChartYmax replaces the maximum as points arrive.
        leftAxis.setAxisMaximum(0.16f);
        leftAxis.setLabelCount(5, true);

        //设置数据
        data = new LineData();
        lineChart.setAlpha(0.5f);
        lineChart.setBottom(3);
        lineChart.setData(data);
        lineChart.setDrawMarkers(false);
        lineChart.invalidate();
        // Keeps data pointing at the LineData object the chart actually holds.
        data = lineChart.getLineData();
    }

    /**
     * Icon sizes scale with the button text size: at 40 px text the record icon is 45 by 30 and
     * the snapshot icon 36 by 30, since 40 * 11 / 12 = 36.67 truncates to 36.
     */
    private void setButtonIcoSize() {
        Drawable drawableleft = ContextCompat.getDrawable(getActivity(), R.drawable.iconrec);
        Drawable drawableright = ContextCompat.getDrawable(getActivity(), R.drawable.iconsnap);
        drawableleft.setBounds(0, 0, (int) (button1.getTextSize() * 9.0f / 8.0f), (int) (button1.getTextSize() * 3.0f / 4.0f));
        drawableright.setBounds(0, 0, (int) (button2.getTextSize() * 11.0f / 12.0f), (int) (button2.getTextSize() * 3.0f / 4.0f));
        button1.setCompoundDrawables(drawableleft, null, null, null);
        button2.setCompoundDrawables(drawableright, null, null, null);
        // Negative padding pulls each icon 30 px toward its text.
        button1.setCompoundDrawablePadding(-30);//图片和文字间距
        button2.setCompoundDrawablePadding(-30);//图片和文字间距
    }

    //TextView 框设置
    private void setTextViewWidth() {
        // Width is the full screen width in pixels minus 70.
        textView.setWidth(getScreenWidth() - 70);
        textView.setGravity(Gravity.LEFT);//居左
        // Placeholder order in the format string is elapsed time, maximum, average, level, the
        // same order ShowData passes.
        textView.setText(String.format(getResources().getString(R.string.textviewshow), "0m0s", 0f, 0f, getResources().getString(R.string.safestring)));
        textView.setPadding(20, 10, 20, 10);
    }

    //获取手机屏幕宽
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    //获取手机屏幕高
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        isvisable = true;
        Log.e("是否可见：", String.valueOf(true));
        // Reread on each resume; a timer already running keeps the values it was built with, so
        // changes apply at the next startTimer.
        mSampleRateTime = RecordingUtil.getSampleRateTime();
        mDurationTime = RecordingUtil.getDurationTime();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        isvisable = false;
        Log.e("是否可见：", String.valueOf(false));
        // Closes the reminder dialog so it is not left showing over a paused screen.
        if (mRemindDialog != null && mRemindDialog.isShowing())
            mRemindDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.count_textview:
                // The level is recovered by checking which level string the current summary text
                // contains, tested in the order safe, mild, moderate, severe; the first match
                // wins.
                if (textView.getText().toString().contains(getResources().getString(R.string.safestring))) {
                    Toast.makeText(getActivity(), "安全介绍操作", Toast.LENGTH_SHORT).show();
                } else if (textView.getText().toString().contains(getResources().getString(R.string.Mildpollution))) {
                    Toast.makeText(getActivity(), "轻度污染除醛", Toast.LENGTH_SHORT).show();
                } else if (textView.getText().toString().contains(getResources().getString(R.string.Moderatelypolluted))) {
                    Toast.makeText(getActivity(), "中度污染除醛", Toast.LENGTH_SHORT).show();
                } else if (textView.getText().toString().contains(getResources().getString(R.string.Severepollution))) {
                    Toast.makeText(getActivity(), "重度污染除醛", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.recordshow:
                // Recording requires a connection. Button text picks the action: the recording
                // string means idle, so start; the stop string means a recording is running, so
                // stop.
                if (isConnected) {
                    if (getResources().getString(R.string.recording).equals(String.valueOf(button1.getText()))) {
                        // While this preference is false, the reminder dialog is shown first; the
                        // dialog's checkbox decides the value saved for later presses.
                        boolean mRemindRecord = SharedPreferencesUtils.getUtils().getBoolean("remindRecordHint");
                        if (!mRemindRecord) {
                            showRemindRecordDialog();
                        } else {
                            //正常开始
                            startRecord();
                        }
                    } else if (getResources().getString(R.string.stop).equals(String.valueOf(button1.getText()))) {
                        stopRecord();
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.Disconnected), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.Screenshot:
                //创建保存抓图对象
                if (saveImage == null) {
                    saveImage = new SaveData();
                }
                Bitmap snapShots = screenShots();
                if (snapShots != null) {
                    try {
                        // A failure to create the folder is only logged; the later
                        // FileOutputStream then throws and lands in the catch block.
                        createDir(SAVE_Screenshot_PATH);
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate1 = Calendar.getInstance().getTime();
                        // The file name is the date with dashes removed and the time with colons
                        // removed, joined by an underscore, plus ".png".
                        String dateString = formatter1.format(curDate1).replaceAll("-", "");

                        String timeString = mFormat.format(Calendar.getInstance().getTime()).replaceAll(":", "");

                        File saveFile = new File(SAVE_Screenshot_PATH, dateString + "_" + timeString + ".png");
                        Log.e("地址:", saveFile.getAbsolutePath());
                        Log.e("是否可写入：", String.valueOf(saveFile.canWrite()));
                        FileOutputStream saveImgOut = new FileOutputStream(saveFile);
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // output.
                        boolean aBoolean = snapShots.compress(Bitmap.CompressFormat.PNG, 100, saveImgOut);
                        Log.e("是否写入成功：", String.valueOf(aBoolean));
                        saveImgOut.flush();
                        saveImgOut.close();
                        Toast.makeText(getActivity(), "address：" + saveFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        Log.d("a7888", "存储完成");
                    } catch (Exception e) {

                        Log.e("截图失败 错误：", e.getMessage().toString() + "\r\n" + e.getStackTrace().toString());
                        Toast.makeText(getActivity(), "screenshot failure", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
        }
    }

    /**
     * Ends a recording. It needs saveData from startRecord and takes resources through the
     * application context rather than the fragment's activity. The timer is cancelled before the
     * row is finalized, so no tick adds items after the count and end time are set.
     */
    private void stopRecord() {
        LogTool.e("stopRecord 停止采样=>");
        Drawable drawableleft = ContextCompat.getDrawable(ProbesApplication.getContext(), R.drawable.iconrec);
        drawableleft.setBounds(0, 0, (int) (button1.getTextSize() * 4.0f / 5.0f), (int) (button1.getTextSize() * 3.0f / 4.0f));
        button1.setCompoundDrawables(drawableleft, null, null, null);
        button1.setCompoundDrawablePadding(-30);//图片和文字间距
        button1.setText(ProbesApplication.getContext().getResources().getString(R.string.recording));
        isRecording = false;
        // Also clears detachStopRecord, so a later recording does not stop on its first tick.
        stopTimer();
        saveData.setDatacount();
        Date enddate = Calendar.getInstance().getTime();
        saveData.setEndTime(enddate);
        // Updates the row saved in startRecord, matched by its id, with the item count and end
        // time.
        saveData.saveOrUpdate("id=?", String.valueOf(saveData.getId()));
        bufferDataitem.clear();
        showView.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts a recording: switches the button to its stop state, saves a new SaveData titled with
     * the start date, then starts the sampling timer.
     */
    private void startRecord() {
        Drawable drawableleft1 = ContextCompat.getDrawable(getActivity(), R.drawable.iconrecing);
        drawableleft1.setBounds(0, 0, (int) (button1.getTextSize() * 4.0f / 5.0f), (int) (button1.getTextSize() * 3.0f / 4.0f));
        button1.setCompoundDrawables(drawableleft1, null, null, null);
        button1.setCompoundDrawablePadding(-30);//图片和文字间距
        button1.setText(getResources().getString(R.string.stop));
        //创建SaveData对象
        saveData = new SaveData();
        isRecording = true;
        recordingstart = Calendar.getInstance().getTime();
        showView.setVisibility(View.VISIBLE);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        saveData.setTital(formatter.format(recordingstart));
        saveData.setStartTime(recordingstart);
        // Saving before startTimer gives saveData its id, which every tick writes into each
        // SaveDataitem.
        saveData.save();
        LogTool.e("startTimer 开始采样=>");
        startTimer();
    }

    //创建数据图片保存路径
    public void createDir(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists()) {
            Log.w(TAG, "The directory [ " + dirPath + " ] has already exists");
            return;
        }
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        if (dir.mkdirs()) {
            Log.d(TAG, "create directory [ " + dirPath + " ] success");
            return;
        }
        Log.e(TAG, "create directory [ " + dirPath + " ] failed");
    }

    /**
     * Copies the window's decor view from its drawing cache, cropped to the screen width and
     * height, and turns the cache off again once the copy exists.
     */
    private Bitmap screenShots() {
        int width = getScreenWidth();
        int height = getScreenHeight(getActivity());
        View view = getActivity().getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, width, height);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    //界面UI显示数据
    public void ShowData(Date date, MeterBaseObj obj) {
        String originBytes = Utils.byte2hex(obj.getmData());
        List<MeterAllDataShow> mdata = obj.getMeterDatalist();
        mData = mdata.get(0).getValue();
        mRvLogAdapter.addLog(originBytes + "   showData:" + mData);
        LogTool.e("showData:" + originBytes);
        // Keeps the newest log line in view.
        mRvLogList.smoothScrollToPosition(mRvLogAdapter.getItemCount() - 1);
        LogTool.e("HomeFragment originBytes:" + originBytes);
        LogTool.e("HomeFragment ShowData:" + mData);
        bar1.setCurrentValues(mData);
        avgCalculation.Calculation(mData);

        enddate = Calendar.getInstance().getTime();
        // Milliseconds from the date argument to now; for example 125400 ms appears in the summary
        // as "2m05s" through timeParse.
        long recordtime = enddate.getTime() - date.getTime();//毫秒

        if (date != null && enddate != null) {
            if (isRecording) {
                // Recording time is measured from recordingstart, not from the date argument.
                showView.showRecordTime(enddate.getTime() - recordingstart.getTime());
            }
            if (isvisable) {
                // Buffered readings from the paused period are drawn first, in arrival order and
                // with their own timestamps, so the chart stays in time order before the current
                // value is added.
                if (bufferdata.size() > 0 && bufferdate.size() > 0) {
                    for (int i = 0; i < bufferdata.size(); i++) {
                        DrawLine(bufferdata.get(i), bufferdate.get(i));
                    }
                    bufferdata.clear();
                    bufferdate.clear();
                }
                //压入当前显示的数据
                DrawLine(mData, enddate);

                //根据数据显示不同等级的字体
                if (mData <= 0.08) {
                    textView.setText(String.format(getResources().getString(R.string.textviewshow), timeParse(recordtime), avgCalculation.getMaxdata(), avgCalculation.getAvgdata(), getResources().getString(R.string.safestring)));
                } else if (mData <= 0.25 && mData > 0.08) {
                    textView.setText(String.format(getResources().getString(R.string.textviewshow), timeParse(recordtime), avgCalculation.getMaxdata(), avgCalculation.getAvgdata(), getResources().getString(R.string.Mildpollution)));
                } else if (mData <= 0.5 && mData > 0.25) {
                    textView.setText(String.format(getResources().getString(R.string.textviewshow), timeParse(recordtime), avgCalculation.getMaxdata(), avgCalculation.getAvgdata(), getResources().getString(R.string.Moderatelypolluted)));
                } else if (mData <= 0.8 && mData > 0.5) {
                    textView.setText(String.format(getResources().getString(R.string.textviewshow), timeParse(recordtime), avgCalculation.getMaxdata(), avgCalculation.getAvgdata(), getResources().getString(R.string.Severepollution)));
                } else {
                    textView.setText(String.format(getResources().getString(R.string.textviewshow), timeParse(recordtime), avgCalculation.getMaxdata(), avgCalculation.getAvgdata(), getResources().getString(R.string.Severepollution)));
                }
            } else {
                bufferdata.add(mData);
                bufferdate.add(enddate);
            }
        }
    }

    /**
     * Appends one point: updates the Y maximum, ensures the data set exists, adds the time label
     * and entry, refreshes the chart, and scrolls so the newest 60 points are shown.
     */
    private void DrawLine(float value, Date date) {
        ILineDataSet lineDataSet;
        //设置坐标轴最大值
        setLineChartYmax(value);
        //获取数据
        data = lineChart.getLineData();
        //获取数据集，传入索引
        lineDataSet = data.getDataSetByIndex(0);

        // The data set is created at the first point, since setupChart attaches an empty LineData.
        if (lineDataSet == null) {
            lineDataSet = createLineDataSet();
            data.addDataSet(lineDataSet);
        }
        //添加实时X轴点
        timeList.add(mFormat.format(date.getTime()));
        if (timeList.size() >= 4) {
            // From the fourth point on, the axis shows exactly four evenly spaced labels; the
            // formatter truncates their positions to label indices.
            lineChart.getXAxis().setLabelCount(4, true);
        }
        //设置数据
        data.addEntry(getEntry(lineDataSet.getEntryCount(), value), 0);
        //通知线表数据更新
        data.notifyDataChanged();
        //告知图表表中的数据点已更改
        lineChart.notifyDataSetChanged();
        //限制在图表中可见的最大值
        lineChart.setVisibleXRangeMaximum(60);
        // 将可见区域移动到指定的位置。
        lineChart.moveViewTo(lineDataSet.getEntryCount() - 60, 50, YAxis.AxisDependency.LEFT);
    }

    /**
     * Clears every data set and entry from data and adds one empty green bezier data set without
     * value labels, then redraws.
     */
    public void setDataSet() {
        //创建线数据集
        LineDataSet lineDataSet = new LineDataSet(null, "");
        //设置模式
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        //设置圆点
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(true);
        //设置线的颜色
        lineDataSet.setColor(Color.GREEN);

        lineDataSet.setCircleColors();


        //将坐标轴数据添加进线数据
        data.clearValues();
        data.addDataSet(lineDataSet);
        //将生成的点显示在曲线上面
        lineChart.invalidate();
    }

    /**
     * Picks the point icon by the same bands as the summary, plus one more: up to 0.08, to 0.25,
     * to 0.5, to 0.8, and above 0.8. For example 0.6 uses the zhongdu1 drawable and 0.9 uses jidu.
     */
    private Entry getEntry(float x, float value) {
        Entry entry = null;
        //安全：低于0.08
        if (value <= 0.08) {
            entry = new Entry(x, value, getResources().getDrawable(R.drawable.anquan, null));
        } else if (value > 0.08 && value <= 0.25) {
            //轻度污染：0.08 ~ 0.25
            entry = new Entry(x, value, getResources().getDrawable(R.drawable.qingdu, null));
        } else if (value > 0.25 && value <= 0.5) {
            //中度污染：0.25 ~ 0.5
            entry = new Entry(x, value, getResources().getDrawable(R.drawable.zhongdu, null));
        } else if (value > 0.5 && value <= 0.8) {
            //重度污染：0.5 ~ 0.8
            entry = new Entry(x, value, getResources().getDrawable(R.drawable.zhongdu1, null));
        } else if (value > 0.8) {
            //严重污染：0.8以上
            entry = new Entry(x, value, getResources().getDrawable(R.drawable.jidu, null));
        }
        return entry;
    }

    /**
     * Keeps the last 60 values (oldest removed first once full) and sets the Y-axis maximum one
     * step above their largest value.
     */
    private void setLineChartYmax(float showdata) {
        if (nowshowdata != null && nowshowdata.size() < 60) {
            nowshowdata.add(showdata);
        } else {
            nowshowdata.remove(0);
            nowshowdata.add(showdata);
        }

        YAxis axisLeft = lineChart.getAxisLeft();
        // Starts at 0, so a window with only zero or negative values gets the smallest range.
        float maxdata = 0;
        for (float dt : nowshowdata) {
            if (maxdata <= dt) {
                maxdata = dt;
            }
        }
        // Steps: up to 0.1 gives 0.16, to 0.25 gives 0.32, to 0.5 gives 0.6, to 1 gives 1.2, to 2
        // gives 3.2, and above 2 gives 6. For example a window maximum of 0.3 sets 0.6.
        if (maxdata <= 0.1f) {
            axisLeft.setAxisMaximum(0.16f);
        } else if (maxdata > 0.1f && maxdata <= 0.25) {
            axisLeft.setAxisMaximum(0.32f);
        } else if (maxdata > 0.25f && maxdata <= 0.50) {
            axisLeft.setAxisMaximum(0.6f);
        } else if (maxdata > 0.50f && maxdata <= 1) {
            axisLeft.setAxisMaximum(1.2f);
        } else if (maxdata > 1f && maxdata <= 2) {
            axisLeft.setAxisMaximum(3.2f);
        } else if (maxdata > 2) {
            axisLeft.setAxisMaximum(6f);
        }
    }

    /**
     * Builds the single chart series: horizontal bezier line in the resource color, small circles
     * of radius 1 at each point, no value text.
     */
    private LineDataSet createLineDataSet() {
        //创建线数据集
        LineDataSet lineDataSet = new LineDataSet(null, "");
        //设置模式
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        //设置圆点
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(true);
        //设置线的颜色
        lineDataSet.setColor(getResources().getColor(R.color.chart_line_color));
        lineDataSet.setCircleRadius(1f);
        return lineDataSet;
    }

    /**
     * Example: 125400 ms rounds to 125 s, which is 2 minutes and 5 seconds, so the result is
     * "2m05s". Seconds below 10 are padded with a single zero.
     */
    public static String timeParse(long duration) {
        // Adding 500 before dividing rounds to the nearest second. Minutes are not capped at 60:
        // 3725000 ms gives 3725 s, 62 minutes and 5 seconds, "62m05s".
        long seconds = (duration + 500) / 1000;
        long minute = seconds / 60;
        long second = seconds % 60;
        String time = minute + "m";

        // 小于10秒,加0补位
        if (second < 10) {
            time += "0";
        }

        time += second + "s";

        return time;
    }

    /**
     * A disconnect does not stop recording at once: it sets a flag only when a timer exists, and
     * the next tick stops the recording. Reconnecting before that tick clears the flag, so the
     * recording continues.
     */
    public void setConnected(boolean connected) {
        isConnected = connected;
        if (!isConnected) {
            Log.e(TAG, "已断开连接");
            if (mCountDownTimer != null) {
                detachStopRecord = true;
            }
        } else {
            detachStopRecord = false;
        }
    }

    public boolean getConnected() {
        return isConnected;
    }

    /**
     * Replaces any running timer with one lasting mDurationTime seconds and ticking every
     * mSampleRateTime seconds; for example 600 and 5 sample every 5 s for 10 minutes.
     */
    public void startTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mCountDownTimer = new CountDownTimer(mDurationTime * 1000, mSampleRateTime * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The disconnect flag is checked on each tick, so the stop happens at the first
                // tick after a disconnect.
                if (detachStopRecord) {
                    LogTool.e("onTick detachStopRecord==true 停止采样=>" + mData);
                    stopRecord();
                } else {
                    LogTool.e("onTick 采样中=>" + mData);
                    // Each tick saves the last reading as a new row linked to saveData's id and
                    // also adds it to saveData's in-memory list, which setDatacount then uses when
                    // the recording stops.
                    Date savedate = Calendar.getInstance().getTime();
                    SaveDataitem saveDataItem = new SaveDataitem();
                    saveDataItem.setSavedata_id(saveData.getId());
                    saveDataItem.setDatadate(savedate);
                    saveDataItem.setNowdata(mData);
                    saveDataItem.save();
                    saveData.getData().add(saveDataItem);
                }
            }

            @Override
            public void onFinish() {
                LogTool.e("onFinish 停止采样=>");
                stopRecord();
            }
        }.start();
    }

    /**
     * Safe to call when no timer exists; the flag is reset only when a timer was cancelled.
     */
    public void stopTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            detachStopRecord = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTool.e("HomeFragment onDestroy");
    }

    /**
     * Shows a bottom-aligned reminder before recording, with new content each time inside the
     * reused Dialog. Only the next button starts recording; closing it by back or an outside touch
     * does not.
     */
    public void showRemindRecordDialog() {
        View viewDialog = View.inflate(getActivity(), R.layout.layout_dialog_remind_record, null);
        if (mRemindDialog == null)
            mRemindDialog = new Dialog(getActivity(), R.style.BottomShowDialog);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRemindDialog.setContentView(viewDialog, params);
        Window window = mRemindDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        mRemindDialog.setCanceledOnTouchOutside(true);
        mRemindDialog.setCancelable(true);

        CheckBox cb_again = viewDialog.findViewById(R.id.cb_again);
        TextView tv_next = viewDialog.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRemindDialog.cancel();
                // A checked box saves true, so later record presses skip this dialog and start
                // directly.
                SharedPreferencesUtils.getUtils().saveBoolean("remindRecordHint", cb_again.isChecked());
                startRecord();
            }
        });
        mRemindDialog.show();
    }
}
