/*
 * Holds helpers the SDK calls: debug logging gated by two config flags; toasts, alerts and a
 * single waiting dialog posted to the activity's UI thread; free-space, device, signature, memory
 * and CPU queries; and recursive copying of assets or folders to disk. One shared instance holds
 * the waiting dialog and the last click time, so callers go through getInstance. Every UI or
 * package helper relies on TalvilinActivity.getInstance() returning the current activity.
 */
package com.talvilin.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;

import com.talvilin.activity.TalvilinActivity;
import com.talvilin.configuration.TalvilinConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 通用工具：日志、提示框、等待框、存储与设备信息、资源拷贝
 */
public class TalvilinUtils
{
	/**
	 * Created lazily without locking; HostTest resets it through reflection so a dialog kept from
	 * an old activity is not reused.
	 */
	private static TalvilinUtils instance = null;

	public static TalvilinUtils getInstance()
	{
		if (instance == null)
			instance = new TalvilinUtils();

		return instance;
	}

	// 等待框，同一时间只有一个
	private ProgressDialog mWaitingDialog = null;
	// 上一次点击的时间
	private long lastClickTime = 0;

	public void Log(String log)
	{
		// Prints only when either debug flag is on, while LogError below always prints.
		if (TalvilinConfig.Game_Is_Debug || TalvilinConfig.Game_Is_UnityDebug)
		{
			System.out.println("Talvilin---------------------" + log);
		}
	}

	public void LogError(String log)
	{
		System.err.println("Talvilin Error---------------" + log);
	}

	public void showToast(final String msg)
	{
		TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(TalvilinActivity.getInstance(), msg, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void alert(String message)
	{
		alert(null, message);
	}

	public void alert(final String title, final String message)
	{
		// Dialogs must be built on the UI thread, so the work is posted; the one-argument overload
		// passes a null title.
		TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(TalvilinActivity.getInstance())
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton("OK", null)
						.show();
			}
		});
	}

	/**
	 * true 显示等待框，false 关闭
	 */
	public void ShowGameLoading(final boolean isShow)
	{
		TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// These checks run on the UI thread, so show and hide requests apply in posting
				// order. A second show while one is open, or a hide with none open, does nothing,
				// keeping at most one dialog. The final false makes the dialog not cancellable by
				// the user.
				if (isShow && mWaitingDialog == null)
				{
					mWaitingDialog = ProgressDialog.show(TalvilinActivity.getInstance(), null, null, true, false);
				}
				else if (!isShow && mWaitingDialog != null)
				{
					mWaitingDialog.dismiss();
					// Cleared so the next show creates a new dialog.
					mWaitingDialog = null;
				}
			}
		});
	}

	public void stopWaiting()
	{
		ShowGameLoading(false);
	}

	/**
	 * 两次调用间隔不足1秒视为重复点击
	 */
	public boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		// Example: calls at 5000 ms and 5800 ms make the second return true; calls at 5000 and
		// 6000 make it return false. The time is stored on every call, so a run of quick clicks
		// keeps returning true.
		boolean isFast = time - lastClickTime < 1000;
		lastClickTime = time;
		return isFast;
	}

	// 内部存储剩余空间，单位字节
	public long GetAvailableInternalMemorySize()
	{
		return TalvilinActivity.getInstance().getFilesDir().getUsableSpace();
	}

	// 外部存储剩余空间，单位字节，未挂载时为-1
	public long GetAvailableExternalMemorySize()
	{
		// -1 lets callers tell unmounted storage from zero free bytes.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return -1;

		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	// 目标路径剩余空间，单位KB，无法读取时为-1
	public long GetTargetPathMemorySize(String path)
	{
		File file = new File(path);
		if (!file.exists())
			return -1;

		// Unlike the two methods above, this returns kilobytes: 5,242,880 usable bytes give 5120.
		return file.getUsableSpace() / 1024;
	}

	// 主扩展文件路径 main.<versionCode>.<包名>.obb
	public String GetOBBFilePath()
	{
		TalvilinActivity activity = TalvilinActivity.getInstance();
		// If the package lookup fails, the version stays 0 and a path is still returned.
		int versionCode = 0;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + activity.getPackageName() + "/main." + versionCode + "." + activity.getPackageName() + ".obb";
	}

	// 签名证书的MD5
	public String getSign()
	{
		TalvilinActivity activity = TalvilinActivity.getInstance();
		StringBuilder sign = new StringBuilder();
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures != null && info.signatures.length > 0)
			{
				// Only the first signature is hashed, and each digest byte becomes two lowercase
				// hex digits. A found signature therefore gives 32 characters, and any failure
				// gives an empty string.
				for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray()))
					sign.append(String.format("%02x", b));
			}
		} catch (Exception e) {
			LogError("getSign " + e);
		}
		return sign.toString();
	}

	public String getDeviceInfo()
	{
		// Fields are joined with the ";_;_;" separator used by the SDK's other strings.
		return Build.MANUFACTURER + ";_;_;" + Build.MODEL + ";_;_;" + Build.VERSION.RELEASE;
	}

	// 总内存，单位KB
	public String GetTotalMemory()
	{
		String line = readFirstLine("/proc/meminfo");
		// Keeps only the digits of the first line of /proc/meminfo, which reports kB. An
		// unreadable file gives "N/A", which has no digits, so the result is empty.
		return line.replaceAll("[^0-9]", "");
	}

	// CPU核心数
	public int getNumCores()
	{
		File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
		int count = 0;
		if (cpus != null)
		{
			for (File cpu : cpus)
			{
				// Counts only entries such as cpu0 or cpu7; cpufreq and cpuidle also start with
				// cpu but do not match.
				if (cpu.getName().matches("cpu[0-9]+"))
					count++;
			}
		}
		// Falls back to the runtime's processor count when the directory is missing, unreadable or
		// holds no matching entry.
		return count > 0 ? count : Runtime.getRuntime().availableProcessors();
	}

	// CPU最大频率，单位KHz
	public String getCpuFrequence()
	{
		return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
	}

	// CPU最小频率，单位KHz
	public String getMinCpuFreq()
	{
		return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
	}

	// 读取系统文件的第一行，读不到时为"N/A"
	private String readFirstLine(String path)
	{
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line = reader.readLine();
			// A file with no lines also gives "N/A", so callers see one marker for every failure.
			return line == null ? "N/A" : line.trim();
		} catch (IOException e) {
			return "N/A";
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把APK内 assets 下的 from（文件或文件夹）拷贝到 to
	 */
	public void copyAssetFolder(AssetManager assetManager, String from, String to) throws IOException
	{
		String[] files = assetManager.list(from);
		// An empty listing is treated as a single file to copy. A name that is neither a file nor
		// a folder makes open throw an IOException, which reaches the caller.
		if (files == null || files.length == 0)
		{
			copyStream(assetManager.open(from), new FileOutputStream(makeParent(to)));
			return;
		}
		// The destination folder is created first, then each child is copied recursively, building
		// paths with "/" so the tree under from is mirrored under to.
		new File(to).mkdirs();
		for (String file : files)
		{
			copyAssetFolder(assetManager, from + "/" + file, to + "/" + file);
		}
	}

	/**
	 * 把文件或文件夹 from 拷贝到 to
	 */
	public void copyFolder(String from, String to) throws IOException
	{
		File source = new File(from);
		if (!source.exists())
			throw new IOException("copyFolder: " + from + " does not exist");

		if (!source.isDirectory())
		{
			copyStream(new FileInputStream(source), new FileOutputStream(makeParent(to)));
			return;
		}
		new File(to).mkdirs();
		for (String file : source.list())
		{
			copyFolder(from + "/" + file, to + "/" + file);
		}
	}

	private File makeParent(String path)
	{
		File file = new File(path);
		// getAbsoluteFile gives a bare file name a non-null parent, so the folders above the
		// target exist before FileOutputStream opens it.
		file.getAbsoluteFile().getParentFile().mkdirs();
		return file;
	}

	private void copyStream(InputStream in, OutputStream out) throws IOException
	{
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		} finally {
			// Both streams are closed in finally, so they close after a normal copy and also when
			// a read or write throws; the exception still reaches the caller.
			in.close();
			out.close();
		}
	}
}
