/*
 * Static helpers reading the display density and two theme colours, and handing URLs to the system
 * DownloadManager.
 */
package com.cylario.software.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.cylario.software.R;

public class DeviceUtils {

    /** The screen's density as a whole multiple of mdpi. */
    public static int getMultiple() {
        // Rounds the system density, e.g. 2.625 gives 3 and 1.5 gives 2.
        return Math.round(Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getPrimaryColor(Context context) {
        // The two-argument getColor needs API 23 and resolves the colour against the context's
        // theme.
        return context.getResources().getColor(R.color.colorPrimary, context.getTheme());
    }

    public static int getSecondaryColor(Context context) {
        return context.getResources().getColor(R.color.colorSecondary, context.getTheme());
    }

    /** Hands the file at url to the system's downloader. */
    public static long download(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns the id DownloadManager assigns; the notification stays after the download
        // completes.
        return manager.enqueue(request);
    }
}
