/*
 * Binds MainActivity's tab buttons for ButterKnife: it looks up each view by id, failing if one is
 * missing, stores three of them in the activity's fields and installs debounced click listeners
 * that forward to MainActivity.onClick. It keeps the views so unbind can remove the listeners and
 * clear the fields; a second unbind throws IllegalStateException.
 */
package com.telnenia.baisequality;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View indexView;
  private View smallVideoView;
  private View meView;
  private View industrialCircleView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so all four ids must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.index, "field 'index' and method 'onClick'");
    target.index = Utils.castView(view, R.id.index, "field 'index'", RadioButton.class);
    indexView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not switch pages
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.small_video, "field 'small_video' and method 'onClick'");
    target.small_video = Utils.castView(view, R.id.small_video, "field 'small_video'", RadioButton.class);
    smallVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me, "field 'me' and method 'onClick'");
    target.me = Utils.castView(view, R.id.me, "field 'me'", RadioButton.class);
    meView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // industrial_circle gets only a click listener and no field assignment; MainActivity looks
    // that button up itself in init.
    view = Utils.findRequiredView(source, R.id.industrial_circle, "method 'onClick'");
    industrialCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent, which makes a repeated call throw.
    this.target = null;

    target.index = null;
    target.small_video = null;
    target.me = null;

    indexView.setOnClickListener(null);
    indexView = null;
    smallVideoView.setOnClickListener(null);
    smallVideoView = null;
    meView.setOnClickListener(null);
    meView = null;
    industrialCircleView.setOnClickListener(null);
    industrialCircleView = null;
  }
}
