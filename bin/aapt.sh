#!/usr/bin/env bash
# Android resource step of the Maven build (exec-maven-plugin runs it in generate-sources, after
# maven-dependency-plugin has copied the AARs into target/aar): unpacks them, puts each AAR's classes.jar on
# the class path, compiles src/main/res with the AARs' res/ through Debian's aapt into R.java (for
# the app and each library package) and a resource apk, and writes the test_config.properties
# that Robolectric's binary resource mode reads.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
out=$root/target
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=(-S src/main/res)
packages=()
for file in "$out"/aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    dest=$out/classes
    case "$aar" in *monitor-*|*espresso-*) dest=$out/test-classes ;; esac
    if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d "$dest"; fi
    if [ -d "$aar/res" ] && [ "$dest" = "$out/classes" ]; then
        res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.welderio.purchase
PROPS
