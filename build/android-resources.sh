#!/usr/bin/env bash
# Maven's generate-sources step: links the sources that build (all of src/main/java less
# build/excluded-sources.txt) into target/included-src, unpacks the AARs that Maven copied to
# target/aars into target/classes, and runs Debian's aapt over the app's and the AARs'
# resources to make R.java and target/resources.ap_, plus Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; GEN=$T/generated-sources/r; U=$T/aar-unpacked
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/included-src" "$GEN" "$U"; mkdir -p "$T/included-src" "$GEN" "$U" "$T/classes" "$T/test-classes/com/android/tools"

# the app's sources, and the device stand-ins of stubs/android (Samsung Health SDK, key store, ...)
for src in src/main/java stubs/android; do
  [ -d "$src" ] || continue
  (cd "$src" && find . -name '*.java' -o -name '*.kt') | sed 's|^\./||' |
    grep -vxF -f <(grep -v '^#' build/excluded-sources.txt | awk '{print $1}' | grep .) |
    while read -r f; do mkdir -p "$T/included-src/$(dirname "$f")"; ln -s "$PWD/$src/$f" "$T/included-src/$f"; done
done

ress=(); pkgs=()
for aar in "$T"/aars/*.aar; do
  d=$U/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|(<attr name="android:[^"]*")\s+format="[^"]*"|\1|g' -e 's|<attr format="[^"]*" (name="android:)|<attr \1|g' \
      -e 's|\s*android:lStar="[^"]*"||g' \
      -e '/<attr name="android:lStar"/d' {} +
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
    case "$pkg" in com.google.android.material) ress=("$d/res" "${ress[@]}");; androidx.appcompat) amat="$d/res";; *) ress+=("$d/res");; esac
  fi
done
# aapt v1 rejects an @id/x used before its @+id/x: declare every id in a values file
mkdir -p "$U/ids/values"
{ echo '<resources>'; grep -rhoE '@\+?id/[A-Za-z0-9_.]+' src/main/res "${ress[@]}" "$amat" | sed 's|.*id/||' | sort -u |
  sed 's|.*|<item type="id" name="&"/>|'; echo '</resources>'; } > "$U/ids/values/ids.xml"
ress+=("$U/ids")
# the app's res first, then material, then appcompat, then the rest (aapt v1: the first -S wins)
order=("${ress[0]}" "$amat" "${ress[@]:1}")
args=(); for r in "${order[@]}"; do args+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
  "${args[@]}" -I "$FW" -J "$GEN" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
# androidx.core's bytecode reads ColorStateListItem_android_lStar, which aapt v1 can't make
for r in $(grep -rl 'int\[\] ColorStateListItem' "$GEN"); do
  grep -q ColorStateListItem_android_lStar "$r" || sed -i 's|\(public static final int\[\] ColorStateListItem\)|public static int ColorStateListItem_android_lStar=3;\n        \1|' "$r"
done
rm -rf "$T/aars"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixravio.healthelife_android
P
