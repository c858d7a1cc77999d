/*
 * Lets the user pick a sampling interval (minutes and seconds) and a recording duration (hours and
 * minutes), and keeps both in shared preferences. On creation the layout is bound, then the stored
 * values and picker positions are read back and shown. Tapping either title opens one shared
 * two-column picker dialog, preset to the last saved positions. Its callback parses the leading
 * number of each chosen entry and rejects an all-zero choice. It then saves the values and
 * positions and updates the fields and labels, so the next opening starts where this one ended.
 */
package cem.wuhao.hcho;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cem.wuhao.hcho.util.RecordingUtil;
import cem.wuhao.hcho.util.SharedPreferencesUtils;
import cem.wuhao.hcho.wheel.OptionsPickerDialog;

import com.githang.statusbar.StatusBarCompat;

import java.util.List;

/**
 * Describe:采样率、时间设置
 */
public class RecordingActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvSampleRateMinute;
    private TextView mTvSampleRateSecond;
    private TextView mTvDurationHours;
    private TextView mTvDurationMinute;

    /**
     * Row indexes last chosen in the picker columns; they are stored apart from the values so the
     * dialog reopens on the same entries.
     */
    private int mDurationHPos;
    private int mDurationMPos;
    private int mSampleRateMPos;
    private int mSampleRateSPos;

    /**
     * Created lazily on first use and shared by both pickers; each showPickerDialog call passes
     * its own title, lists, positions and callback.
     */
    private OptionsPickerDialog mOptionsPickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.toolback));

        // initView must run first, because initData writes into the TextView fields that initView
        // looks up, and both need the layout set above.
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_record_top_text)).setText(R.string.recording_text);

        findViewById(R.id.tv_sample_rate_title).setOnClickListener(this);
        findViewById(R.id.tv_duration_title).setOnClickListener(this);
        findViewById(R.id.iv_record_top_exit).setOnClickListener(this);

        mTvSampleRateMinute = findViewById(R.id.tv_sample_rate_minute);
        mTvSampleRateSecond = findViewById(R.id.tv_sample_rate_second);
        mTvDurationHours = findViewById(R.id.tv_duration_hours);
        mTvDurationMinute = findViewById(R.id.tv_duration_minute);

    }

    private void initData() {
        // Defaults apply until the user first saves: sampling 0 min 1 sec, duration 1 hr 0 min.
        // Position defaults live in their own keys, so only the save callbacks below keep a value
        // and its position in step.
        int oldSampleMinute = SharedPreferencesUtils.getUtils().getInt("sampleRateMinute", 0);
        int oldSampleSecond = SharedPreferencesUtils.getUtils().getInt("sampleRateSecond", 1);
        int oldDurationHour = SharedPreferencesUtils.getUtils().getInt("durationHour", 1);
        int oldDurationMinute = SharedPreferencesUtils.getUtils().getInt("durationMinute", 0);

        mSampleRateMPos = SharedPreferencesUtils.getUtils().getInt("sampleRateMinutePos", 0);
        mSampleRateSPos = SharedPreferencesUtils.getUtils().getInt("sampleRateSecondPos", 1);
        mDurationHPos = SharedPreferencesUtils.getUtils().getInt("durationHourPos", 1);
        mDurationMPos = SharedPreferencesUtils.getUtils().getInt("durationMinutePos", 0);

        // Labels are rebuilt from the stored numbers, e.g. a saved durationHour of 2 shows "2 hr".
        mTvSampleRateMinute.setText(String.format("%d min", oldSampleMinute));
        mTvSampleRateSecond.setText(String.format("%d sec", oldSampleSecond));
        mTvDurationHours.setText(String.format("%d hr", oldDurationHour));
        mTvDurationMinute.setText(String.format("%d min", oldDurationMinute));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sample_rate_title:
                optionSampleRate();
                break;
            case R.id.tv_duration_title:
                optionDuration();
                break;
            case R.id.iv_record_top_exit:
                finish();
                break;
        }
    }

    private void optionDuration() {
        List<String> durationMinutesList = RecordingUtil.getDurationMinutesList();
        List<String> durationHoursList = RecordingUtil.getDurationHoursList();

        if (mOptionsPickerDialog == null) {
            mOptionsPickerDialog = new OptionsPickerDialog(this);
        }
        // Hours form the first column and minutes the second, so firstPos and firstValue refer to
        // hours in the callback.
        mOptionsPickerDialog.showPickerDialog(
                getString(R.string.duration),
                durationHoursList,
                durationMinutesList,
                mDurationHPos,
                mDurationMPos,
                (firstPos, firstValue, secondPos, secondValue) -> {
                    // A null value from the dialog leaves stored settings and labels unchanged.
                    if (firstValue == null || secondValue == null) {
                        return;
                    }
                    // Only the text before the first space is parsed, e.g. "2 hr" gives "2";
                    // Integer.valueOf then needs that token to be decimal digits.
                    String h = ((String) firstValue).split(" ")[0];
                    String m = ((String) secondValue).split(" ")[0];
                    if (TextUtils.isEmpty(h) || TextUtils.isEmpty(m)) {
                        return;
                    }
                    Integer hours = Integer.valueOf(h);
                    Integer minutes = Integer.valueOf(m);
                    // A zero-length recording is refused: 0 hr with 0 min shows a toast and
                    // returns before anything is saved, so the previous setting and positions
                    // stay.
                    if (hours == 0 && minutes == 0){
                        Toast.makeText(getApplicationContext(),"Select Duration Error",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Numbers and positions are saved together so initData can restore both the
                    // labels and the picker selection.
                    SharedPreferencesUtils.getUtils().saveInt("durationHour", hours);
                    SharedPreferencesUtils.getUtils().saveInt("durationMinute", minutes);
                    SharedPreferencesUtils.getUtils().saveInt("durationHourPos", firstPos);
                    SharedPreferencesUtils.getUtils().saveInt("durationMinutePos", secondPos);

                    mDurationHPos = firstPos;
                    mDurationMPos = secondPos;

                    // Labels take the picker strings as given rather than reformatting the
                    // numbers.
                    mTvDurationHours.setText((String) firstValue);
                    mTvDurationMinute.setText((String) secondValue);
                }
        );
    }

    private void optionSampleRate() {
        List<String> sampleRateMinutesList = RecordingUtil.getSampleRateMinutesList();
        List<String> sampleRateSecondsList = RecordingUtil.getSampleRateSecondsList();

        if (mOptionsPickerDialog == null) {
            mOptionsPickerDialog = new OptionsPickerDialog(this);
        }
        // Minutes form the first column and seconds the second, so firstPos maps to
        // sampleRateMinutePos.
        mOptionsPickerDialog.showPickerDialog(
                getString(R.string.sample_rate),
                sampleRateMinutesList,
                sampleRateSecondsList,
                mSampleRateMPos,
                mSampleRateSPos,
                (firstPos, firstValue, secondPos, secondValue) -> {
                    if (firstValue == null || secondValue == null) {
                        return;
                    }
                    String minuteStr = ((String) firstValue).split(" ")[0];
                    String secondStr = ((String) secondValue).split(" ")[0];
                    if (TextUtils.isEmpty(minuteStr) || TextUtils.isEmpty(secondStr)) {
                        return;
                    }
                    Integer minutes = Integer.valueOf(minuteStr);
                    Integer seconds = Integer.valueOf(secondStr);
                    // An interval of 0 min 0 sec is refused with a toast; 0 min 5 sec is accepted
                    // and saved as minutes 0, seconds 5.
                    if (seconds == 0 && minutes == 0){
                        Toast.makeText(getApplicationContext(),"Select SampleRate Error",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SharedPreferencesUtils.getUtils().saveInt("sampleRateMinute", minutes);
                    SharedPreferencesUtils.getUtils().saveInt("sampleRateSecond", seconds);
                    SharedPreferencesUtils.getUtils().saveInt("sampleRateMinutePos", firstPos);
                    SharedPreferencesUtils.getUtils().saveInt("sampleRateSecondPos", secondPos);

                    mSampleRateMPos = firstPos;
                    mSampleRateSPos = secondPos;

                    mTvSampleRateMinute.setText((String) firstValue);
                    mTvSampleRateSecond.setText((String) secondValue);
                }
        );
    }

}
