#!/usr/bin/env bash
# Called by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks the
# AARs that the dependency plugin copied: the main ones' classes.jar into target/classes, the
# test-scope ones' (Robolectric's) into target/test-classes. Then Debian's aapt makes R.java for
# the app and for each main AAR that has resources, and the resource apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/../.."
t=target
mkdir -p $t/aar/unpacked $t/classes $t/test-classes $t/generated-sources/r
res=()
packages=()
for aar in $t/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/unpacked/$name
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$t/aar/main/$name.aar" ]; then
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    else
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/test-classes
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
