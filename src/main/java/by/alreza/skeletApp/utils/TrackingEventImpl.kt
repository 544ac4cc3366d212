package by.alreza.skeletApp.utils

import by.alreza.webview.tracking.TrackingEvent

/**
 * The app's analytics events; the constant's name is sent as the event name.
 */
enum class TrackingEventImpl : TrackingEvent {
    /**
     * The constant's name is the reported event, so renaming a constant changes what analytics
     * receives.
     */
    ClickMedcard,
    OpenBackupSettings,
    SaveBackupOnDevice,
    SaveBackupOnDeviceFurther,
    ShareBackupOk,
    ShareBackupCancel,
    UpdateBackup,
    DeleteBackup,
    HideBackupInfo,
    UseMobileBackup,
    DeleteAppointment,
    EditAppointment,
    AddFile,
    SaveNewAppointment,
    ShowMedcardOnboarding,
    ShowMedcard,
    ClickNewAppointment,
    CreateNewAppointment,
    ClickOnOnboardingPage,
    ShowAppointment,
    SelectSource,
}
