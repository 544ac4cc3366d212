#!/bin/bash
# Usage: build-res.sh <project root> <app target dir> <dir of unpacked AARs>
# Links the app's res + every unpacked AAR's res with Debian aapt (API 29 framework) into R.java and
# resources.ap_, writes BuildConfig and Robolectric's test_config.properties, and builds the
# stand-in native library of stubs/native.
set -euo pipefail
BASE=$1; T=$2; AAR=$3
FW=/usr/share/android-framework-res/framework-res.apk
OUT_R=$T/generated-sources/r
RES=$T/res-filtered
mkdir -p "$OUT_R/by/alreza/skeletApp" "$T/res" "$T/assets" "$T/native" "$T/test-classes/com/android/tools"
rm -rf "$RES"; mkdir -p "$RES"
SARGS=(-S "$BASE/src/main/res")
PKGS=(by.alreza.webview)
for d in "$AAR"/*/; do
  n=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then PKGS+=("$pkg"); fi
  [ -d "$d/res" ] || continue
  [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$RES/$n"
  python3 "$(dirname "$0")/fix-res.py" "$RES/$n"
  SARGS+=(-S "$RES/$n")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -v '^by.alreza.skeletApp$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" -A "$T/assets" \
  "${SARGS[@]}" -J "$OUT_R" --extra-packages "$EXTRA" \
  -F "$T/res/resources.ap_"
# androidx.core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar; aapt1 (API 29) cannot have android:lStar,
# so alias it to the library's own lStar attr index (same meaning).
grep -rlE 'ColorStateListItem_lStar ?=' "$OUT_R" | xargs -r sed -i -E 's/^(\s*)public static int ColorStateListItem_lStar ?= ?([0-9]+);/&\n\1public static int ColorStateListItem_android_lStar = \2;/' || true
cat > "$OUT_R/by/alreza/skeletApp/BuildConfig.java" <<J
package by.alreza.skeletApp;

/** Build constants that Gradle's build type would generate. */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "by.alreza.skeletApp";
  public static final String FLAVOR = "google";
  public static final String APP_METRICA_API_KEY = "00000000-0000-0000-0000-000000000000";
  public static final boolean IS_TRACKING_ENABLED = ${IS_TRACKING_ENABLED:-false};
}
J
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/res/resources.ap_
android_custom_package=by.alreza.skeletApp
P
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o "$T/native/libnative-lib.so" "$BASE/stubs/native/native-lib.c"
