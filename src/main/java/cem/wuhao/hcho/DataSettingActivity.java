/*
 * Edits one stored session record. The title, remark and photo fields are filled from the record
 * looked up by the intent's "ID" extra, and the save button writes them back with LitePal. Tapping
 * the photo opens an action sheet whose album and camera entries first check the runtime
 * permissions for the running API level; a later grant reaches onRequestPermissionsResult, which
 * launches the same picker or camera. Either launch returns through onActivityResult, which sets
 * customPath and shows the image, and the record takes customPath only on the next save.
 * cameraPath carries the camera's target URI across that round trip.
 */
package cem.wuhao.hcho;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import cem.wuhao.hcho.util.Android10Util;
import cem.wuhao.hcho.util.BitmapUtil;
import cem.wuhao.hcho.util.LoadLocalImageUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.litepal.LitePal;

public class DataSettingActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult acts on CUSTOM_ALBUM_TYPE,
     * CUSTOM_CAMERA_TYPE and IMAGE_ALBUM_TYPE, and the album and camera flows here launch with the
     * CUSTOM codes.
     */
    protected static final int COMPANY_CAMERA_TYPE = 101;
    protected static final int CUSTOM_CAMERA_TYPE = 102;
    protected static final int IMAGE_CAMERA_TYPE = 103;
    protected static final int COMPANY_ALBUM_TYPE = 201;
    protected static final int CUSTOM_ALBUM_TYPE = 202;
    protected static final int IMAGE_ALBUM_TYPE = 203;

    // 相机拍摄的照片
    private String SAVE_image_PATH;
    private Button button_save;
    private SaveData saveData;
    private ImageView imageView;
    private EditText editText_title;
    private TextView textView_nowdata_time;
    private EditText editText_note;
    private DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private ActionSheetDialog actionSheetDialog;
    private String customPath; //选择或拍摄的图片路径
    private String cameraPath; // URI the camera writes to; it becomes customPath only when the capture succeeds
    private int requestCameraCode = 0;
    private int requestAlbumCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nowdata_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_drawsetting);

        toolbar.setNavigationIcon(R.mipmap.ic_ab_back_holo_dark); //设置导航栏图标
        toolbar.setNavigationOnClickListener(this);//设置导航栏图标的点击事件

        SAVE_image_PATH = getResources().getString(R.string.app_name)+"/importImage";
        // The camera may outlive this instance; its URI comes back with the recreated one.
        if (savedInstanceState != null) cameraPath = savedInstanceState.getString("cameraPath");
        int id = getIntent().getIntExtra("ID",0);
        // As on the list screen, an "ID" with no matching record makes get(0) throw.
        saveData = LitePal.where("id=?",String.valueOf(id)).find(SaveData.class).get(0);

        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.nowdata_setting_relativelayout);
        // Posting defers the sizing until layout has given the container a real height; read
        // directly in onResume, the height can still be 0.
        relativeLayout.post(new Runnable() {
            @Override
            public void run() {

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // The image becomes a square whose side is the container height minus 40dp; for
                // example, a 600px container at density 2 gives 520x520.
                layoutParams.height = relativeLayout.getHeight()- dip2px(getApplicationContext(),40.0f);
                layoutParams.width = relativeLayout.getHeight()- dip2px(getApplicationContext(),40.0f);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back, so a camera result that arrives
        // after recreation still finds its URI.
        outState.putString("cameraPath", cameraPath);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; for
        // example, 13dp at density 1.5 is 19.5 + 0.5 = 20.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.nowdata_image);
        editText_title = (EditText) findViewById(R.id.nowdata_edit_title);
        textView_nowdata_time = (TextView) findViewById(R.id.nowdata_edit_time);
        editText_note = (EditText) findViewById(R.id.nowdata_edit_Note);
        button_save = (Button) findViewById(R.id.nowdata_save_btn);
        button_save.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    private void initData() {

        // Without a stored image a placeholder resource is shown; otherwise the stored URI string
        // is loaded through LoadLocalImageUtil.
        if(saveData.getImageUrl()==null){
            imageView.setImageResource(R.mipmap.edit_phone2);
        }else{
            LoadLocalImageUtil.getInstance().displayImage(5,saveData.getImageUrl(),imageView);
        }

        editText_title.setText(saveData.getTital());

        textView_nowdata_time.setText(df.format(saveData.getStartTime()));
        // Null remarks leave the note field untouched instead of setting empty text.
        if(saveData.getRemarks()!=null){
            editText_note.setText(saveData.getRemarks());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The toolbar navigation button carries no id, so View.NO_ID identifies it and closes
            // the screen.
            case View.NO_ID:finish(); break;
            case R.id.nowdata_image:showStartDialog();break;
            case R.id.nowdata_save_btn:
                // Any exception in this block, including one from save(), skips the success toast
                // and is dropped with no message.
                try{
                    List<SaveDataitem> saveDataitems =saveData.getDatas();
                    // Remarks are overwritten with the field text even when it is empty, whereas a
                    // blank title keeps the stored title and a null customPath keeps the stored
                    // image.
                    saveData.setRemarks(editText_note.getText().toString());

                    if(!editText_title.getText().toString().isEmpty()){saveData.setTital(editText_title.getText().toString());}

                    if(customPath != null)  saveData.setImageUrl(customPath);

                    // The record's own item list is set back unchanged just before save().
                    saveData.setData(saveDataitems);

                    saveData.save();

                    Toast.makeText(this, "Save success", Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }

                break;
        }
    }
    private void showStartDialog() {
        // Builds a cancelable sheet with three entries; the first entry's handler is empty, so
        // only Album and Camera act.
        actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)

                .addSheetItem(getString(R.string.sheet_edit_option), R.color.black, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {

                    }
                }).addSheetItem(getString(R.string.Album), R.color.blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // From API 33, album access uses READ_MEDIA_IMAGES. From API 34,
                        // READ_MEDIA_VISUAL_USER_SELECTED must also be granted before the picker
                        // opens directly. Below 33, READ_EXTERNAL_STORAGE is used. Every path
                        // requests with REQUEST_READ_EXTERNAL_STORAGE_PERMISSION, which
                        // onRequestPermissionsResult turns into opening the album.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                            {
                                if (!PermissionUtil.selfPermissionGranted(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES)) {// 如果没有获取读取图片权限
                                    PermissionUtil.requestActivityPermission(DataSettingActivity.this,
                                            new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PermissionUtil.REQUEST_READ_EXTERNAL_STORAGE_PERMISSION);// 请求读取图片权限
                                } else {
                                    requestAlbumCode = CUSTOM_ALBUM_TYPE;
                                    openPhotos(getApplicationContext(), CUSTOM_ALBUM_TYPE);
                                }
                            }else
                            {
                                String[]permission=new String[]{
                                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                                        Manifest.permission.READ_MEDIA_IMAGES//全部选择
                                };
                                // The album opens here only if both permissions are held; after a
                                // request, onRequestPermissionsResult checks only grantResults[0],
                                // which is READ_MEDIA_VISUAL_USER_SELECTED, the first entry of
                                // this array.
                                if (PermissionUtil.selfPermissionGranted(getApplicationContext(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)&&
                                        PermissionUtil.selfPermissionGranted(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES)) {
                                    requestAlbumCode =CUSTOM_ALBUM_TYPE;
                                    openPhotos(getApplicationContext(),CUSTOM_ALBUM_TYPE);
                                } else {
                                    PermissionUtil.requestActivityPermission(DataSettingActivity.this,permission,PermissionUtil.REQUEST_READ_EXTERNAL_STORAGE_PERMISSION);// 请求读取图片权限
                                }
                            }


                        } else {
                            if (!PermissionUtil.selfPermissionGranted(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {// 如果没有获取读外部存储权限
                                PermissionUtil.requestActivityPermission(DataSettingActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PermissionUtil.REQUEST_READ_EXTERNAL_STORAGE_PERMISSION);// 请求读外部存储权限
                            } else {
                                requestAlbumCode = CUSTOM_ALBUM_TYPE;
                                openPhotos(getApplicationContext(), CUSTOM_ALBUM_TYPE);
                            }
                        }
                    }}).addSheetItem(getString(R.string.camera), R.color.blue, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which)
            {
                // From API 33 the camera opens with no permission request. Below that,
                // WRITE_EXTERNAL_STORAGE is requested first.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    requestCameraCode = CUSTOM_CAMERA_TYPE;
                    // The return value must be stored before the result comes back, because
                    // onActivityResult copies cameraPath into customPath.
                    cameraPath = takePhotos(DataSettingActivity.this, SAVE_image_PATH, CUSTOM_CAMERA_TYPE);
                }
                else
                {
                    if (!PermissionUtil.selfPermissionGranted(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {// 如果没有获取写外部存储权限
                        PermissionUtil.requestActivityPermission(DataSettingActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionUtil.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);// 请求写外部存储权限
                    } else {
                        requestCameraCode = CUSTOM_CAMERA_TYPE;
                        cameraPath = takePhotos(DataSettingActivity.this, SAVE_image_PATH, CUSTOM_CAMERA_TYPE);
                    }
                }

            }
        });

        actionSheetDialog.show();
        actionSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {// ActionSheet对话框消失后执行的事件
            public void onDismiss(DialogInterface dialog)
            {
            }
        });
    }
    /**
     * The URI from Android10Util is passed as EXTRA_OUTPUT, so the camera writes the image there.
     * The caller stores the returned string in cameraPath until the result arrives.
     */
    public String takePhotos(Context context, String companyPath, int REQUEST_CODE)
    {
        // 指定拍照存储位置的方式调用相机
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = Android10Util.getPhotoUri(context);

        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 传递路径
        openCameraIntent.putExtra("camera", "Camrea");

        startActivityForResult(openCameraIntent, REQUEST_CODE);
        // The result is a URI string, not a file path, and is later passed as such to
        // LoadLocalImageUtil and stored in the record.
        return photoUri.toString();
    }
    public void openPhotos(Context context, int requestCode)
    {
        // ACTION_PICK on the external images collection returns the chosen item's content URI in
        // the result Intent's data.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); //相片类型
        startActivityForResult(i, requestCode);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave customPath and the shown image unchanged.
        if(resultCode == RESULT_OK)
        {
            if(requestCode== CUSTOM_ALBUM_TYPE)
            {
                Uri originalUri = data.getData();
                try
                {
                    // The picked URI is turned into a file path and back into a content URI. If
                    // any step throws, customPath keeps its earlier value and a toast says so.
                    Uri imageUri = Android10Util.getImageContentUri(this,BitmapUtil.getRealPathFromURI( this,originalUri));
                    customPath =imageUri.toString();
                    // This only displays the image; the record itself changes only when the save
                    // button is pressed.
                    resultImageImage(customPath);//展示图片
                }catch(Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(this, "Picture not found", Toast.LENGTH_SHORT).show();
                }

            }
            else if(requestCode ==CUSTOM_CAMERA_TYPE)
            {
                // No Intent data is read here. The picture is the URI given to the camera.
                customPath = cameraPath;
                resultImageImage(customPath);
            }
            else if(requestCode == IMAGE_ALBUM_TYPE)
            {
                // This branch keeps the picker's URI as it is, without the path conversion done
                // for CUSTOM_ALBUM_TYPE; a failure only prints the stack trace, with no toast.
                Uri originalUri = data.getData();
                try
                {
                    customPath = originalUri.toString();

                    resultImageImage(customPath);//选择图片


                }catch(Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("成功运行：","aaaaaaaa");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被中断时结果数组为空
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 同意权限
            // Read-permission grants from all three album paths share this code and open the album
            // directly.
            if (requestCode == PermissionUtil.REQUEST_READ_EXTERNAL_STORAGE_PERMISSION) {// 同意读取图片权限
                requestAlbumCode = CUSTOM_ALBUM_TYPE;
                openPhotos(getApplicationContext(),CUSTOM_ALBUM_TYPE);
            } else if (requestCode == PermissionUtil.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION) {// 同意写外部存储权限
                requestCameraCode = CUSTOM_CAMERA_TYPE;
                cameraPath = takePhotos(DataSettingActivity.this, SAVE_image_PATH,CUSTOM_CAMERA_TYPE);
            }
        } else {// 不同意权限
            // The toast is shown for either request code, and neither the picker nor the camera is
            // launched.
            Toast.makeText(getApplicationContext(), "permission denied", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 对选择和拍照的图像进行显示
     */
    protected void resultImageImage(String companyPath)
    {
        Log.e("地址：",companyPath);
        // A null or empty path shows the placeholder centred; any other string is loaded stretched
        // to fill the square view sized in onResume.
        if(companyPath == null || companyPath.equals(""))
        {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LoadLocalImageUtil.getInstance().displayImage(R.mipmap.edit_phone2, imageView);
        }
        else
        {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LoadLocalImageUtil.getInstance().displayImage(5,companyPath, imageView);

        }
    }

    /**
     * FileUtils工具类
     * 实现不同版本的文件URI转换
     */
    public static class FileUtils
    {

        public static Uri getUri(Context context, String authority, File file)
        {
            Uri data;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                data = FileProvider.getUriForFile(context, authority, file);
            }
            else
            {
                data = Uri.fromFile(file);
            }
            return data;
        }
    }

}
