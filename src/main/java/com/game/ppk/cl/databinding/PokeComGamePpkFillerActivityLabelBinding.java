/*
 * Binds a LinearLayout-rooted layout holding one TextView at tv_text. The layout resource's name
 * differs from the class name, so only the inflate call ties the two together. inflate builds the
 * tree and passes it to bind, which checks for tv_text and throws with its name if absent.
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

public final class PokeComGamePpkFillerActivityLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private PokeComGamePpkFillerActivityLabelBinding(@NonNull LinearLayout rootView,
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
  public static PokeComGamePpkFillerActivityLabelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PokeComGamePpkFillerActivityLabelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // This resource is what inflate loads. bind itself works on any tree with a LinearLayout root
    // and a TextView at tv_text.
    View root = inflater.inflate(R.layout.poke_com_game_ppk_azxxbx23_activity_qsxlna0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PokeComGamePpkFillerActivityLabelBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup, so a failure here always reports tv_text.
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new PokeComGamePpkFillerActivityLabelBinding((LinearLayout) rootView, tvText);
    }
    // getResourceName maps the failed ID to its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
