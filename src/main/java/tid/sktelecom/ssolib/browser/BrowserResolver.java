/*
 * Finds the package of an installed browser that offers a Custom Tabs service, and keeps the
 * answer in a static cache. getCustomTabsPackage returns the cached value when it is set.
 * Otherwise it checks the OS version and lets resolveBrowserPackage fill the cache. That method
 * lists the activities that handle an http VIEW intent, keeps those whose package also resolves
 * the CustomTabsService action, and picks one of them. A null result is not a cached answer, so
 * the whole lookup runs again on the next call.
 */
package tid.sktelecom.ssolib.browser;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tid.sktelecom.ssolib.core.Logger;

/**
 * ChromeCustomTabs ( ChromeTabs ) 사용의 선호 여부를 판단한다.
 */
public class BrowserResolver {

	/**
	 * Holds the chosen package, or null when none was found; no lock guards it.
	 */
	private static String cachedPackage; // 한번 검색하면 이 캐쉬를 사용한다.

	/**
	 * Android OS가 ChromeTabs 를 사용하기에 가능한 경우, 지원 browser package를 때려줌.
	 * 불가능인 경우 null
	 */
	public static String getCustomTabsPackage(Context context) {
		if (cachedPackage != null) return cachedPackage;
		
		Logger.debug(Logger.getTag(), "os version:"+Build.VERSION.RELEASE + ", api level : "+ Build.VERSION.SDK_INT);
		
		String version = Build.VERSION.RELEASE;

		try {
			// compareTo compares strings, so a release such as "10" sorts below "4.4.3". The
			// SDK_INT test carries those releases.
			if (Build.VERSION.SDK_INT > 20 || version.compareTo("4.4.3") > 0)
				resolveBrowserPackage(context);
			else
				cachedPackage = null;

		} catch (Exception e) {
			// Any failure while querying the package manager means no Custom Tabs package.
			Logger.error(Logger.getTag(), e.getMessage());
			cachedPackage = null;
		}

		return cachedPackage;
	}

	/**
	 * True when some resolved activity's filter declares both a data authority and a data path,
	 * i.e. a handler tied to specific URLs rather than a plain browser. A RuntimeException counts
	 * as false.
	 */
	private static boolean canHandleIntent(Context context, Intent intent) {
		try {
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
			if (list == null || list.size() == 0) return false;

			for (ResolveInfo info : list) {
				IntentFilter filter = info.filter;
				if (filter == null) continue;
				if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue;
				if (info.activityInfo == null) continue;
				return true;
			}

		} catch (RuntimeException e) {
			// Not handled
		}
		return false;
	}

	private static void resolveBrowserPackage(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));

		// The default handler for http links. With no default set, this may be a chooser, whose
		// package fails the contains check below.
		ResolveInfo resolveInfo = pm.resolveActivity(activityIntent, 0);
		String defaultBrowserPackageName = null;

		if (resolveInfo != null) {
			defaultBrowserPackageName = resolveInfo.activityInfo.packageName;
		}

		List<ResolveInfo> activitiesList = pm.queryIntentActivities(activityIntent, 0);
		List<String> packageNames = new ArrayList<>();

		for (ResolveInfo info : activitiesList) {
			Intent serviceIntent = new Intent();
			serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
			serviceIntent.setPackage(info.activityInfo.packageName);
			Logger.debug(Logger.getTag(), "info.activityInfo.packageName:"+info.activityInfo.packageName);
			if (pm.resolveService(serviceIntent, 0) != null) {
				Logger.debug(Logger.getTag(), "pm.resolveService(serviceIntent, 0) is not null");
				packageNames.add(info.activityInfo.packageName);
			} else {
				Logger.debug(Logger.getTag(), "pm.resolveService(serviceIntent, 0) is null.");
			}
		}

		// With several candidates, the default browser wins only if no URL-specific handler
		// exists. For example, with [com.android.chrome, X] and default X, X is chosen; otherwise
		// Chrome is chosen if listed, and if not the cache stays null.
		if (packageNames.isEmpty()) {
			cachedPackage = null;
		} else if (packageNames.size() == 1) {
			cachedPackage = packageNames.get(0);
		} else if (!TextUtils.isEmpty(defaultBrowserPackageName)
			   && !canHandleIntent(context, activityIntent)
			   && packageNames.contains(defaultBrowserPackageName)) {
			cachedPackage = defaultBrowserPackageName;
		} else if (packageNames.contains("com.android.chrome")) {
			cachedPackage = "com.android.chrome";
		}
	}
}
