#!/bin/sh
# Unzips each AAR copied to target/aars, puts its classes.jar into target/classes, and runs aapt over
# the app's res and every AAR's res: target/app.apk and R.java for each app and library package.
set -eu
PKGS=$1
T=target
mkdir -p "$T/classes" "$T/generated-sources/r"
RES="-S src/main/res"
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../${aar##*/}")
  (cd "$T/classes" && jar xf "../aars/${d##*/}/classes.jar")
  if [ -n "$(find "$d/res" -type f 2>/dev/null | head -n 1)" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#*:}" -J "$T/generated-sources/r" -F "$T/app.apk"
