/*
 * Binds Tab2Frament's eleven view fields from its layout and sends clicks from eight of them to
 * the fragment's onClick. Three views (iv, ivtitle, line) are only looked up and cast. Each of the
 * other eight is looked up, cast into its field, kept in a matching ClickView field and given a
 * debouncing click listener. unbind reverses all of this exactly once: it clears the fragment's
 * fields, removes each listener and drops the stored views, so the binding no longer holds the old
 * layout.
 */
package com.sydevo.ba.ship.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bounce.fly.video.R;

public class Tab2Frament_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
   */
  private Tab2Frament target;

  /**
   * One stored view per click binding, needed because unbind must reach the same view objects to
   * clear their listeners.
   */
  private View iv1ClickView;
  private View tv1ClickView;
  private View iv2ClickView;
  private View tv2ClickView;
  private View iv3ClickView;
  private View tv3ClickView;
  private View iv4ClickView;
  private View tv4ClickView;

  public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one call. It throws if the id is missing or the
    // view has another type. These three views get no listener.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.ivtitle = Utils.findRequiredViewAsType(source, com.sydevo.ba.ship.R.id.ivtitle, "field 'ivtitle'", ImageView.class);
    target.line = Utils.findRequiredViewAsType(source, com.sydevo.ba.ship.R.id.line, "field 'line'", ImageView.class);
    // The description names both the field and the method, so a missing view reports both bindings
    // in the error text.
    view = Utils.findRequiredView(source, com.sydevo.ba.ship.R.id.iv1, "field 'iv1' and method 'onClick'");
    target.iv1 = Utils.castView(view, com.sydevo.ba.ship.R.id.iv1, "field 'iv1'", ImageView.class);
    iv1ClickView = view;
    // Each listener forwards the tapped view itself, which lets onClick choose the picker type by
    // view id. The debounce ignores quick repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.sydevo.ba.ship.R.id.tv1, "field 'tv1' and method 'onClick'");
    target.tv1 = Utils.castView(view, com.sydevo.ba.ship.R.id.tv1, "field 'tv1'", TextView.class);
    tv1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.sydevo.ba.ship.R.id.iv2, "field 'iv2' and method 'onClick'");
    target.iv2 = Utils.castView(view, com.sydevo.ba.ship.R.id.iv2, "field 'iv2'", ImageView.class);
    iv2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.sydevo.ba.ship.R.id.tv2, "field 'tv2' and method 'onClick'");
    target.tv2 = Utils.castView(view, com.sydevo.ba.ship.R.id.tv2, "field 'tv2'", TextView.class);
    tv2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.sydevo.ba.ship.R.id.iv3, "field 'iv3' and method 'onClick'");
    target.iv3 = Utils.castView(view, com.sydevo.ba.ship.R.id.iv3, "field 'iv3'", ImageView.class);
    iv3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.sydevo.ba.ship.R.id.tv3, "field 'tv3' and method 'onClick'");
    target.tv3 = Utils.castView(view, com.sydevo.ba.ship.R.id.tv3, "field 'tv3'", TextView.class);
    tv3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.sydevo.ba.ship.R.id.iv4, "field 'iv4' and method 'onClick'");
    target.iv4 = Utils.castView(view, com.sydevo.ba.ship.R.id.iv4, "field 'iv4'", ImageView.class);
    iv4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.sydevo.ba.ship.R.id.tv4, "field 'tv4' and method 'onClick'");
    target.tv4 = Utils.castView(view, com.sydevo.ba.ship.R.id.tv4, "field 'tv4'", TextView.class);
    tv4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Tab2Frament target = this.target;
    // Calling unbind twice throws here rather than reaching the nulled ClickView fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's hold on the old views; any later read of these fields in the
    // fragment sees null.
    target.iv = null;
    target.ivtitle = null;
    target.line = null;
    target.iv1 = null;
    target.tv1 = null;
    target.iv2 = null;
    target.tv2 = null;
    target.iv3 = null;
    target.tv3 = null;
    target.iv4 = null;
    target.tv4 = null;

    // Each anonymous listener captures the fragment, so removing the listeners breaks the link
    // from the views back to it.
    iv1ClickView.setOnClickListener(null);
    iv1ClickView = null;
    tv1ClickView.setOnClickListener(null);
    tv1ClickView = null;
    iv2ClickView.setOnClickListener(null);
    iv2ClickView = null;
    tv2ClickView.setOnClickListener(null);
    tv2ClickView = null;
    iv3ClickView.setOnClickListener(null);
    iv3ClickView = null;
    tv3ClickView.setOnClickListener(null);
    tv3ClickView = null;
    iv4ClickView.setOnClickListener(null);
    iv4ClickView = null;
    tv4ClickView.setOnClickListener(null);
    tv4ClickView = null;
  }
}
