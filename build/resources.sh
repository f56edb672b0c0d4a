#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes into
# target/classes and runs aapt over the app's and the AARs' resources: R.java for
# every package that uses one, and target/resources.ap_ for Robolectric.
set -euo pipefail
base=$1; target=$2
aars=$target/aars; classes=$target/classes; gen=$target/generated-sources/r
mkdir -p "$classes" "$gen" "$target/test-classes/com/android/tools"
res_args=(); pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes" -x "META-INF/*" || [ $? -eq 11 ]; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs+=("$pkg")
  fi
done
# test-only AARs (androidx.test, for Robolectric): classes into target/test-classes
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unzip -q -o -j "$aar" classes.jar -d "${aar%.aar}"
  unzip -q -o "${aar%.aar}/classes.jar" -d "$target/test-classes" -x "META-INF/*" || [ $? -eq 11 ]
done
# R packages that the project's own code imports
pkgs+=(com.lordarex.libmars com.lordarex.libnews com.lordarex.rpcard com.lordarex.rpauth
       com.lordarex.apptask com.lordarex.appwall com.lordarex.mtbannerview com.lordarex.libmidong aac.jsd.rt)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.lordarex.hbnews
PROPS
