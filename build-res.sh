#!/usr/bin/env bash
# Android resource step for the Maven build (no Android SDK): Debian aapt v1 + framework-res (API 29).
# Usage: build-res.sh <app-package>   (cwd = project basedir; run by exec-maven-plugin in generate-sources)
set -euo pipefail
PKG=$1
B=$PWD; T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk
# a new machine lacks Debian's aapt and framework-res: install them (root, as here and in CI)
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

RES=(-S "$B/src/main/res")   # app first: aapt gives the left-most -S precedence
PKGS=(com.base)              # the app's base module reads its own R (com.base.R)
# unpack <list-file> <classes-dir>: each AAR into target/aars/<name>, its jars into <classes-dir>
unpack() {
  [ -s "$1" ] || return 0
  { tr ":" "\n" < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    d="$T/aars/$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
    echo "$d"
  done
}
mapfile -t MAIN < <(unpack "$T/aars-main.txt" "$T/classes")
unpack "$T/aars-test.txt" "$T/test-classes" >/dev/null

for d in "${MAIN[@]}"; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  has_res=0
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && { RES+=(-S "$d/res"); has_res=1; }
  [ -s "$d/R.txt" ] && has_res=1
  [ $has_res = 1 ] && [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
done
# aapt2-only syntax that aapt v1 rejects: <id name="x"/> -> <item type="id" name="x"/>
find "$T/aars" -path '*/res/values*' -name '*.xml' -exec \
  sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)

ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/$PKG.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/$PKG.ap_
android_custom_package=$PKG
EOP
echo "build-res: ${#MAIN[@]} AARs, $(( ${#RES[@]} / 2 )) res dirs, R for $PKG + ${#PKGS[@]} library packages"
