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
libs=(); support=(); pkgs=()
for d in "$aar"/*/; do
  name=$(basename "$d")
  case "$name" in runtime|viewmodel|espresso-core|monitor) continue ;; esac
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  # aapt1 rejects <id name="x"/>, and values-v31 names attributes API 29 lacks.
  rm -rf "$d/res/values-v31"
  if [ -d "$d/res" ]; then
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"[^/]*\/>/<item type="id" name="\1"\/>/g'
    # The first -S wins a name several define: the old support library (uCrop's) comes last.
    case "$name" in appcompat-v7|support-*) support+=(-S "$d/res") ;; *) libs+=(-S "$d/res") ;; esac
  fi
done
libs+=("${support[@]}")
# The support library also defines attributes that androidx defines in another format: aapt1
# refuses both, so the support copies become references.
python3 - "$aar" <<'PY'
import glob, os, re, sys
values = lambda d: glob.glob(d + "/res/values*/*.xml")
support = [d for d in glob.glob(sys.argv[1] + "/*") if re.search(r"/(appcompat-v7|support-[^/]*)$", d)]
tag = r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?'
defined = set()
for d in set(glob.glob(sys.argv[1] + "/*")) - set(support):
    for f in values(d):
        defined |= {m.group(1) for m in re.finditer(tag + "(/?)>", open(f).read())
                    if not m.group(2) or "format=" in m.group(0)}
for d in support:
    for f in values(d):
        parts = re.split(r"(<declare-styleable.*?</declare-styleable>)", open(f).read(), flags=re.S)
        for i, part in enumerate(parts):
            # Inside a styleable the attribute becomes a reference, outside it goes.
            ref = lambda m: m.group(0) if m.group(1) not in defined else '<attr name="%s"/>' % m.group(1) if i % 2 else ""
            part = re.sub(tag + "/>", ref, part)
            parts[i] = re.sub(tag + "(?<!/)>.*?</attr>", ref, part, flags=re.S)
        open(f, "w").write("".join(parts))
# Layouts both libraries name hold different widget classes (androidx.appcompat, android.support.v7):
# the support copies are kept as support_<name>, and its R points at them once aapt has run.
ours = {os.path.basename(f) for f in glob.glob(sys.argv[1] + "/appcompat/res/layout*/*.xml")}
rename = lambda m: "@layout/support_" + m.group(1) if m.group(1) + ".xml" in ours else m.group(0)
for f in glob.glob(sys.argv[1] + "/appcompat-v7/res/layout*/*.xml"):
    if os.path.basename(f) in ours:
        folder = "target/support-res/" + os.path.basename(os.path.dirname(f))
        os.makedirs(folder, exist_ok=True)
        open(folder + "/support_" + os.path.basename(f), "w").write(re.sub(r"@layout/(\w+)", rename, open(f).read()))
PY
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  -S target/support-res --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
python3 - <<'PY'
import re
path = "target/generated-sources/r/android/support/v7/appcompat/R.java"
text = open(path).read()
start = text.index("public static final class layout")
block = text[start:text.index("}", start)]
ids = dict(re.findall(r"int (\w+)=(0x[0-9a-f]+);", block))
block = re.sub(r"int (\w+)=0x[0-9a-f]+;", lambda m: "int %s=%s;" % (m.group(1), ids.get("support_" + m.group(1), ids[m.group(1)])), block)
open(path, "w").write(text[:start] + block + text[start + len(block):])
PY
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.drasarel.easywallpaper.changer.dp
PROPS
