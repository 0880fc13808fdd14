// Stand-in for PictureSelector's PictureMimeType: the media kind to pick (the gallery holds only images).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
