#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs' classes, links the app's resources with aapt2
# (each id as the committed R.java gives it), writes the libraries' R classes and tells
# Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
R_JAVA=src/main/java/com/game/ppk/cl/R.java
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

links=()
packages=()
unpack() { # aar, classes folder
    local dir="$T/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ "$2" = "$T/classes" ] && [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$T/flat/$(basename "$dir").zip"
        links+=(-R "$T/flat/$(basename "$dir").zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
main_aars=$(tr ':' '\n' < "$T/aars-main.txt")
for aar in $main_aars; do unpack "$aar" "$T/classes"; done
for aar in $(tr ':' '\n' < "$T/aars-test.txt"); do
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" "$T/test-classes"
done

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
link() {
    aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
        "${links[@]}" -R "$T/flat/app.zip" -o "$T/app.apk" "$@"
}
# First link to learn each resource's real name, then pin the ids R.java names.
link --emit-ids "$T/flat/ids.txt"
awk '
    FNR == NR && /static final class/ { type = $5 }
    FNR == NR && /static final int/ { sub(";", "", $7); id[type "/" $5] = sprintf("0x%08x", $7) }
    FNR != NR {
        split($1, part, ":"); field = part[2]; gsub(/[.-]/, "_", field)
        if (field in id) print $1 " = " id[field]
    }' "$R_JAVA" "$T/flat/ids.txt" > "$T/flat/stable-ids.txt"
link --stable-ids "$T/flat/stable-ids.txt" --java "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$T/generated-sources/r/com/game/ppk/cl/R.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.game.ppk.cl
EOF
