#!/usr/bin/env bash
# Android side of the Maven build: unpacks the AAR dependencies (classes into the class path, res for aapt),
# fits the libraries' res for Debian's aapt 1, makes R (app + every library package) and resources.ap_,
# writes Robolectric's test_config.properties and a copy of android-all that kotlinc 1.7 can read.
# Usage: android-res.sh <basedir> <target> <app package> <android-all jar>
set -euo pipefail
base=$1; target=$2; pkg=$3; androidall=$4
aar=$target/aar
mkdir -p "$aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/kotlinc"
stamp=$target/aar.stamp
if [ ! -f "$stamp" ] || ! cmp -s "$stamp" "$target/aar-all.txt"; then
  rm -rf "$aar"; mkdir -p "$aar"
  tr ':' '\n' < "$target/aar-main.txt" | sed '/^$/d' > "$target/aar-main.list"
  jetifier=$(tr ':' '\n' < "$target/cp-test.txt" | grep '/jetifier-core-' | head -1 || true)
  for f in $(tr ':' '\n' < "$target/aar-all.txt"); do
    [ -n "$f" ] || continue
    name=$(basename "$f" .aar)
    d=$aar/$name; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    if grep -qxF "$f" "$target/aar-main.list"; then out=$target/classes; else out=$target/test-classes; fi
    # libraries built on the support library: their classes go through build/jetify.py (Jetifier's type map)
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && [ -n "$jetifier" ] || continue
      n=$(unzip -p "$j" '*.class' 2>/dev/null | grep -acE 'android[/.](support|arch)[/.]' || true)
      [ "${n:-0}" -gt 0 ] || continue
      python3 "$base/build/jetify.py" "$jetifier" "$j" "$j.jetified"
      if [ -f "$j.jetified" ]; then mv "$j.jetified" "$j"; fi
    done
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; done
    if [ -d "$d/res" ]; then
      rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v3[0-9]*-*
      find "$d/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
        s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
        s#<id name="([^"]+)"\s*>\s*</id>#<item type="id" name="$1"/>#g;
        s#(<attr name="android:[^"]+")\s+format="[^"]*"#$1#g;
        s#<attr\s+format="[^"]*"\s+(name="android:[^"]+")#<attr $1#g;
        s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g;'
    fi
  done
  cp "$target/aar-all.txt" "$stamp"
fi
# every @+id of app and library res, declared up front (forward @id references)
mkdir -p "$target/aapt-ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$base/src/main/res" "$aar"/*/res 2>/dev/null | sed 's#@+id/##' | sort -u | \
    while read -r i; do echo "<item type=\"id\" name=\"$i\"/>"; done
  echo '</resources>'; } > "$target/aapt-ids/values/ids.xml"
resargs=(-S "$base/src/main/res")
pkgs=()
for d in "$aar"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resargs+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
    [ -n "$p" ] && [ "$p" != "$pkg" ] && pkgs+=("$p")
  fi
done
resargs+=(-S "$target/aapt-ids")
assets=()
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${resargs[@]}" "${assets[@]}" --custom-package "$pkg" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# Robolectric finds the app's manifest and resources through this file
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
# kotlinc 1.7 can't read android-all's Kotlin 1.9 module metadata: it gets a copy without it
copy=$target/kotlinc/android-all.jar
if [ ! -f "$copy" ] || [ "$androidall" -nt "$copy" ]; then
  cp "$androidall" "$copy"; zip -qd "$copy" 'META-INF/*.kotlin_module' >/dev/null || true
fi
