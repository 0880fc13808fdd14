/*
 * Fills WebViewActivity's toolbar, progress and webView fields from its view tree and routes
 * clicks on the root view to its onClick. unbind undoes both and may only run once.
 */
package com.telnenia.baisequality.activity.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarH5View;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View viewSource;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or has the wrong type, and names the field
    // in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarH5View.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    viewSource = source;
    // The debouncing listener ignores clicks that arrive in rapid succession.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progress = null;
    target.webView = null;

    // Removing the listener stops the root view from holding a reference to the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
