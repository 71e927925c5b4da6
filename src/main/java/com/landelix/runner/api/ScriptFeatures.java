/*
 * Names seven script capabilities as plain constants with no string values.
 */
package com.landelix.runner.api;

public enum ScriptFeatures {
    SimpleHttpClient,
    HeadlessBrowser,
    FirefoxBrowser,
    InternetExplorerBrowser,
    ChromeBrowser,
    ImageAnalysis,
    RichClick
}
