#!/bin/sh
# Prepares a build: unpacks the Android archives (AARs) that Maven copied to $T/aars, puts their
# classes on the class path (target/classes), runs aapt over the app's and the archives' resources
# (R.java for every package that the code imports, and the resource apk that Robolectric reads),
# and stages the sources less the files named in the left-out list.
# Usage: sh build/prepare.sh <build dir> <left-out list>
set -e
T=$1
LEFT_OUT=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r"

# 1. the archives
RES_ARGS=""
PACKAGES="com.valdano.cnvideoapp.common:com.valdano.cnvideoapp.data:com.valdano.cnvideoapp.tv:com.valdano.top.auth.blocks:com.valdano.top.auth.picker:app.data:resources:com.helpshift:com.valdano.android.adobe.ui"
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"; done
    # Debian's aapt reads an older resource syntax: <id> tags and formats on android: attributes
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS="$RES_ARGS -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
  fi
done

# 2. resources
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $RES_ARGS $ASSETS \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$PACKAGES" -F "$T/resources.ap_" >"$T/aapt.log" 2>&1 \
  || { cat "$T/aapt.log"; exit 1; }
cat >"$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.valdano.cnvideoapp
EOF

# 3. sources less the left-out list
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$LEFT_OUT" >"$T/left-out.paths"
for pair in "src/main/java:staged-src" "stubs:staged-stubs" "src/test/java:staged-test"; do
  from=${pair%%:*}; to=$T/${pair#*:}
  case "$to" in /*/staged-*) ;; *) echo "bad staging folder: $to" >&2; exit 1 ;; esac
  rm -rf "$to"
  mkdir -p "$to"
  cp -a "$from/." "$to/"
  [ ! -L "$to" ] || { echo "staging folder is a link: $to" >&2; exit 1; }
  (cd "$to" && sed -n "s#^$from/##p" "$T/left-out.paths" | tr '\n' '\0' | xargs -0 -r rm -rf)
done
