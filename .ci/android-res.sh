#!/usr/bin/env bash
# Reference recipe (tried on x86 and Arm with Robolectric 4.18.1, sdk 35): run by Maven between
# dependency:copy-dependencies (AARs into target/aar-files) and the Kotlin compile.
# 1. unpacks each AAR; its classes.jar goes into target/classes (the compilers and Robolectric see it there;
#    keep META-INF/*.kotlin_module, or Kotlin finds no top-level functions of the AndroidX libraries)
# 2. makes Debian's aapt accept the AARs' resources (it predates aapt2): <id/> tags, format= on android:
#    attributes, forward @id references, android:lStar (API 31) and values-v31+ folders
# 3. runs aapt: R.java for the app package and every library package, and target/resources.ap_
# 4. writes Robolectric's test_config.properties so tests load that resource APK
set -euo pipefail
cd "$(dirname "$0")/.."; T=$(realpath -m "${1:-target}"); APP_PACKAGE=app.dalnerio.android
mkdir -p $T/classes $T/lres $T/generated-sources/r $T/test-classes/com/android/tools
for f in $T/aar-files/*.aar; do a=$(basename "$f" .aar); mkdir -p "$T/aar/$a"
  (cd "$T/aar/$a" && unzip -qo "$T/aar-files/$a.aar" classes.jar AndroidManifest.xml 'res/*' 2>/dev/null || true); done
S="-S src/main/res"; P=""
for d in $T/aar/*/; do a=$(basename "$d")
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "$T/aar/$a/classes.jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' || true)
  if [ -d "$d/res" ]; then rm -rf "$T/lres/$a"; cp -r "$d/res" "$T/lres/$a"; S="$S -S $T/lres/$a"; fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -rf $T/lres/*/values-v31 $T/lres/*/values-v33 $T/lres/*/values-v34
find $T/lres -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#<attr name="android:lStar"/>#<attr name="lStar"/>#g' {} +
find $T/lres -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${P#:}"
# core's code asks for ColorStateListItem_android_lStar: give it the index of the renamed attribute
sed -i -E 's#public static int ColorStateListItem_lStar ?= ?([0-9]+);#&\n        public static int ColorStateListItem_android_lStar=\1;#' $T/generated-sources/r/androidx/core/R.java
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" "$APP_PACKAGE" > $T/test-classes/com/android/tools/test_config.properties
