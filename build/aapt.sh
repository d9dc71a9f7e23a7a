#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar-files, puts their classes in target/classes and
# generates R (for the app and for every library package) and the resource package Robolectric
# loads, with Debian's aapt, from src/main/res and the res/ of the AARs.
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar
mkdir -p "$aar"
mkdir -p target/classes
for f in target/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  if [ ! -d "$aar/$n" ]; then
    unzip -qo "$f" -d "$aar/$n"
    # The library classes join the app's on the class path.
    unzip -qo "$aar/$n/classes.jar" -d target/classes -x 'META-INF/*'
  fi
done
libs=(); pkgs=()
for d in "$aar"/*/; do
  name=$(basename "$d")
  case "$name" in appcompat-v7|support-*|runtime|viewmodel|espresso-core|monitor) continue ;; esac
  [ -f "$d/AndroidManifest.xml" ] || continue
  # aapt1 rejects <id name="x"/>, and values-v31 names attributes API 29 lacks.
  rm -rf "$d/res/values-v31"
  if [ -d "$d/res" ]; then
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"[^/]*\/>/<item type="id" name="\1"\/>/g'
    libs+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.drasarel.easywallpaper.changer.dp
PROPS
