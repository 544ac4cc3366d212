/*
 * Wraps the backup screen's layout and exposes its seven required children as final fields.
 * Inflation from R.layout.activity_backup ends in bind, which searches the root for each id in
 * field order. It builds the binding only when all seven are found; the first one absent stops the
 * search with a NullPointerException naming its resource.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.alreza.skeletApp.R;
import by.alreza.webview.core.ui.ProgressView;

/**
 * Views of the backup settings screen: the dismissable info panel, the Drive source list, the
 * mobile-data switch, the save-on-device button, the anchor of the more menu and the progress
 * overlay.
 */
public final class ActivityBackupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backupInfo;

  @NonNull
  public final ImageView btnBackupInfoClose;

  @NonNull
  public final TextView btnDownloadBackup;

  @NonNull
  public final SwitchCompat btnMobileBackup;

  @NonNull
  public final RecyclerView lvClouds;

  @NonNull
  public final View menuAnchor;

  @NonNull
  public final ProgressView progress;

  private ActivityBackupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backupInfo,
      @NonNull ImageView btnBackupInfoClose,
      @NonNull TextView btnDownloadBackup,
      @NonNull SwitchCompat btnMobileBackup,
      @NonNull RecyclerView lvClouds,
      @NonNull View menuAnchor,
      @NonNull ProgressView progress) {
    this.rootView = rootView;
    this.backupInfo = backupInfo;
    this.btnBackupInfoClose = btnBackupInfoClose;
    this.btnDownloadBackup = btnDownloadBackup;
    this.btnMobileBackup = btnMobileBackup;
    this.lvClouds = lvClouds;
    this.menuAnchor = menuAnchor;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: there is no parent, so the root gets no layout params from one and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching in one place; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error after it, with id still
    // set to that lookup's id. For example, a layout without btn_mobile_backup fails after three
    // successful lookups and never searches for lv_clouds, menu_anchor or progress.
    missingId: {
      id = R.id.backup_info;
      LinearLayout backupInfo = ViewBindings.findChildViewById(rootView, id);
      if (backupInfo == null) {
        break missingId;
      }

      id = R.id.btn_backup_info_close;
      ImageView btnBackupInfoClose = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupInfoClose == null) {
        break missingId;
      }

      id = R.id.btn_download_backup;
      TextView btnDownloadBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadBackup == null) {
        break missingId;
      }

      id = R.id.btn_mobile_backup;
      SwitchCompat btnMobileBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnMobileBackup == null) {
        break missingId;
      }

      id = R.id.lv_clouds;
      RecyclerView lvClouds = ViewBindings.findChildViewById(rootView, id);
      if (lvClouds == null) {
        break missingId;
      }

      id = R.id.menu_anchor;
      // menuAnchor is typed as a plain View, so any view type carrying this id satisfies the
      // lookup.
      View menuAnchor = ViewBindings.findChildViewById(rootView, id);
      if (menuAnchor == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all seven children were found; the root must be a FrameLayout or the
      // cast throws.
      return new ActivityBackupBinding((FrameLayout) rootView, backupInfo, btnBackupInfoClose, btnDownloadBackup, btnMobileBackup, lvClouds, menuAnchor, progress);
    }
    // getResourceName returns the full package:type/entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
