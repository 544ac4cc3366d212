/*
 * Posts a local notification saying the backup archive was downloaded, and tapping it opens the
 * system downloads list. It builds a single notification with a fixed id, so a repeat call
 * replaces the earlier one instead of stacking. On API 33 and newer it first checks the
 * notification permission and falls back to a toast when it is missing.
 */
package by.alreza.skeletApp.medcard.common.manager

import android.Manifest
import android.app.DownloadManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.backup.repo.ZIP_FILENAME

private const val BACKUP_DOWNLOADED_NOTIFICATION_ID = 80923

class LocalNotificationManager(private val context: Context) {

  private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

  fun showBackupDownloadedNotification() {
    val intent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
    // FLAG_IMMUTABLE exists only from API 23, so older versions get FLAG_UPDATE_CURRENT alone.
    val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
      PendingIntent.FLAG_UPDATE_CURRENT
    }
    // Request code 0 with an equal intent reuses one PendingIntent, which FLAG_UPDATE_CURRENT
    // refreshes.
    val pendingIntent = PendingIntent.getActivity(context, 0, intent, pendingIntentFlags)
    val title = context.getString(R.string.notification_backup_downloaded_title)

    // On API 26 and newer the notification appears only if a channel with this id has been
    // registered.
    val notification = NotificationCompat.Builder(context, "local_push_channel")
      .setSmallIcon(android.R.drawable.stat_sys_download_done)
      .setContentTitle(title)
      .setWhen(System.currentTimeMillis())
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
      .setContentText(ZIP_FILENAME)
      .setVibrate(longArrayOf(0, 300))
      .setContentIntent(pendingIntent)
      .setAutoCancel(true)

    // From API 33 posting needs the runtime POST_NOTIFICATIONS grant; without it a long toast
    // shows the same title and file name, on the main thread, as callers may be on another.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.POST_NOTIFICATIONS
      ) == PackageManager.PERMISSION_GRANTED
      ) {
        notificationManager.notify(BACKUP_DOWNLOADED_NOTIFICATION_ID, notification.build())
      } else {
        ContextCompat.getMainExecutor(context).execute {
          Toast.makeText(context, "$title $ZIP_FILENAME", Toast.LENGTH_LONG).show()
        }
      }
    } else {
      // Before API 33, posting a notification needs no runtime grant.
      notificationManager.notify(BACKUP_DOWNLOADED_NOTIFICATION_ID, notification.build())
    }
  }
}
