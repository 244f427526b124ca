/*
 * Declares one method for showing a text message natively.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces;

/**
 * Interface
 */

public interface HLBaseJavascriptAppInterface {

    void displayToast(String message);

}
