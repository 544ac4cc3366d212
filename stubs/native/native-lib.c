/*
 * Stand-in for the app's "native-lib" (HiddenStorage.p(), the backup archive password) on this
 * machine. It hides nothing: p() returns the BACKUP_ARCHIVE_KEY environment variable, so runs and
 * tests choose their own key.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_by_alreza_skeletApp_medcard_common_util_HiddenStorage_p(JNIEnv *env, jobject self) {
    const char *key = getenv("BACKUP_ARCHIVE_KEY");
    return (*env)->NewStringUTF(env, key ? key : "");
}
