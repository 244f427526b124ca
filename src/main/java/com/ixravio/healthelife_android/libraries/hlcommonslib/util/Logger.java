package com.ixravio.healthelife_android.libraries.hlcommonslib.util;

import com.ixravio.healthelife_android.BuildConfig;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Map;

/**
 * Logger class to abstract out the external/third party libraries used by the project. This will act
 * as the Logger that will be used throughout the application. This class will call the
 * necessary functions only when the ENABLE_NEW_RELIC build flag is set, and will do nothing otherwise.
 * */
public class Logger {

    /**
     * Every method is a no-op unless BuildConfig.ENABLE_NEW_RELIC is true, so nothing is sent in
     * builds without the flag.
     */
    public void logHandledException(Exception exception, Map<String,Object> attributes) {
        if (BuildConfig.ENABLE_NEW_RELIC) {
            NewRelic.recordHandledException(exception, attributes);
        }
    }

    public void logHandledException(Exception exception, String attributeName, final String attribute) {
        if (BuildConfig.ENABLE_NEW_RELIC) {
            // Builds a one-entry map from the given name and value, via an anonymous HashMap
            // subclass.
            NewRelic.recordHandledException(exception, new HashMap<String, Object>() {{
                put(attributeName, attribute);
            }});
        }
    }

    public void logBreadCrumb(String message, Map<String,Object> attributes) {
        if (BuildConfig.ENABLE_NEW_RELIC) {
            NewRelic.recordBreadcrumb(message, attributes);
        }
    }

    public void logUserAction(String actionName, String eventName, Map<String,Object> eventAttributes) {
        if (BuildConfig.ENABLE_NEW_RELIC) {
            // A non-null map is used as is, so the caller's own map receives the action entry and
            // keeps it after the call.
            Map<String,Object> attributes = (eventAttributes == null) ? new HashMap<String,Object>() : eventAttributes;
            // The action name is the key and the event name the value, all under the single event
            // type "UserAction".
            attributes.put(actionName, eventName);
            NewRelic.recordCustomEvent("UserAction", attributes);
        }
    }

    public void setGlobalAttribute(String attributeName, String value) {
        if (BuildConfig.ENABLE_NEW_RELIC) {
            NewRelic.setAttribute(attributeName, value);
        }
    }
}
