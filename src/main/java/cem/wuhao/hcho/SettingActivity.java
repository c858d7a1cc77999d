/*
 * Fragment that lists the settings entries from a string array and opens a screen for the tapped
 * row. Position 0 starts RecordingActivity, position 1 starts AboutActivity, and any other row
 * does nothing. The view is inflated once and reused when the view is recreated, and the list is
 * wired in onActivityCreated, after the view exists. A separate help path makes sure a named PDF
 * exists in the app's private files directory, then asks the system to show it with an ACTION_VIEW
 * intent.
 */
package cem.wuhao.hcho;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

public class SettingActivity extends Fragment implements View.OnClickListener {

    private TextView titleView;
    private View view;

    private ListView listView;
    private SettingApater settingApater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned the view, so getView() inside loadListView is not
        // null.
        loadListView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still be attached to a container from an earlier creation; it is
        // detached first because a View can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        } else {
            view = inflater.inflate(R.layout.activity_setting, container, false);
            return view;
        }
    }

    private void loadListView(){
        String[] list = getResources().getStringArray(R.array.setting_item_array);
        listView = (ListView) getView().findViewById(R.id.listView);
        listView.setVisibility(View.VISIBLE);
        listView.setVerticalScrollBarEnabled(false);
        settingApater = new SettingApater(this.getActivity(),list);

        listView.setAdapter(settingApater);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (position == 0){
                    intent.setClass(SettingActivity.this.getActivity(),RecordingActivity.class);
                    SettingActivity.this.startActivity(intent);
                }else if (position == 1){
                    intent.setClass(SettingActivity.this.getActivity(),AboutActivity.class);
                    SettingActivity.this.startActivity(intent);
                }
            }
        });
    }

    private void openGuide(){
        String HelpName = getResources().getString(R.string.help_all_pdf);
        File f = getActivity().getFilesDir();
        File file = new File(f.getPath()+"/"+ HelpName);
        // Only a missing file is created; an existing one is used as is.
        if(!file.exists()){
            getFileFromAssetFile(getActivity(),HelpName);
        }
        ProcessHelp(HelpName);
    }

    private void ProcessHelp(String HelpName){
        File f = getActivity().getFilesDir();
        String path =f.getPath()+"/"+ HelpName;
        // Any failure to start the viewer, such as no app handling application/pdf, is caught and
        // ignored.
        try {
            startActivity(getPdfFileIntent(getActivity(),path));
        }catch (Exception ex){
        }
    }

    public Intent getPdfFileIntent(Context context, String filepath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File f = new File(filepath);
        // Recreates the file by name if it has vanished, so the URI points at an existing path.
        if (!f.exists()) {
            getFileFromAssetFile(context,f.getName());
        }
        Uri pdfUri = Uri.fromFile(f);
        intent.setDataAndType(pdfUri, "application/pdf");
        return intent;
    }

    public void getFileFromAssetFile(Context context,String FileName){
        try {
            // Opening the output in private files and closing it at once creates the file with no
            // bytes written, or truncates an existing one.
            context.openFileOutput(FileName, Context.MODE_PRIVATE | Context.MODE_WORLD_READABLE).close();
        } catch (Exception e) {
            //创建文件发生错误
            File f = context.getFilesDir();
            // On failure, any file left under that name is deleted and the message is logged.
            File file = new File(f.getPath()+"/"+ FileName);
            if(file.exists()){
                file.delete();
            }
            Log.e("=============>", "创建HELP文件错误："+e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
    }

}
