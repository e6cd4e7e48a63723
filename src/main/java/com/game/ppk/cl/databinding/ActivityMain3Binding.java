/*
 * Binds the activity_main3 layout, whose root is a RelativeLayout, exposing a LinearLayout, a
 * TextView and a HorizontalProgressBar from app.widget. The two inflate overloads create the tree
 * and delegate to bind. bind looks up the three IDs in order and either returns a fully populated
 * binding or throws naming the first missing ID.
 */
package com.game.ppk.cl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.ppk.cl.R;

import app.widget.HorizontalProgressBar;

public final class ActivityMain3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView infoTv;

  /**
   * Typed as the project's own HorizontalProgressBar, so the view at this ID in the layout must be
   * that class or a subclass for the lookup's cast to succeed.
   */
  @NonNull
  public final HorizontalProgressBar progressBar;

  private ActivityMain3Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout infoLayout,
      @NonNull TextView infoTv, @NonNull HorizontalProgressBar progressBar) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.infoTv = infoTv;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; when attachToParent is true, the root is added to parent by addView
    // below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_main3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain3Binding bind(@NonNull View rootView) {
    int id;
    // Lookup order is infoLayout, infoTv, progressBar; the first null ends the block and fixes
    // which ID is reported.
    missingId: {
      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.infoTv;
      TextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      HorizontalProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout, unlike the
      // ConstraintLayout roots of the login layouts.
      return new ActivityMain3Binding((RelativeLayout) rootView, infoLayout, infoTv, progressBar);
    }
    // id still holds the ID that broke out of the block, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
