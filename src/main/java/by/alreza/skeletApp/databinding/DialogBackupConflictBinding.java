/*
 * Holds the root ConstraintLayout and five text views of the dialog_backup_conflict layout:
 * cancel, restore-backup and update-backup buttons, a message and a title. inflate creates the
 * layout and hands its root to bind. bind looks up each view by id in that order and throws
 * NullPointerException naming the first one missing, so callers get either a fully populated
 * binding or an exception.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.alreza.skeletApp.R;

public final class DialogBackupConflictBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonRestoreBackup;

  @NonNull
  public final TextView buttonUpdateBackup;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private DialogBackupConflictBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonRestoreBackup,
      @NonNull TextView buttonUpdateBackup, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonRestoreBackup = buttonRestoreBackup;
    this.buttonUpdateBackup = buttonUpdateBackup;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackupConflictBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the dialog root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackupConflictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that root is the dialog's own view. A true attachToParent
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_backup_conflict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackupConflictBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id pointing at the missing view. The
    // exception then names that view by its resource name.
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_restore_backup;
      TextView buttonRestoreBackup = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestoreBackup == null) {
        break missingId;
      }

      id = R.id.button_update_backup;
      TextView buttonUpdateBackup = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateBackup == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root fails the cast.
      return new DialogBackupConflictBinding((ConstraintLayout) rootView, buttonCancel,
          buttonRestoreBackup, buttonUpdateBackup, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
