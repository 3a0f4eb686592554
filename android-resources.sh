#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks every AAR under target/aar-files,
# puts their classes on the class path (target/classes) and runs Debian's aapt over the app's and
# the libraries' resources, giving target/generated-sources/r (R.java) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"

for aar in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  [ -d "$d" ] && continue
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  if [ -d "$d/res" ]; then
    # aapt1 rejects the short <id name="x"/> form, and framework-res (API 29) has no lStar.
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#[[:space:]]*android:lStar="[^"]*"##g' \
      -e '/name="android:lStar"/d' {} +
  fi
  # -n: the first copy of a class wins (alphabetical order), so lifecycle-viewmodel-android 2.8.7
  # keeps its classes over the older lifecycle-viewmodel-ktx 2.6.2.
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qn "$jar" -d "$T/classes"
  done
done

res_args=() packages=()
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
