/*
 * Displays one stored measurement session: the record named by the intent's "ID" extra and its
 * item rows are loaded, and each item's value goes through AVGCalculation one at a time. The
 * summary text views and an item list are then filled. The values go in the same order as
 * saveDataitems, so the max and min indices from AVGCalculation look up the matching timestamps
 * directly in that list.
 */
package cem.wuhao.hcho;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DataListActivity extends Activity implements View.OnClickListener{


    private SaveData saveData;
    private List<String> time = new ArrayList<String>();
    private List<SaveDataitem> saveDataitems;
    private ListView nowdatalistView;
    private NowdataListAdapter nowdataListAdapter;
    private AVGCalculation avgCalculation = new AVGCalculation();
    private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");
    private DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawlist);
        nowdatalistView =(ListView)findViewById(R.id.nowlistdata);

        int id = getIntent().getIntExtra("ID",0);
        // A missing extra defaults to 0; if no record has that id, get(0) on the empty result
        // throws IndexOutOfBoundsException.
        saveData = LitePal.where("id=?",String.valueOf(id)).find(SaveData.class).get(0);
        // Items are matched by their savedata_id column; showmaxandmin needs this list to have at
        // least one entry.
        saveDataitems = LitePal.where("savedata_id=?",String.valueOf(saveData.getId())).find(SaveDataitem.class);

        // The incremental overload is used so that each recorded index equals the item's position
        // in saveDataitems.
        for(SaveDataitem data :saveDataitems){
            avgCalculation.Calculation(data.getData());
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_drawlist);

        toolbar.setNavigationIcon(R.mipmap.ic_ab_back_holo_dark); //设置导航栏图标
        toolbar.setNavigationOnClickListener(this);//设置导航栏图标的点击事件
        showmaxandmin();
        showdataForList();
    }





    private void showmaxandmin(){

        TextView maxdata = (TextView)findViewById(R.id.nowdata_listmaxdata);
        TextView mindata = (TextView)findViewById(R.id.nowdata_listmindata);
        TextView avgdata = (TextView)findViewById(R.id.nowdata_listavgdata);
        TextView title = (TextView)findViewById(R.id.nowdata_list_title);
        TextView count = (TextView)findViewById(R.id.nowdata_listcount);
        TextView starttime = (TextView)findViewById(R.id.nowdata_start_time);
        TextView endtime = (TextView)findViewById(R.id.nowdata_end_time);

        title.setText(saveData.getTital());
        // Timestamps come from the items at the recorded indices; on equal values the max points
        // to the first occurrence and the min to the last.
        maxdata.setText("Max："+ formatData(this.avgCalculation.getMaxdata())+" ppm   "+df.format(saveDataitems.get(this.avgCalculation.getMaxdataIndex()).getDate()));
        mindata.setText("Min："+ formatData(this.avgCalculation.getMindata())+" ppm   "+df.format(saveDataitems.get(this.avgCalculation.getMindataIndex()).getDate()));
        avgdata.setText("Average："+ String.format("%.3f", this.avgCalculation.getAvgdata()) +" ppm");
        count.setText("Number："+ String.valueOf(saveDataitems.size()));
        starttime.setText("Start time："+df.format(saveDataitems.get(0).getDate()));
        endtime.setText("End time："+df.format(saveDataitems.get(saveDataitems.size()-1).getDate()));

    }

    private void showdataForList() {

        nowdataListAdapter = new NowdataListAdapter(getLayoutInflater(), saveDataitems);
        nowdatalistView.setAdapter(nowdataListAdapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The toolbar's navigation button has no id; its click closes the screen.
            case View.NO_ID:finish(); break;
        }
    }
    /**
     * 保存两位小数
     * BigDecimal：
     * 1、用于精确计算
     * 2、相对于double和float进行运算时他们的结果不能准确表示两位小数或者更多位
     * */
    public String formatData(float data){
        // new BigDecimal(float) takes the exact binary value, so half-up rounding to two places
        // acts on that value; for example, 0.125f is exact and becomes 0.13.
        BigDecimal bigDecimal = new BigDecimal(data);
        bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP);
        // The pattern shows at least two decimals and a third only if it is nonzero; converting
        // back to float and formatting gives "0.13" for the example above and "1.50" for 1.5f.
        DecimalFormat df = new DecimalFormat("0.00#");

        return df.format(bigDecimal.floatValue());
    }
}
