/*
 * Dialog whose setters only store text and listeners, then call refresh, which copies them onto
 * the views once onCreate has found them. Setters may run before or after show: earlier values
 * wait in the fields and are applied by onCreate's own refresh. Each text view is hidden while its
 * text is empty, and each button also needs a listener.
 */
package com.telnenia.baisequality.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telnenia.baisequality.R;

/**
 * 提示对话框：标题、内容、确定/取消按钮。标题、内容为空时隐藏，按钮只在设置了文字和监听后显示。
 */
public class CustomDialog extends Dialog {
    private final int layoutId;
    private TextView tv_title, tv_message, tv_yes, tv_no;
    private CharSequence titleStr, messageStr;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public CustomDialog(Context context) {
        this(context, R.layout.dialog_custom);
    }

    /**
     * A subclass layout must have the tv_title, tv_message, tv_yes and tv_no ids, since onCreate
     * looks them up and uses them unconditionally.
     */
    protected CustomDialog(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        yesStr = text;
        yesOnclickListener = listener;
        refresh();
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        noStr = text;
        noOnclickListener = listener;
        refresh();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleStr = title;
        refresh();
    }

    public void setMessage(CharSequence message) {
        messageStr = message;
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);
        tv_yes = findViewById(R.id.tv_yes);
        tv_no = findViewById(R.id.tv_no);
        // The clicks read the listener fields at click time, so a listener set later is the one
        // called.
        tv_yes.setOnClickListener(v -> yesOnclickListener.onYesClick());
        tv_no.setOnClickListener(v -> noOnclickListener.onNoClick());
        refresh();
    }

    private void refresh() {
        // Before onCreate the views are still null; the stored values are applied when onCreate
        // calls refresh.
        if (tv_title == null) {
            return;
        }
        show(tv_title, titleStr);
        show(tv_message, messageStr);
        // Example: setYesOnclickListener with the text OK and a null listener leaves the yes
        // button hidden, because the text is shown only together with a listener.
        show(tv_yes, yesOnclickListener == null ? null : yesStr);
        show(tv_no, noOnclickListener == null ? null : noStr);
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
