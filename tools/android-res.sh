#!/usr/bin/env bash
# Android step of the Maven build, run by exec-maven-plugin in generate-sources.
#   $1 = project basedir, $2 = project build directory (target)
# In : target/aar/main.txt, target/aar/test.txt - the AARs (paths into ~/.m2) written by
#      maven-dependency-plugin:build-classpath; src/main/{AndroidManifest.xml,res,assets}
# Out: AAR classes.jar (+ libs/*.jar) unpacked into target/classes (main) / target/test-classes (test)
#      target/generated-sources/r/**/R.java  (app package + each library package whose R library code uses)
#      target/android/resources.ap_          (binary resources + manifest + assets, read by Robolectric)
#      target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$(cd "$1" && pwd); T=$(cd "$2" && pwd)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
X=$T/aar/x; GEN=$T/generated-sources/r; OUT=$T/android; CFG=$T/test-classes/com/android/tools
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FW" ] || {
  echo "android-res.sh: needs aapt, unzip and $FW: run tools/setup.sh first" >&2; exit 1; }

# library R packages named in our sources (e.g. uk.co.chrisjenx.calligraphy.R.attr.fontPath)
SRCREFS=$(grep -rhoE --include='*.java' '([a-z][a-z0-9_]*\.)+R\b' "$BASE/src" | sed 's#\.R$##; s#\.#/#g' | sort -u || true)
# skip when nothing changed (keeps R.java timestamps, so javac does not recompile everything)
SIG=$( { cat "$T"/aar/*.txt; echo "$SRCREFS"; find "$BASE/src/main/res" "$BASE/src/main/assets" "$MANIFEST" "$0" \
         -printf '%p %s %T@\n' 2>/dev/null || true; } | md5sum)
if [ -f "$T/classes/.android-res.sig" ] && [ "$(cat "$T/classes/.android-res.sig")" = "$SIG" ] && [ -f "$CFG/test_config.properties" ]; then
  echo "android-res.sh: up to date"; exit 0
fi
# full run: start from empty output dirs (no stale library classes; javac recompiles anyway as R.java is new)
rm -rf "$X" "$GEN" "$OUT" "$T/classes" "$T/test-classes"; mkdir -p "$X" "$GEN" "$OUT" "$T/classes" "$CFG"

RES=(); ASSETS=(); PKGS=(); i=0
[ -d "$BASE/src/main/res" ] && RES+=(-S "$BASE/src/main/res")            # app first = highest priority
[ -d "$BASE/src/main/assets" ] && ASSETS+=(-A "$BASE/src/main/assets")
for scope in main test; do
  [ "$scope" = main ] && CLS=$T/classes || CLS=$T/test-classes
  for aar in $(tr ':' ' ' < "$T/aar/$scope.txt"); do
    i=$((i + 1)); d=$X/$i-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    # library classes go where javac and surefire already look: the output directories
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$CLS"; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
    if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then ASSETS+=(-A "$d/assets"); fi
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done

# AARs ship no R classes (the app build makes them). Generate R for each library package that the
# library bytecode (constant-pool strings like androidx/appcompat/R$styleable) or our sources reference.
REFS=$( { grep -rhoaE --include='*.class' --exclude='R.class' --exclude='R$*.class' '[A-Za-z0-9_/]+/R\$[a-z]+' \
            "$T/classes" "$T/test-classes" | sed 's#/R\$.*##'; echo "$SRCREFS"; } | sort -u || true)
USED=()
for p in "${PKGS[@]}"; do grep -qE "(^|[^a-z])${p//./\/}\$" <<<"$REFS" && USED+=("$p"); done

# aapt 10 (API 29) cannot read two constructs of newer AARs:
#  <id name="x"/> (aapt2 shorthand)       -> <item type="id" name="x"/>
#  <attr name="android:lStar"/> (API 31)  -> a local attr "android_lStar": the styleable field keeps
#     its name ColorStateListItem_android_lStar, which androidx.core's bytecode reads; it is never set
find "$X" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g'

EXTRA=(); [ ${#USED[@]} -gt 0 ] && EXTRA=(--extra-packages "$(printf '%s\n' "${USED[@]}" | sort -u | paste -sd: -)")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" "${RES[@]}" "${ASSETS[@]}" "${EXTRA[@]}" \
  -J "$GEN" -F "$OUT/resources.ap_"

cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
EOF
echo "$SIG" > "$T/classes/.android-res.sig"
echo "android-res.sh: $i AARs, $(( ${#RES[@]} / 2 )) res dirs, R for app + ${#USED[@]} library packages"
