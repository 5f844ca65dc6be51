/*
 * Looks up the header view's nine child views inside a source view, stores them in the target's
 * fields, and clears those fields again on unbind. The one-argument constructor uses the target
 * itself as the source, so the header must already hold its inflated children when the binding is
 * built.
 */
package hy.sohu.com.app.circle.teamup.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.avatar.HyAvatarView;

public final class TeamUpDetailHeadView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here marks the binding as already cleared.
   */
  private TeamUpDetailHeadView target;

  @UiThread
  public TeamUpDetailHeadView_ViewBinding(TeamUpDetailHeadView target) {
    // The header searches its own hierarchy, so its layout has to be inflated before this
    // constructor runs.
    this(target, target);
  }

  @UiThread
  public TeamUpDetailHeadView_ViewBinding(TeamUpDetailHeadView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the
    // found view is not of the given class, so a layout mismatch fails here instead of leaving a
    // null field.
    target.ivAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatarView'", HyAvatarView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", RecyclerView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvOperation = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_operation, "field 'tvOperation'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamUpDetailHeadView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the header's view fields are null, so any header code still running must not
    // touch them.
    target.ivAvatarView = null;
    target.tvName = null;
    target.tvStartTime = null;
    target.tvContent = null;
    target.tvProgress = null;
    target.rvPhoto = null;
    target.rvMember = null;
    target.tvEndTime = null;
    target.tvOperation = null;
  }
}
