/*
 * Shows an About screen with a title bar whose back icon closes it. Below it is a text block made
 * of the app name and the version name that the package manager reports for the installed package.
 */
package cem.wuhao.hcho;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;

public class AboutActivity extends SettingBase implements View.OnClickListener
{

	private ImageView backButton;
	private TextView titleView;
	private TextView about_info;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setTopTootl();

		titleView = (TextView) findViewById(R.id.about_top_text);
		backButton = (ImageView) findViewById(R.id.about_top_exit);


		backButton.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.about_name));

		about_info = (TextView)findViewById(R.id.about_info);
		loadInfo();

		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.toolback));

	}
	private void loadInfo()
	{
		String version = getappInfo().versionName;
		String appInfo_message = getString(R.string.app_name);
		about_info.setText(appInfo_message + "\n" + "V" +" "  + version);
	}
	private PackageInfo getappInfo()
	{
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = null;
		try
		{
			// Flags 0 ask for only the basic package fields, which include versionName; on
			// NameNotFoundException the stack trace is printed and null is returned.
			packageInfo = packageManager.getPackageInfo(this.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return packageInfo;
	}

	@Override
	public void onClick(View arg0)
	{
		// Only the back icon registers this listener, so any other id falls through with no
		// action.
		switch (arg0.getId())
		{
			case R.id.about_top_exit:
				finish();
				break;
		}
	}
}
