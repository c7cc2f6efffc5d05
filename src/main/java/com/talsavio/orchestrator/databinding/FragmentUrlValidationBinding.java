/*
 * Binds an inflated LinearLayout root to a logo, a text input layout with its edit text, two inner
 * LinearLayouts and two buttons. bind looks up all seven IDs in a fixed order. The first one that
 * is absent ends the search with a NullPointerException carrying its resource name. The binding
 * holds no state beyond these references, and showing or hiding the progress layout is not done
 * here.
 */
package com.talsavio.orchestrator.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talsavio.orchestrator.R;

/**
 * Typed view references for fragment_url_validation.
 */
public final class FragmentUrlValidationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView titleLogo;

  @NonNull
  public final TextInputLayout urlInputLayout;

  /**
   * The edit text is looked up by its own ID on the root, not through urlInputLayout, so both IDs
   * must be present in the tree.
   */
  @NonNull
  public final TextInputEditText urlInputEditText;

  /**
   * Typed as LinearLayout, so findViewById infers that class. A view of another type under this ID
   * throws ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final LinearLayout savedUrlsLayout;

  @NonNull
  public final LinearLayout verificationProgressLayout;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button uiPathCloudPlatformButton;

  private FragmentUrlValidationBinding(@NonNull LinearLayout rootView, @NonNull ImageView titleLogo, @NonNull TextInputLayout urlInputLayout, @NonNull TextInputEditText urlInputEditText, @NonNull LinearLayout savedUrlsLayout, @NonNull LinearLayout verificationProgressLayout, @NonNull Button nextButton, @NonNull Button uiPathCloudPlatformButton) {
    this.rootView = rootView;
    this.titleLogo = titleLogo;
    this.urlInputLayout = urlInputLayout;
    this.urlInputEditText = urlInputEditText;
    this.savedUrlsLayout = savedUrlsLayout;
    this.verificationProgressLayout = verificationProgressLayout;
    this.nextButton = nextButton;
    this.uiPathCloudPlatformButton = uiPathCloudPlatformButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUrlValidationBinding bind(@NonNull View rootView) {
    // Holds the ID being searched. A layout missing both the edit text and the next button reports
    // only the edit text, because it is checked earlier.
    int id;
    missingId: {
      id = R.id.titleLogo;
      ImageView titleLogo = rootView.findViewById(id);
      if (titleLogo == null) {
        break missingId;
      }

      id = R.id.urlInputLayout;
      TextInputLayout urlInputLayout = rootView.findViewById(id);
      if (urlInputLayout == null) {
        break missingId;
      }

      id = R.id.urlInputEditText;
      TextInputEditText urlInputEditText = rootView.findViewById(id);
      if (urlInputEditText == null) {
        break missingId;
      }

      id = R.id.savedUrlsLayout;
      LinearLayout savedUrlsLayout = rootView.findViewById(id);
      if (savedUrlsLayout == null) {
        break missingId;
      }

      id = R.id.verificationProgressLayout;
      LinearLayout verificationProgressLayout = rootView.findViewById(id);
      if (verificationProgressLayout == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.uiPathCloudPlatformButton;
      Button uiPathCloudPlatformButton = rootView.findViewById(id);
      if (uiPathCloudPlatformButton == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed.
      return new FragmentUrlValidationBinding((LinearLayout) rootView, titleLogo, urlInputLayout, urlInputEditText, savedUrlsLayout, verificationProgressLayout, nextButton, uiPathCloudPlatformButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
