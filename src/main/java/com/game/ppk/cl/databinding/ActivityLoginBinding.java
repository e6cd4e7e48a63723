/*
 * Gives typed access to the seven child views of the activity_login layout and to its
 * ConstraintLayout root, among them a Google Play services SignInButton alongside plain Buttons.
 * inflate builds the view tree from the layout resource and hands it to bind, and bind can also be
 * called on an existing tree. bind resolves the IDs one at a time and throws as soon as one is
 * absent, so a binding exists only when all seven views were found.
 */
package com.game.ppk.cl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.ppk.cl.R;
import com.google.android.gms.common.SignInButton;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button facebookBtn;

  @NonNull
  public final SignInButton googleBtn;

  @NonNull
  public final Button guestBtn;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button platBtn;

  @NonNull
  public final Button testLoginButton;

  @NonNull
  public final TextView tv;

  /**
   * Only bind calls this, after checking each view, so no field can be null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button facebookBtn,
      @NonNull SignInButton googleBtn, @NonNull Button guestBtn, @NonNull ImageView logo,
      @NonNull Button platBtn, @NonNull Button testLoginButton, @NonNull TextView tv) {
    this.rootView = rootView;
    this.facebookBtn = facebookBtn;
    this.googleBtn = googleBtn;
    this.guestBtn = guestBtn;
    this.logo = logo;
    this.platBtn = platBtn;
    this.testLoginButton = testLoginButton;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached and added with addView afterwards when attachToParent is
   * true, which requires a non-null parent.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried so the failure path after the block can report which view was
    // missing.
    int id;
    missingId: {
      id = R.id.facebookBtn;
      Button facebookBtn = ViewBindings.findChildViewById(rootView, id);
      if (facebookBtn == null) {
        break missingId;
      }

      id = R.id.googleBtn;
      // The generic lookup casts whatever view has this ID to SignInButton at the assignment. A
      // different widget type at this ID fails with ClassCastException, not with the missing-view
      // message.
      SignInButton googleBtn = ViewBindings.findChildViewById(rootView, id);
      if (googleBtn == null) {
        break missingId;
      }

      id = R.id.guestBtn;
      Button guestBtn = ViewBindings.findChildViewById(rootView, id);
      if (guestBtn == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.platBtn;
      Button platBtn = ViewBindings.findChildViewById(rootView, id);
      if (platBtn == null) {
        break missingId;
      }

      id = R.id.testLoginButton;
      Button testLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (testLoginButton == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, facebookBtn, googleBtn, guestBtn,
          logo, platBtn, testLoginButton, tv);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
