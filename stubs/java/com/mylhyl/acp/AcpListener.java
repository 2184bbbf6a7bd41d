// Stand-in for the Acp permission library: the outcome of a request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    /** permissions: the ones the user refused. */
    void onDenied(List<String> permissions);
}
