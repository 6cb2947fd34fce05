package com.brivavan.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.List;

/** The libGDX activity with the device-handler members shared by the Android hosts. */
public class CatAndroidApplication extends AndroidApplication {
	public void exitGame() {
		finish();
	}

	public String getIMEI() {
		return ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
	}

	/** The package names of the installed packages. */
	public String[] getInstalledPackages() {
		List<PackageInfo> infos = getPackageManager().getInstalledPackages(0);
		String[] names = new String[infos.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = infos.get(i).packageName;
		}
		return names;
	}

	/** Opens the store page of the package. */
	public void showDetails(String packageName) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
