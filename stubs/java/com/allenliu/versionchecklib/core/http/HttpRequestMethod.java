// Stand-in for versionchecklib's HttpRequestMethod: POSTJSON, the only method the app uses.
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    POSTJSON
}
