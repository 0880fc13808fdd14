// Stand-in for the PictureSelector library's PictureSelector: collects the gallery settings, opens
// PictureSelectorActivity for a result and reads the picked images back from the result Intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String THEME = "theme", MAX = "max", MIN = "min", SPAN = "span", MODE = "mode", GIF = "gif",
            PICKED = "picked";
    private final Activity activity;
    private final Intent intent;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class).putStringArrayListExtra(PICKED, new ArrayList<>());
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The gallery holds images only, the one kind the app asks for. */
    public PictureSelector openGallery(int mimeType) {
        // mimeType is ignored and the selector itself is returned, while the library's openGallery
        // returns a separate PictureSelectionModel that holds these settings.
        return this;
    }

    public PictureSelector theme(int themeStyleId) {
        intent.putExtra(THEME, themeStyleId);
        return this;
    }

    public PictureSelector maxSelectNum(int n) {
        intent.putExtra(MAX, n);
        return this;
    }

    public PictureSelector minSelectNum(int n) {
        intent.putExtra(MIN, n);
        return this;
    }

    public PictureSelector imageSpanCount(int n) {
        intent.putExtra(SPAN, n);
        return this;
    }

    public PictureSelector selectionMode(int mode) {
        intent.putExtra(MODE, mode);
        return this;
    }

    public PictureSelector isGif(boolean gif) {
        intent.putExtra(GIF, gif);
        return this;
    }

    /** Images ticked from the start. */
    public PictureSelector selectionMedia(List<LocalMedia> media) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia m : media) paths.add(m.getPath());
        intent.putStringArrayListExtra(PICKED, paths);
        return this;
    }

    // Preview, camera, crop, compression, thumbnail size and sound are not part of this gallery:
    // their settings are taken and change nothing.
    public PictureSelector previewImage(boolean b) { return this; }
    public PictureSelector previewVideo(boolean b) { return this; }
    public PictureSelector enablePreviewAudio(boolean b) { return this; }
    public PictureSelector isCamera(boolean b) { return this; }
    public PictureSelector isZoomAnim(boolean b) { return this; }
    public PictureSelector enableCrop(boolean b) { return this; }
    public PictureSelector compress(boolean b) { return this; }
    public PictureSelector synOrAsy(boolean b) { return this; }
    public PictureSelector glideOverride(int width, int height) { return this; }
    public PictureSelector withAspectRatio(int x, int y) { return this; }
    public PictureSelector hideBottomControls(boolean b) { return this; }
    public PictureSelector freeStyleCropEnabled(boolean b) { return this; }
    public PictureSelector circleDimmedLayer(boolean b) { return this; }
    public PictureSelector showCropFrame(boolean b) { return this; }
    public PictureSelector showCropGrid(boolean b) { return this; }
    public PictureSelector openClickSound(boolean b) { return this; }
    public PictureSelector minimumCompressSize(int kb) { return this; }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> media = new ArrayList<>();
        // A null data Intent throws NullPointerException here, where the library returns an empty
        // list.
        for (String path : data.getStringArrayListExtra(PICKED)) media.add(new LocalMedia(path));
        return media;
    }
}
