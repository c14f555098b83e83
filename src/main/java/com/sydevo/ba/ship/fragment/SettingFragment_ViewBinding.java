/*
 * Wires a SettingFragment to its inflated layout. The constructor looks up four views in source,
 * stores one of them in the fragment's qib_user_notice field, and routes clicks on all four to the
 * fragment's viewClick. The click views are kept so that unbind can detach their listeners and
 * drop the references. unbind may run only once.
 */
package com.sydevo.ba.ship.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevo.ba.ship.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private SettingFragment target;

  /**
   * Kept only so that unbind can remove the listener set on each of these views.
   */
  private View qibUserNoticeClickView;
  private View feedbackClickView;
  private View policyClickView;
  private View layoutPrivacyClickView;

  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so a layout without this view
    // fails at bind time.
    view = Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    target.qib_user_notice = Utils.castView(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    qibUserNoticeClickView = view;
    // The debouncing listener ignores rapid repeat taps. Each tap that passes goes to viewClick
    // with the tapped view, so viewClick tells the four views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    policyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    layoutPrivacyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind fails here instead of reaching the already-nulled click view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qib_user_notice = null;

    qibUserNoticeClickView.setOnClickListener(null);
    qibUserNoticeClickView = null;
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    policyClickView.setOnClickListener(null);
    policyClickView = null;
    layoutPrivacyClickView.setOnClickListener(null);
    layoutPrivacyClickView = null;
  }
}
