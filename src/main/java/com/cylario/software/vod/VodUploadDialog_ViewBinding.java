/*
 * Binds the upload dialog's layout views to its fields and routes clicks on its three buttons to
 * onViewClicked; unbind undoes both. ButterKnife.bind in the dialog finds this class by its name,
 * and the dialog's onDestroyView calls unbind.
 */
package com.cylario.software.vod;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylario.software.R;

public class VodUploadDialog_ViewBinding implements Unbinder {
  private VodUploadDialog target;

  private View cancelView;
  private View cancelAgainView;
  private View continueUploadView;

  @UiThread
  public VodUploadDialog_ViewBinding(final VodUploadDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tv_fileName = Utils.findRequiredViewAsType(source, R.id.fileName, "field 'tv_fileName'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    // Clickable views are kept so that unbind can detach their listeners.
    cancelView = view;
    // The debouncing listener ignores a click that follows another before the main thread runs its
    // next posted task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cancel_again_layout = Utils.findRequiredViewAsType(source, R.id.cancel_again_layout, "field 'cancel_again_layout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_again, "field 'cancel_again' and method 'onViewClicked'");
    target.cancel_again = Utils.castView(view, R.id.cancel_again, "field 'cancel_again'", TextView.class);
    cancelAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_upload, "field 'continue_upload' and method 'onViewClicked'");
    target.continue_upload = Utils.castView(view, R.id.continue_upload, "field 'continue_upload'", TextView.class);
    continueUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VodUploadDialog target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are cleared, any dialog code that touches a view after onDestroyView meets null.
    target.tv_fileName = null;
    target.progress = null;
    target.cancel = null;
    target.cancel_again_layout = null;
    target.cancel_again = null;
    target.continue_upload = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    cancelAgainView.setOnClickListener(null);
    cancelAgainView = null;
    continueUploadView.setOnClickListener(null);
    continueUploadView = null;
  }
}
