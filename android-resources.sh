#!/bin/bash
# Build step (called by pom.xml): unpacks each aar that Maven copied to target/aar, puts its classes
# where javac, kotlinc and surefire see them, makes R with aapt, and writes Robolectric's test config.
# $1: the framework resources that aapt compiles against.
set -euo pipefail
target=target packages='' libres=''
mkdir -p $target/classes $target/test-classes/com/android/tools $target/generated-sources/r
for aar in $target/aar/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"
  case $(basename "$aar") in monitor-*|espresso-*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out -x 'META-INF/*'
  [ $out = $target/classes ] || continue
  [ -d "$dir/res" ] && libres="$libres -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res $libres -J $target/generated-sources/r \
  --extra-packages com.fennoto.android.lockscreen$packages -F $target/resources.ap_
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  "android_merged_resources=$PWD/src/main/res" "android_merged_assets=$PWD/src/main/assets" \
  "android_resource_apk=$PWD/$target/resources.ap_" "android_custom_package=com.lock.screen.roblox" \
  > $target/test-classes/com/android/tools/test_config.properties
