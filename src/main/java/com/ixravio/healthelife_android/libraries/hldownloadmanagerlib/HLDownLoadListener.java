package com.ixravio.healthelife_android.libraries.hldownloadmanagerlib;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger;
import com.ixravio.healthelife_android.libraries.hldownloadmanagerlib.interfaces.DownloadCallback;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseJavascriptAppInterfaceImpl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fortuna.ical4j.data.ParserException;

import org.apache.commons.lang.StringUtils;

/**
 * Handles download request from webview and will manage the file download with download manager.
 * Also will handle the file open event with default files open app.
 * */
public class HLDownLoadListener implements DownloadListener {
    protected DownloadManager mDownloadManager;
    public static Logger logger = new Logger();

    protected DownloadCallback downloadCallback;
    private Context context;
    private long downloadId;

    /**
     * Constructs a new {@code HLDownLoadListener} with current screen context and downloadListener
     * @param context store the current context to pass as a parameter and is required for registering
     * the receiver
     * @param downloadCallback is notified with the MIME type when a download finishes
     */
    public HLDownLoadListener(Context context, DownloadCallback downloadCallback) {
        this.context = context;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.downloadCallback = downloadCallback;
     }

    /**
     * Extract the file name from content disposition, if not present get it from url.
     * @param contentDisposition required for getting the filename if not present should get
     *                           filename from url
     * @param url The full url of the downloadable file
     * @param mimeType The type of the download file
     * @return The filename required and can be added to store in downloadmanager.
     */
    public String getDownloadFileName(String url, String contentDisposition, String mimeType) {
        // Only a quoted filename is taken here. getName keeps the last path part, so
        // "../docs/a.pdf" becomes "a.pdf".
        String filename = StringUtils.substringBetween(contentDisposition, "filename=\"", "\"");
        if(filename != null) {
            filename = new File(filename).getName();
        }
        // Null, empty, "." and ".." fall back to a name guessed from the url, disposition and MIME
        // type.
        if(filename == null || filename.isEmpty() || ".".equals(filename) || "..".equals(filename)) {
            filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        }

        return filename;
    }

    /**
     * Enqueues a new download and same can be opened once downloaded.
     */
    @Override
    public void onDownloadStart(final String url, String userAgent, String
            contentDisposition, final String mimetype, long contentLength) {

        // Shared with the completion receiver, so the "finished" event also carries the keys set
        // here.
        final Map params = new HashMap();
        if(url!=null) {
            params.put("hl_url_host", Uri.parse(url).getHost());
        }
        logger.logUserAction("download", "started", params);

        // Inline calendar data is decoded and stored directly rather than enqueued. A failure is
        // only logged, and no receiver is registered either way.
        if (url.contains("data:text/calendar")) {
            String calendarData = url.substring(url.indexOf("data:text/calendar"));
            try {
                HLBaseJavascriptAppInterfaceImpl.convertBase64StringToIcsAndStoreIt(calendarData, context);
            } catch (IOException | IllegalArgumentException e) {
                params.put("download", "error");
                logger.logHandledException(e, params);
            }
            return;
        }
        params.put("hl_mime_type", mimetype);
        // The id of the download this receiver waits for
        final long[] enqueuedId = {-1L};
        final BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Filters the other downloads; this one's completion is handled once
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) != enqueuedId[0]) {
                    return;
                }
                // Unregistered first, so each receiver handles exactly one completion.
                HLDownLoadListener.this.context.unregisterReceiver(this);

                // Get the downloadId of the recently completed download
                downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                String downloadMimeType = mDownloadManager.getMimeTypeForDownloadedFile(downloadId);

                if (downloadCallback != null) {
                    // Called before the status is checked, so the callback fires for failed
                    // downloads as well.
                    downloadCallback.downloadFinished(downloadMimeType);
                }

                params.put("hl_mime_type", downloadMimeType);

                // Generate a query to the DownloadManager to interrogate the download status
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);

                // Get the corresponding file based on the downloadId
                Cursor cursor = mDownloadManager.query(query);

                // With no matching row, nothing is opened and no "finished" event is logged.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

                    int downloadStatus = cursor.getInt(columnIndex);
                    params.put("hl_status", downloadStatus);

                    String localDownloadUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // Open the file only if the download succeeded
                    if (DownloadManager.STATUS_SUCCESSFUL == downloadStatus) {
                        // A null local uri skips opening, but the "finished" event is still
                        // logged.
                        if(localDownloadUri!=null) {
                            params.put("hl_url_host", Uri.parse(localDownloadUri).getHost());
                            try {
                                // Get the URI for that local download
                                final Uri uri = Uri.parse(localDownloadUri);
                                openDownloadedFiles(HLDownLoadListener.this.context, uri, downloadMimeType);
                            } catch (IOException | ParserException e) {
                                params.put("download", "error");
                                logger.logHandledException(e, params);
                            }
                        }
                    }
                    logger.logUserAction("download", "finished", params);
                }

                cursor.close();
                // Reset so the field holds no stale id once this completion is handled.
                downloadId = -1L;
            }
        };

        // Registered before enqueue, so a completion that arrives right after enqueue is not
        // missed.
        ContextCompat.registerReceiver(context, onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
        // Create a new download request
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if(mimetype.equals("text/calendar")){
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);

        } else {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setMimeType(mimetype);

        // Add current user session cookies as required headers
        String cookieString = CookieManager.getInstance().
                getCookie(url);
        // The WebView's cookies for this url are sent so the request uses the same session as the
        // page.
        request.addRequestHeader("Cookie", cookieString);

        // Add language code as required headers
        String languageCode = Locale.getDefault().getLanguage();
        request.addRequestHeader("Accept-Language", languageCode);

        // Extract the filename from the content disposition or url
        String filename = getDownloadFileName(url, contentDisposition, mimetype);

        // Saved under the app's own external files directory, in its Downloads subfolder.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filename);
        request.setTitle(filename);

        // Enqueue a new download request and store the downloadId of the enqueued request
        downloadId = enqueuedId[0] = mDownloadManager.enqueue(request);
    }

    /**
     * Opens the file after download completed.
     * @param context The context of the current screen
     * @param uri The Uri of the downloaded file
     * @param mimeType The mime type of the downloaded file
     * @throws IOException {@link IOException}
     * @throws ParserException {@link ParserException}
     */
    public void openDownloadedFiles (Context context, Uri uri, String mimeType) throws IOException, ParserException {
        if (uri != null) {
            // File URIs are turned into content URIs through FileProvider so other apps can read
            // them. The authority is the stored app ID, or the package name when that is empty,
            // followed by "." and the provider string.
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                String packageName = context.getPackageName() + "." + context.getString(R.string.file_download_provider);
                String applicationId = HLSharePreference.getIxravioAppID(context) + "." + context.getString(R.string.file_download_provider);
                uri = FileProvider.getUriForFile(context, HLSharePreference.getIxravioAppID(context).isEmpty() ? packageName : applicationId, file);
                // Calendar files go to the calendar insert form instead of a viewer. A calendar
                // file with a non-file uri is neither parsed nor opened.
                if ("text/calendar".equals(mimeType)) {
                    new HLCalendarIntent(uri, context).openCalendarEvent();
                }
            }
            if (!"text/calendar".equals(mimeType)) {
                Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
                openFileIntent.setDataAndType(uri, mimeType);
                // setFlags replaces all flags, so NEW_TASK must be added after it. The read grant
                // lets the viewing app open the content uri.
                openFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(openFileIntent);
                } catch (ActivityNotFoundException e) {
                    logger.logUserAction("download", "activity_not_found", null);
                    Toast.makeText(context, R.string.NO_APPLICATION_HANDLER_FOUND, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
