/*
 * A CustomDialog whose body text is fixed in the constructor, so every instance shows the same
 * welcome and data-use notice.
 */
package com.telnenia.baisequality.dialog;

import android.content.Context;

/**
 * 首次启动的使用须知，标题由调用方设置
 */
public class PrivacyDialog extends CustomDialog {

    public PrivacyDialog(Context context) {
        super(context);
        // setMessage is inherited from CustomDialog, and the blank lines made by "\n\n" separate
        // the three paragraphs.
        setMessage("欢迎使用“众包一站式”质量服务平台！\n\n"
                + "我们仅收集为您提供服务所必需的信息，例如登录账号、您提交的业务资料和附件，"
                + "这些信息只用于办理您的业务，不会用于其他用途，也不会提供给第三方。\n\n"
                + "点击“同意”即表示您已阅读并同意以上内容。");
    }
}
