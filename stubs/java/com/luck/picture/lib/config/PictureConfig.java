// Stand-in for PictureSelector's PictureConfig: the selection mode the app asks for.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Several images may be ticked; any other mode allows one. */
    public static final int MULTIPLE = 2;
}
