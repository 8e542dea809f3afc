/*
 * Installs an app package bundled in the assets when it is missing, or in every case when forced.
 * ensureInstallFromAssets checks whether it is installed, builds a temp path in an app directory,
 * deletes any old temp file, copies the asset there and opens the system package installer on it.
 * If the copy fails, a toast is shown instead.
 */
package com.qihoo.gamecenter.plugin.common.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.plugin.common.res.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.RuntimeUtil;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 360账户中心安装辅助类
 *
 */
public class AccountInstaller {
	private static final String TAG = "AccountInstaller";
	/**
	 * The name is fixed, so every run writes to the same temp file.
	 */
	private static final String TEMP_APK = "ac_temp.apk";
	private Context mContext = null;

	public AccountInstaller(Context context) {
		mContext = context;
	}

	/**
	 * Copy a file from assets.
	 * 
	 * @param context
	 * @param assetsName
	 * @param targetFile
	 * @return true if the copy succeeded
	 */
	private static boolean copyFromAssets(Context context, String assetsName,
			String targetFile) {
		// Stays false if any IO step throws, so a partial copy still reports failure.
		boolean cpSuccess = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(assetsName);
			File targetFullF = new File(targetFile);
			// Removes any earlier file at the target before writing.
			targetFullF.delete();
			targetFullF.createNewFile();
			fos = new FileOutputStream(targetFullF);
			byte[] buffer = new byte[4096];
			int len = -1;
			// read returns -1 at end of stream, and any value not above zero ends the loop.
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.flush();

			cpSuccess = true;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return cpSuccess;
	}

	/**
	 * Create a temp file full name in the app's own storage, where no
	 * other app can replace the package before it is installed.
	 * 
	 * @param tempFileName
	 * @return the absolute path of the temp file
	 */
	private static String createTempFullName(Context context, String tempFileName) {
		// getDir creates the directory if it does not exist yet.
		File parentF = context.getDir("apks", Context.MODE_WORLD_READABLE);
		RuntimeUtil.chmod("705", parentF.getAbsolutePath());

		return parentF.getAbsolutePath() + File.separator
				+ tempFileName;
	}

	/**
	 * Install an apk file.
	 * 
	 * @param context
	 * @param apkLocation
	 */
	private static void installApk(Context context, String apkLocation) {
		// The permissions change before the installer activity starts, because that activity reads
		// the file from outside this app's process.
		RuntimeUtil.chmod("604", apkLocation);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because mContext may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkLocation),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Install 360 account center.
	 * 
	 * @param shouldInstall install even if it is already installed
	 */
	public void ensureInstallFromAssets(boolean shouldInstall) {

		// Locks on this installer, so two calls on the same object cannot copy into the temp file
		// at once. Separate instances use the same file name but not the same lock.
		synchronized (this) {
			final String atFileName = "360AccountCenter.apk";
			boolean installed = AccountUtils
					.isAccountCenterInstalled(mContext);
			String temp_apk = createTempFullName(mContext, TEMP_APK);
			// Deleted on every call, even when no install follows.
			new File(temp_apk).delete();
			if (installed && !shouldInstall) {
				// if installed, just return, do nothing
			} else {
				// if not installed, copy a apk file from assets
				boolean copyOK = copyFromAssets(mContext, atFileName, temp_apk);
				if (copyOK) {
					// Only opens the installer screen. The call returns before the user finishes
					// or cancels the install.
					installApk(mContext, temp_apk);
				} else {
					ToastUtil.show(mContext, OutRes
							.getString(OutRes.string.install_failed_cos_io), Toast.LENGTH_LONG, Gravity.BOTTOM);
				}
			}

		}
	}

}
