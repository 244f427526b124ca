package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.HLBaseJavascriptAppInterface;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.VideoSessionParams;
import com.ixravio.healthelife_android.util.AppReviewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import stubs.videovisit.VideoVisitStandIn;

/**
 * Presentation Logic For Javascript Interface Functions For HLBaseWebViewActivity
 */

public class HLBaseJavascriptAppInterfaceImpl implements HLBaseJavascriptAppInterface {

    /**
     * May be null; only displayToast checks for that.
     */
    private HLBaseWebViewActivity webViewActivity;

    /**
     * Class Constructor
     */
    public HLBaseJavascriptAppInterfaceImpl(HLBaseWebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    /**
     * Decodes A Base64 Calendar Data Uri Into An ICS File And Opens It
     * @param uri - The Base64 Calendar Data
     * @param context - HLBaseWebViewActivity Context
     */
    public static void convertBase64StringToIcsAndStoreIt(String uri, Context context) throws IOException {
        // GET FILE
        File calFile = File.createTempFile("CalendarFile-", ".ics", context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
        // REMOVE BASE64 HEADER FROM URI
        uri = uri.replaceFirst("^data:text/calendar;base64,", "");
        // GET FILE DATA
        byte[] fileData = Base64.decode(uri, Base64.DEFAULT);
        // START FILE OUTPUT STREAM, CLOSED EVEN WHEN WRITING FAILS
        try (FileOutputStream fileOutputStream = new FileOutputStream(calFile, false)) {
            // WRITE BASE64 CONVERTED DATA
            fileOutputStream.write(fileData);
            // FLUSH DATA
            fileOutputStream.flush();
        }

        // ONLY DISPLAY FILE IF EXIST
        if (calFile.exists()) {
            // INTENT BUILDER
            Intent calIntent = new Intent();
            // FILE PROVIDER AUTHORITY: IXRAVIO_APP_ID + . + FILE_PROVIDER_STRING
            String fileProviderAuthority = HLSharePreference.getIxravioAppID(context) + "." + context.getString(R.string.file_download_provider);
            calIntent.setAction(Intent.ACTION_VIEW);
            // SET DATA TYPE TO CALENDAR FILE (ICS)
            Uri cachedFileUri = FileProvider.getUriForFile(context, fileProviderAuthority, calFile);
            // Can return null if the platform has no mapping for ics, leaving the intent with no
            // type.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ics");
            calIntent.setDataAndType(cachedFileUri, mimeType);

            // LET THE RECEIVING APP READ THE FILE
            calIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // START ACTIVITY
            try {
                context.startActivity(calIntent);
            } catch (ActivityNotFoundException e) {
                // When no app handles calendar files, the error is only logged and the user sees
                // nothing.
                new Logger().logUserAction("hl_error", "activity_not_found", new HashMap<>());
            }
        }
    }

    /**
     * Helper Function to use Native android Text Prompt Instead of android alert.
     *
     * @param message is Text Message that will be shown in Native alert
     */
    @Override
    @JavascriptInterface
    public void displayToast(String message) {
        if (webViewActivity != null) {
            webViewActivity.displayToast(message);
        }
    }

    /**
     * Helper Function Allows User To Open URLS In Mobile Browser Instead Of Web View
     * Can be called from javascript to load third party links.
     * @param url - The Url
     */
    @JavascriptInterface
    public void openUrlInBrowser(String url) {
        try {
            // Uri.parse throws NullPointerException on null, and that is what the first catch
            // handles.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            webViewActivity.startActivity(intent);
        } catch (NullPointerException npe) {
            new Logger().logUserAction("hl_error", "Url to open in mobile browser was null", new HashMap<>());
        } catch (ActivityNotFoundException anfe) {
            new Logger().logUserAction("hl_error", "Browser not found to open url", new HashMap<>());
        }
    }

    /**
     * Helper Function Asks The Activity To Request Its Permissions
     */
    @JavascriptInterface
    public void promptUserForPermissions() {
        // Throws NullPointerException if the activity reference is null, unlike displayToast.
        webViewActivity.requestAmwellPermissions();
    }

    /**
     * The portal's openVideoVisit (HLJavascriptUtil.getOpenVideoVisitJs): asks for the camera and
     * microphone and hands the visit to the video-visit service. The page URL is not needed there.
     */
    @JavascriptInterface
    public void launchVideoVisit(String tenant, String visit, String name, String url, String type, String uniqueId, String realmId) {
        VideoSessionParams params = new VideoSessionParams(tenant, visit, name, type, uniqueId, realmId);
        webViewActivity.runOnUiThread(() -> {
            webViewActivity.requestAmwellPermissions();
            VideoVisitStandIn.joinVisit(webViewActivity, params);
        });
    }

    /**
     * Helper Function Allows User to prompt the in-app review dialog.
     */
    @JavascriptInterface
    public void showAppReviewPrompt() {
        AppReviewUtil.showPromptIfApplicable(webViewActivity);
    }
}
