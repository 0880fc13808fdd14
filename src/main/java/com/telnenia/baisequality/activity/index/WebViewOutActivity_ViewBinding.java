/*
 * Connects WebViewOutActivity's toolbar, progress and webView fields to the views with matching
 * ids under a root view, which is the window's decor view unless one is given, and clears them
 * again on unbind.
 */
package com.telnenia.baisequality.activity.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarH5View;

public class WebViewOutActivity_ViewBinding implements Unbinder {
  private WebViewOutActivity target;

  @UiThread
  public WebViewOutActivity_ViewBinding(WebViewOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewOutActivity_ViewBinding(WebViewOutActivity target, View source) {
    this.target = target;

    // The required lookups throw, naming the quoted field, when an id is absent or of the wrong
    // type, so binding fails at once instead of leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarH5View.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewOutActivity target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progress = null;
    target.webView = null;
  }
}
