#!/bin/bash
# generate-sources (exec-maven-plugin). Args: basedir targetdir framework-res.apk
set -euo pipefail
BASE=$1; T=$2; FW=$3
AAR=$T/aar; CLS=$T/classes; GEN=$T/generated-sources/r
CFG=$T/generated-test-resources/robolectric/com/android/tools
ASSETS=$T/merged-assets
MANIFEST=$BASE/src/main/AndroidManifest.xml
mkdir -p "$CLS" "$GEN" "$CFG" "$ASSETS" "$AAR" "$T/aar-test"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

STAMP=$T/resources.ap_
if [ -f "$STAMP" ] && [ -z "$(find "$BASE/src/main/res" "$MANIFEST" "$BASE/pom.xml" "$BASE/build" "$T/aar-files" -newer "$STAMP" -print -quit 2>/dev/null)" ] \
   && [ -f "$CFG/test_config.properties" ] && [ -d "$GEN" ]; then
  echo "[aar.sh] resources up to date"; exit 0
fi

for f in "$T"/aar-files/*.aar; do n=$(basename "$f" .aar); [ -d "$AAR/$n" ] || unzip -qo "$f" -d "$AAR/$n"; done
for f in "$T"/aar-test-files/*.aar; do n=$(basename "$f" .aar); [ -d "$T/aar-test/$n" ] || unzip -qo "$f" -d "$T/aar-test/$n"; done

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"
for d in "$AAR"/*/; do
  d=${d%/}
  if [ -f "$d/classes.jar" ]; then (cd "$CLS" && jar xf "$d/classes.jar"); fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$CLS" && jar xf "$j"); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$ASSETS/"
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done
rm -rf "$CLS/META-INF/MANIFEST.MF"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" "${RES_ARGS[@]}" -A "$ASSETS" \
  --extra-packages "$EXTRA" -J "$GEN" -F "$T/resources.ap_"
set +x
cat > "$CFG/test_config.properties" <<P
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_merged_assets=$ASSETS
android_custom_package=$APP_PKG
P
echo "[aar.sh] $(ls "$AAR" | wc -l) AARs, ${#PKGS[@]} library R packages"
