// Plain stand-in for the Baidu LBS key-check listener, which isn't served; only the members this app calls.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
    /** status 0 means the key was accepted. */
    void onAuthResult(int status, String message);
}
