/*
 * Holds the restore screen's seven required views, found by id under a FrameLayout root. inflate
 * creates the tree from R.layout.activity_restore and passes its root to bind. bind looks up
 * btn_next, finished_icon, lv_clouds, message, progress, restore_progress and title in that order,
 * and returns a binding only when all are present. The fields are final and set once in the
 * private constructor, so a binding always points at the views of the tree it was built from.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.alreza.skeletApp.R;
import by.alreza.webview.core.ui.ProgressView;

/**
 * Views of the restore screen, shared by its modes: title and message, the source or device list,
 * the restore progress bar, the finished icon with its next button, and the progress overlay.
 */
public final class ActivityRestoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView finishedIcon;

  @NonNull
  public final RecyclerView lvClouds;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressView progress;

  @NonNull
  public final ProgressBar restoreProgress;

  @NonNull
  public final TextView title;

  private ActivityRestoreBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnNext,
      @NonNull ImageView finishedIcon,
      @NonNull RecyclerView lvClouds,
      @NonNull TextView message,
      @NonNull ProgressView progress,
      @NonNull ProgressBar restoreProgress,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.finishedIcon = finishedIcon;
    this.lvClouds = lvClouds;
    this.message = message;
    this.progress = progress;
    this.restoreProgress = restoreProgress;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which requires parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestoreBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id holding that lookup's id, so the exception names the
    // first absent view. For example, a layout lacking restore_progress fails after five
    // successful lookups, and title is not searched.
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.finished_icon;
      ImageView finishedIcon = ViewBindings.findChildViewById(rootView, id);
      if (finishedIcon == null) {
        break missingId;
      }

      id = R.id.lv_clouds;
      RecyclerView lvClouds = ViewBindings.findChildViewById(rootView, id);
      if (lvClouds == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress;
      // progress is the ProgressView overlay, while the ProgressBar is looked up next under
      // restore_progress. A view of another type under either id would fail the implicit cast with
      // ClassCastException.
      ProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.restore_progress;
      ProgressBar restoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (restoreProgress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven were found; a root that is not a FrameLayout makes this cast
      // throw.
      return new ActivityRestoreBinding((FrameLayout) rootView, btnNext, finishedIcon, lvClouds, message, progress, restoreProgress, title);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
