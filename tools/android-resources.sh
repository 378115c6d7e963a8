#!/usr/bin/env bash
# Build step run by Maven before compile: unpacks the AARs that Maven fetched (their classes go on
# the class path), makes R and the resource apk with Debian's aapt, and writes the test config
# through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar-unpacked"
mkdir -p "$out/aar-unpacked" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=()
packages=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-unpacked/$name"
    unzip -qo "$aar" -d "$dir"
    classes="$out/classes"
    # androidx.test:monitor comes with Robolectric and belongs on the test class path only
    case "$name" in androidx.test.*) classes="$out/test-classes" ;; esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$classes"
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -J "$out/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$out/app.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.melnonex.canadaimmigration
EOF
