/*
 * Binds MineFragment's annotated view fields and its onClick method to views in the fragment's
 * root view, and undoes that binding in unbind. The constructor looks up each required view by id
 * and casts it into the matching target field. Each of the eight clickable views gets a
 * DebouncingOnClickListener that forwards to target.onClick. Those views are also kept in this
 * object so unbind can remove their listeners. unbind clears target first, so calling it a second
 * time throws.
 */
package com.telnenia.baisequality.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * These click-source views are held only so unbind can take their listeners off again.
   */
  private View tvUsernameView;
  private View layoutOpinionView;
  private View layoutSettingView;
  private View layoutMessageView;
  private View tvBusinessView;
  private View tvConsultationView;
  private View tvTrademarkView;
  private View tvCollectionView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and puts the
    // quoted description in the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.iv_headPhoto = Utils.findRequiredViewAsType(source, R.id.iv_headPhoto, "field 'iv_headPhoto'", ImageView.class);
    // tv_username is both a field and a click source, so it is found once, cast into the field,
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tv_username' and method 'onClick'");
    target.tv_username = Utils.castView(view, R.id.tv_username, "field 'tv_username'", TextView.class);
    tvUsernameView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // reset has run, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_enterpriseName = Utils.findRequiredViewAsType(source, R.id.tv_enterpriseName, "field 'tv_enterpriseName'", TextView.class);
    target.tv_enterpriseAddress = Utils.findRequiredViewAsType(source, R.id.tv_enterpriseAddress, "field 'tv_enterpriseAddress'", TextView.class);
    // The opinion row is only a click source, so it is stored here and not in any target field.
    view = Utils.findRequiredView(source, R.id.layout_opinion, "method 'onClick'");
    layoutOpinionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onClick'");
    layoutSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_message, "method 'onClick'");
    layoutMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_business, "method 'onClick'");
    tvBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consultation, "method 'onClick'");
    tvConsultationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trademark, "method 'onClick'");
    tvTrademarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collection, "method 'onClick'");
    tvCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Clearing target before anything else makes a second unbind fail fast and leave the fields
    // untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_mobile = null;
    target.iv_headPhoto = null;
    target.tv_username = null;
    target.tv_enterpriseName = null;
    target.tv_enterpriseAddress = null;

    // Removing each listener stops a view that outlives the binding from calling back into the
    // fragment.
    tvUsernameView.setOnClickListener(null);
    tvUsernameView = null;
    layoutOpinionView.setOnClickListener(null);
    layoutOpinionView = null;
    layoutSettingView.setOnClickListener(null);
    layoutSettingView = null;
    layoutMessageView.setOnClickListener(null);
    layoutMessageView = null;
    tvBusinessView.setOnClickListener(null);
    tvBusinessView = null;
    tvConsultationView.setOnClickListener(null);
    tvConsultationView = null;
    tvTrademarkView.setOnClickListener(null);
    tvTrademarkView = null;
    tvCollectionView.setOnClickListener(null);
    tvCollectionView = null;
  }
}
