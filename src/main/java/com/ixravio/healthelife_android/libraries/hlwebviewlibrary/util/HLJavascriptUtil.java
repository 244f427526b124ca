/*
 * Static builders of JavaScript source for a WebView; some snippets are expressions whose value
 * the caller reads back, others install code that calls an object the page sees as Android.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util;

public class HLJavascriptUtil {

    public static String getSetIxravioAppIdJs(String ixravioAppId) {
        // set a variable in JS to hold the IxravioAppId
        return String.format("window.IXRAVIO_APP_ID = '%s';\n", ixravioAppId);
    }

    public static String getOpenVideoVisitJs() {
        // Defines a global function that passes its six arguments to the bridge, inserting the
        // current page URL as the fourth.
        return "function openVideoVisit(tenant, visit, name, type, uniqueId, realmId) {\n" +
                "  Android.launchVideoVisit(tenant, visit, name, window.location.href, type, uniqueId, realmId);\n" +
                "}\n";
    }

    public static String getCsrfToken() {
        return "document.getElementsByName('csrf-token')[0].content";
    }

    public static String getIsOnLoginPage() {
        // Evaluates to true only when both the username and password fields are in the page body.
        return "document.body.contains(document.getElementById('id_login_username')) && document.body.contains(document.getElementById('id_login_password'));\n";
    }

    /**
     * The message is put between single quotes, with its backslashes and quotes escaped.
     */
    public static String getHideFileUploadJs(String pdfNotSupported) {
        // Each file input's click shows the message as a toast; for-in also visits keys such as
        // length, which are skipped because their type is not file.
        return String.format("var inputs = document.getElementsByTagName('input');\n" +
                "if (inputs.length > 0) {\n" +
                "  for (index in inputs) {\n" +
                "    if (inputs[index].type == 'file') {\n" +
                "      inputs[index].onclick = function() { Android.displayToast('%s') };\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "document.getElementById('addAnotherAttachment').hidden=true;\n", pdfNotSupported.replace("\\", "\\\\").replace("'", "\\'"));
    }

    public static String getPageIframeUrls() {
        // The trailing iframeUrls statement makes the array of each iframe's src the script's
        // result.
        return "var iframeUrls = [] \n" +
                "var iFrames = document.getElementsByTagName('iframe'); \n" +
                "for (var i = 0; i < iFrames.length; i++){ \n" +
                "iframeUrls[i] = iFrames[i].src; \n" +
                "} \n" +
                "iframeUrls;";
    }
}
