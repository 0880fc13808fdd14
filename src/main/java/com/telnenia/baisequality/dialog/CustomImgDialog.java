/*
 * Dialog that shows one image, loaded by Glide from the address given to setTitle; the image view
 * is built in code, and a tap on it dismisses the dialog.
 */
package com.telnenia.baisequality.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 显示图片的对话框，setTitle 传入的是图片地址；点击图片关闭
 */
public class CustomImgDialog extends Dialog {
    private String url;

    public CustomImgDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stores the address, which onCreate loads once, so setTitle must come before the
        // dialog is first shown. A null title becomes the text null through String.valueOf.
        url = String.valueOf(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setMinimumWidth(200);
        imageView.setMinimumHeight(200);
        imageView.setBackgroundColor(0xFFEEEEEE);
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView);
        Glide.with(getContext()).load(url).into(imageView);
    }
}
