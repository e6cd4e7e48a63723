/*
 * Same shape as the label binding but loading a different layout resource: a LinearLayout root
 * with one TextView at tv_text. Both classes look up the same R.id.tv_text and cast the root the
 * same way. So bind of either class accepts any tree whose root is a LinearLayout containing a
 * TextView at tv_text.
 */
package com.game.ppk.cl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.ppk.cl.R;

public final class PokeComGamePpkFillerActivityTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private PokeComGamePpkFillerActivityTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PokeComGamePpkFillerActivityTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PokeComGamePpkFillerActivityTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this line ties the class to its layout resource; attaching, when requested, happens
    // through addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.poke_com_game_ppk_azxxbx23_activity_lxtanc2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PokeComGamePpkFillerActivityTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The one required ID; a null result breaks to the exception below.
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new PokeComGamePpkFillerActivityTextBinding((LinearLayout) rootView, tvText);
    }
    // id can only be tv_text here, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
