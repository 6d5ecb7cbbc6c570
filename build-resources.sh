#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each unpacked AAR's classes.jar on the
# classpath and runs Debian's aapt once over the app's res/ and every AAR's res/, making
# R.java for the app and each library package, and the resource apk Robolectric reads.
# Needs: apt-get install aapt android-framework-res
set -euo pipefail
target=${1:-target}
base=$(cd "$(dirname "$0")" && pwd)
aars="$target/aar-unpacked"
res_args=()
packages=()
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-res" "$aars"
for aar in "$target"/aar/*.aar; do
  dir="$aars/$(basename "$aar" .aar)"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 10 rejects AAPT2's <id name="x"/> in values: rewrite it in a copy
    rm -rf "$target/aar-res/$name" && cp -r "$dir/res" "$target/aar-res/$name"
    find "$target/aar-res/$name" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # Debian's framework-res (API 29) lacks the attributes of API 30 and later: drop those folders
    find "$target/aar-res/$name" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
    res_args+=(-S "$target/aar-res/$name")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.apk"
