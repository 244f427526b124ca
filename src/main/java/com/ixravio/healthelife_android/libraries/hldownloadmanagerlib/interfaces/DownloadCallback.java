package com.ixravio.healthelife_android.libraries.hldownloadmanagerlib.interfaces;

/**
 * Download Callback Interface with a single function for use on finishing a download.
 */

public interface DownloadCallback {

    /**
     * Called once a download completes, with the MIME type of what was downloaded.
     */
    void downloadFinished(String mimeType);
}
