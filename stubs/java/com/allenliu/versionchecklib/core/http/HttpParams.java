// Stand-in for versionchecklib's HttpParams: the request parameters, sent as a JSON object.
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, Object> {
}
