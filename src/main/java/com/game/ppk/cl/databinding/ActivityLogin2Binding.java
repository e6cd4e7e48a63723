/*
 * Holds typed references to the eleven child views of the activity_login2 layout and to its
 * ConstraintLayout root, so callers reach them without their own lookups. Callers either call
 * inflate, which inflates the layout and hands the new tree to bind, or call bind directly on a
 * view tree they already have. bind looks up every required ID in a fixed order and builds the
 * object only when all are found. Otherwise it throws, naming the first absent ID. All fields are
 * final, so a binding always refers to the tree it was built from.
 */
package com.game.ppk.cl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.ppk.cl.R;

public final class ActivityLogin2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText accountInputText;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final LinearLayout accountTextLine;

  @NonNull
  public final LinearLayout accountTextLine1;

  @NonNull
  public final Button backBtn;

  @NonNull
  public final LinearLayout buttonLine;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final EditText passwordInputText;

  @NonNull
  public final TextView passwordText;

  @NonNull
  public final LinearLayout passwordTextLine;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private ActivityLogin2Binding(@NonNull ConstraintLayout rootView,
      @NonNull EditText accountInputText, @NonNull TextView accountText,
      @NonNull LinearLayout accountTextLine, @NonNull LinearLayout accountTextLine1,
      @NonNull Button backBtn, @NonNull LinearLayout buttonLine, @NonNull Button loginBtn,
      @NonNull ImageView logo, @NonNull EditText passwordInputText,
      @NonNull TextView passwordText, @NonNull LinearLayout passwordTextLine) {
    this.rootView = rootView;
    this.accountInputText = accountInputText;
    this.accountText = accountText;
    this.accountTextLine = accountTextLine;
    this.accountTextLine1 = accountTextLine1;
    this.backBtn = backBtn;
    this.buttonLine = buttonLine;
    this.loginBtn = loginBtn;
    this.logo = logo;
    this.passwordInputText = passwordInputText;
    this.passwordText = passwordText;
    this.passwordTextLine = passwordTextLine;
  }

  /**
   * Returns the layout's top view, already cast to ConstraintLayout in bind; this is the view to
   * pass to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivityLogin2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach, then adds the root
    // by hand below. parent is still passed so the root's layout params are generated from it.
    View root = inflater.inflate(R.layout.activity_login2, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogin2Binding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the resource ID
    // whose lookup failed.
    int id;
    // Every lookup below breaks out of this block on null, so reaching the return means all eleven
    // views were found.
    missingId: {
      id = R.id.accountInputText;
      EditText accountInputText = ViewBindings.findChildViewById(rootView, id);
      if (accountInputText == null) {
        break missingId;
      }

      id = R.id.accountText;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.accountTextLine;
      LinearLayout accountTextLine = ViewBindings.findChildViewById(rootView, id);
      if (accountTextLine == null) {
        break missingId;
      }

      id = R.id.accountTextLine1;
      LinearLayout accountTextLine1 = ViewBindings.findChildViewById(rootView, id);
      if (accountTextLine1 == null) {
        break missingId;
      }

      id = R.id.backBtn;
      Button backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.buttonLine;
      LinearLayout buttonLine = ViewBindings.findChildViewById(rootView, id);
      if (buttonLine == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.passwordInputText;
      EditText passwordInputText = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputText == null) {
        break missingId;
      }

      id = R.id.passwordText;
      TextView passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.passwordTextLine;
      LinearLayout passwordTextLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextLine == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here instead of the missing-view error.
      return new ActivityLogin2Binding((ConstraintLayout) rootView, accountInputText, accountText,
          accountTextLine, accountTextLine1, backBtn, buttonLine, loginBtn, logo, passwordInputText,
          passwordText, passwordTextLine);
    }
    // Turns the failing numeric ID into its resource name, so a missing loginBtn produces a
    // message naming that entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
