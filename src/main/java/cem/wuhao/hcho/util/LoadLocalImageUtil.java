package cem.wuhao.hcho.util;

import android.widget.ImageView;

import cem.wuhao.hcho.ProbesApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载
 * 
 */
public class LoadLocalImageUtil {
	/**
	 * Read once, when the singleton is built. If ProbesApplication.mImageLoader is assigned later,
	 * this instance never sees it.
	 */
	public ImageLoader mImageLoader = ProbesApplication.mImageLoader;
	private static LoadLocalImageUtil instance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static LoadLocalImageUtil getInstance() {
		if (instance == null)
			instance = new LoadLocalImageUtil();
		return instance;
	}

	/**
	 * 加载图片 type 根据图片路径，判别是哪里类型得图片 尤其针对SD卡
	 * 
	 * @param type
	 *            类型: 1：网络加载 2：SD卡（权限：android.permission.READ_EXTERNAL_STORAGE）
	 *            3：assets加载 5：content加载
	 */
	public void displayImage(int type, String path, ImageView imageView) {
		// Type 4 and any other unlisted value fall to default. The view is left as it is and no
		// error is raised.
		switch (type) {
		case 1:
			displayFromUrl(path, imageView);
			break;
		case 2:
			displayFromSDCard(path, imageView);
			break;
		case 3:
			dispalyFromAssets(path, imageView);
			break;
		case 5:
			displayFromContent(path, imageView);
			break;
		default:
			break;
		}

	}

	/**
	 * 加载图片 type 根据图片路径，判别是哪里类型得图片 尤其针对SD卡
	 * 
	 * @param type
	 *            类型: 1：网络加载 2：SD卡（权限：android.permission.READ_EXTERNAL_STORAGE）
	 *            3：assets加载 5：content加载
	 */
	public void displayImage(int type, String path, ImageView imageView, ImageLoadingListener listener) {
		switch (type) {
		case 1:
			displayFromUrl(path, imageView, listener);
			break;
		case 2:
			displayFromSDCard(path, imageView, listener);
			break;
		case 3:
			dispalyFromAssets(path, imageView, listener);
			break;
		case 5:
			displayFromContent(path, imageView, listener);
			break;
		default:
			break;
		}

	}
    /**
     *清理内存缓存
     */
	public  void ClearMemory(){
		mImageLoader.clearMemoryCache();
	}
    /**
     * 清理硬盘缓存
     */
	public  void ClearDiskCache(){
		mImageLoader.clearDiskCache();
	}

	/**
	 * 加载本地的文件
	 * 
	 * @param drawableId
	 * @param imageView
	 */
	public void displayImage(int drawableId, ImageView imageView) {
		displayFromDrawable(drawableId, imageView);
	}

	public void LoadplayImage(int drawableId, ImageView imageView) {
		LoadFromDrawable(drawableId, imageView);
	}

	/**
	 * 加载本地的文件
	 * 
	 * @param drawableId
	 * @param imageView
	 * @param listener
	 */
	public void displayImage(int drawableId, ImageView imageView, ImageLoadingListener listener) {
		displayFromDrawable(drawableId, imageView, listener);
	}

	/*
	 * 取消下载
	 */
	public void CancelDownload(ImageView imageView){
		// Cancels only the pending task bound to this view. Loads already shown are not undone.
		mImageLoader.cancelDisplayTask(imageView);
	}
	/**
	 * 加载SD卡上的图片
	 * 
	 * @param path
	 * @param imageView
	 */
	private void displayFromSDCard(String path, ImageView imageView) {
		mImageLoader.displayImage("file://" + path, imageView, BitmapUtil.getRoundImageOptions());
	}

	/**
	 * 加载SD卡上的图片
	 * 
	 * @param path
	 * @param imageView
	 * @param listener
	 */
	private void displayFromSDCard(String path, ImageView imageView, ImageLoadingListener listener) {
		mImageLoader.displayImage("file://" + path, imageView, BitmapUtil.getImageOptions(), listener);
	}

	/**
	 * 加载assets下的图片
	 * 
	 * @param path
	 * @param imageView
	 */
	private void dispalyFromAssets(String path, ImageView imageView) {
		mImageLoader.displayImage("assets://" + path, imageView, BitmapUtil.getImageOptions());
	}

	/**
	 * 加载assets下的图片
	 * 
	 * @param path
	 * @param imageView
	 * @param listener
	 */
	private void dispalyFromAssets(String path, ImageView imageView, ImageLoadingListener listener) {
		mImageLoader.displayImage("assets://" + path, imageView, BitmapUtil.getImageOptions(), listener);
	}

	/**
	 * 加载drawable下的图片
	 * 
	 * @param drawableId
	 * @param imageView
	 */
	private void displayFromDrawable(int drawableId, ImageView imageView) {
		// No options are passed here, so the ImageLoader's default display options apply.
		mImageLoader.displayImage("drawable://" + drawableId, imageView);
	}

	/**
	 * 加载drawable下的图片
	 * 
	 * @param drawableId
	 * @param imageView
	 * @param listener
	 */
	private void displayFromDrawable(int drawableId, ImageView imageView, ImageLoadingListener listener) {
		mImageLoader.displayImage("drawable://" + drawableId, imageView, BitmapUtil.getImageOptions(), listener);
	}

	/**
	 * 同步加载drawable下的图片
	 * 
	 * @param drawableId
	 * @param imageView
	 */
	private void LoadFromDrawable(int drawableId, ImageView imageView) {
		// Decoding runs on the calling thread and blocks it. This uses ImageLoader.getInstance(),
		// not mImageLoader.
		imageView.setImageBitmap(ImageLoader.getInstance().loadImageSync("drawable://" + drawableId));
	}

	/**
	 * 加载Content下的图片
	 * 
	 * @param uri
	 * @param imageView
	 */
	private void displayFromContent(String uri, ImageView imageView) {
		// The path is passed as it is, so the caller must already give a full URI including its
		// scheme.
		mImageLoader.displayImage(uri, imageView,
				BitmapUtil.getImageOptions());
	}

	/**
	 * 加载Content下的图片
	 * 
	 * @param uri
	 * @param imageView
	 * @param listener
	 */
	private void displayFromContent(String uri, ImageView imageView, ImageLoadingListener listener) {
		mImageLoader.displayImage(uri, imageView, BitmapUtil.getImageOptions(),
				listener);
	}


	/**
	 * 加载网络图片
	 * 
	 * @param url
	 * @param imageView
	 */
	public void displayFromUrl(String url, ImageView imageView) {
		mImageLoader.displayImage(url, imageView, BitmapUtil.getImageOptions());
	}

	/**
	 * 加载网络图片
	 * 
	 * @param url
	 * @param imageView
	 * @param listener
	 */
	private void displayFromUrl(String url, ImageView imageView, ImageLoadingListener listener) {
		mImageLoader.displayImage(url, imageView, BitmapUtil.getImageOptions(), listener);
	}
}
