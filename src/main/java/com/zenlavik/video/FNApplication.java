/*
 * Adds no members, so every behaviour is inherited unchanged from its superclass.
 */
package com.zenlavik.video;

import org.videolan.vlc.c;

public class FNApplication extends c {
}
