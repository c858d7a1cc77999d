/*
 * Process-wide holder, reached through getInstance, for values that one caller sets and another
 * reads: a small bitmap, CSV rows, mail text and a list of file URIs, plus static export paths.
 * The static paths stay empty strings until initShare runs, so it must be called before they are
 * read.
 */
package cem.wuhao.hcho.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import cem.wuhao.hcho.ProbesApplication;
import cem.wuhao.hcho.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
	private static ShareUtil shareUtil;
	private Bitmap small_Img;
	private List<String[]> csvDataList;
	private String mailContent;
	private String tag = this.getClass().getSimpleName();
	private Context mContext;
	private String csv_path;
	private String historyPath = "";
	private ArrayList<Uri> dataPathStrings;
	public static String AppOutFiliePath = "";
	public static String AppExportData = "";
	public static String pictureCSVHead = "";

	/**
	 * 获取单例对象
	 *
	 * @return
	 */
	public static synchronized ShareUtil getInstance() {
		// Lazily creates the single instance on the first call, and later calls return the same
		// object.
		if (null == shareUtil) {
			synchronized (ShareUtil.class) {
				if (null == shareUtil) {
					shareUtil = new ShareUtil();
				}
			}
		}
		return shareUtil;
	}

	/**
	 * Reads the label resource from the app's own package info. If the package lookup fails, it
	 * falls back to R.string.app_name.
	 */
	private String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return context.getString(R.string.app_name);
	}

	public void initShare(Context context) {
		mContext = context;
		historyPath = getAppName(context) + "/iMM/";
		// With an app name of Name this gives <external storage>/Name/File/, and the next line
		// adds Export/ below it.
		AppOutFiliePath = Environment.getExternalStorageDirectory() + File.separator + getAppName(context) + File.separator + "File" + File.separator;
		AppExportData = Environment.getExternalStorageDirectory() + File.separator + getAppName(context) + File.separator + "File" + File.separator + "Export" + File.separator;
		// Takes the cache directory from the ProbesApplication context rather than from the
		// context passed in.
		pictureCSVHead = ProbesApplication.getContext().getExternalCacheDir().getPath() + "/" + getAppName(context) + "/iMM/";
	}

	public ArrayList<Uri> getDataPathStrings() {
		return dataPathStrings;
	}

	/**
	 * Stores the caller's list object itself, so later changes to that list show here.
	 */
	public void setDataPathStrings(ArrayList<Uri> dataPathStrings) {
		this.dataPathStrings = dataPathStrings;
	}

	public Bitmap getSmall_Img() {
		return small_Img;
	}

	public void setSmall_Img(Bitmap small_Img) {
		this.small_Img = small_Img;
	}

	public List<String[]> getCsvDataList() {
		return csvDataList;
	}

	public void setCsvDataList(List<String[]> csvDataList) {
		this.csvDataList = csvDataList;
	}

	public String getMailContent() {
		return mailContent;
	}

	public void setMailContent(String mailContent) {
		this.mailContent = mailContent;
	}
}
