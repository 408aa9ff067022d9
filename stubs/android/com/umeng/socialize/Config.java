// Plain stand-in for Umeng share's Config, which isn't served; only the members this app calls.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    /** The wait dialog a share may show; the stand-in shows none. */
    public static Dialog dialog;
}
