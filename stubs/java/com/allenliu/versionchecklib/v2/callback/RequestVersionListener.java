// Stand-in for versionchecklib v2's RequestVersionListener: gets the version response, may ask for an update dialog.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    /** Returns the dialog to show, or null for none. */
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
