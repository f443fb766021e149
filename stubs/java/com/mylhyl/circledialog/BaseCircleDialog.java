/*
 * Stand-in for CircleDialog's base dialog (not served here): a DialogFragment whose view comes
 * from a(), placed by the gravity and the share of the screen's width that it is given.
 */
package com.mylhyl.circledialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseCircleDialog extends DialogFragment {

    private boolean dimEnabled = true;
    private int gravity = Gravity.CENTER;
    private float width = 0.9f;

    public abstract View a(Context context, LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(getActivity(), inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(gravity);
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!dimEnabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void a(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }

    public void a(int gravity) {
        this.gravity = gravity;
    }

    public void a(float width) {
        this.width = width;
    }

    public final Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }
}
