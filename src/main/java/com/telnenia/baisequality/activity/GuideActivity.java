/*
 * Shows a launch screen and then replaces itself with MainActivity. On first launch, a terms
 * dialog that cannot be cancelled must be accepted before the delayed jump is scheduled. Declining
 * closes the screen, and acceptance is stored through AppConfigUtil so later launches schedule the
 * jump straight away. Tapping the seconds label skips the wait; the pending jump lives in the
 * shared handler, which go and onDestroy both clear.
 */
package com.telnenia.baisequality.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.telnenia.baisequality.MainActivity;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.dialog.PrivacyDialog;
import com.telnenia.baisequality.utils.AppConfigUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends Activity implements View.OnClickListener {

    /**
     * Milliseconds between agreement (or launch, if already agreed) and the jump to MainActivity.
     */
    private int mAppLaunchTime = 2100;
    private TextView mTextSeconds;

    Drawable mDrawable;
    boolean isSetDrawable;
    Timer timer = new Timer();
    Handler handler = new Handler();
    /**
     * Seconds left on the skip label, counted down once per task run.
     */
    int recLen = 3;
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                // UI thread
                @Override
                public void run() {
                    // Starting from 3, successive runs show 3, 2, 1 and 0, and the fifth run calls
                    // go. The label only changes while mDrawable is non-null.
                    if (recLen < 0) {
                        go();
                    } else {
                        if (mDrawable != null) {
                            if (isSetDrawable == false) {
                                isSetDrawable = true;
                            }
                            mTextSeconds.setText("跳过 " + recLen);
                        }
                    }
                    recLen--;
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mTextSeconds = (TextView) findViewById(R.id.textSeconds);
        mTextSeconds.setOnClickListener(this);
        postDelayed(mAppLaunchTime);
    }

    private void postDelayed(final int delay) {
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.setTitle("使用须知");
        privacyDialog.setNoOnclickListener("退出", new PrivacyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                privacyDialog.dismiss();
                finish();
            }
        });
        privacyDialog.setYesOnclickListener("同意", new PrivacyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Saved before dismissing, so the next launch takes the already-agreed branch and
                // skips the dialog.
                AppConfigUtil.setIsAgree(GuideActivity.this, true);
                privacyDialog.dismiss();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpActivity();
                    }
                }, delay);
            }
        });
        // The back key cannot dismiss it, so the user has to pick one of the two buttons.
        privacyDialog.setCancelable(false);
        if (!AppConfigUtil.getIsAgree(this)) {
            privacyDialog.show();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpActivity();
                }
            }, delay);
        }
    }

    private void jumpActivity() {
        // Reusing the launching intent carries its action and extras over to MainActivity, and
        // finish removes this screen from the back stack.
        Intent mIntent = getIntent();
        mIntent.setClass(GuideActivity.this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a still-pending jump so that MainActivity is not started after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        go();
    }

    /**
     * 跳转
     */
    private void go() {
        // Cancels the scheduled jump first; otherwise a skip would be followed by a second
        // jumpActivity when the delay expires.
        handler.removeCallbacksAndMessages(null);
        jumpActivity();
        timer.cancel();
        mTextSeconds.setVisibility(View.GONE);
    }

}
