#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/files: their classes into $1/classes (the class path that
# Maven can't make of AARs), their res/ for aapt. Then aapt links the app's res and assets with them
# into $1/app.ap_ and writes R (the app's and each library's) into $1/r, and Robolectric is told
# where both are.
set -euo pipefail
out=$1
rm -rf "$out/classes" "$out/res" "$out/r"
mkdir -p "$out/classes/com/android/tools" "$out/res" "$out/r"
res_args=(-S src/main/res)
packages=()
for aar in "$out"/files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/res/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    if [ -d "$dir/res" ]; then
        # aapt v1 takes no <id name="…"/> in values, as aapt2 writes them
        { grep -rl "<id " "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" -F "$out/app.ap_" --extra-packages "$extra"
cat > "$out/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(realpath "$out/app.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.obvaren.christmasgreetingcards
EOF
