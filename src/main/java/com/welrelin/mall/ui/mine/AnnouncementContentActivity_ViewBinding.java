/*
 * Assigns AnnouncementContentActivity's two text views by id from the inflated layout and nulls
 * them again on unbind. A missing id throws during lookup, and a second unbind throws
 * IllegalStateException.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class AnnouncementContentActivity_ViewBinding implements Unbinder {
  private AnnouncementContentActivity target;

  public AnnouncementContentActivity_ViewBinding(AnnouncementContentActivity target, View source) {
    this.target = target;

    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.createTime_tv, "field 'createTimeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AnnouncementContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createTimeTv = null;
    target.contentTv = null;
  }
}
