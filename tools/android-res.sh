#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, puts their classes on
# the class path and links the app's and the AARs' resources with Debian's aapt into
# target/app.ap_ and the library R classes. The app's own R.java and androidx/cardview/R.java are
# kept from src/main/java, so aapt's copies of those two are removed.
# Usage: android-res.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
work=$target/aar-unpacked
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes" "$work/ids/values"

res_args=()
packages=()
ids=$work/ids/values/ids.xml

unpack() { # <aar> <classes dir>
    local aar=$1 classes=$2 dir
    dir=$work/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [[ -f $jar ]] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    [[ $classes == "$target/classes" ]] || return 0
    if [[ -d $dir/res ]]; then
        # aapt 1 reads neither <id name=".."/> nor a format on an android: attr
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [[ -s $dir/R.txt ]]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        awk '$2 == "id" {print "    <item type=\"id\" name=\"" $3 "\"/>"}' "$dir/R.txt" >> "$ids.tmp"
    fi
}

for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/all/*.aar; do
    [[ -f $target/aar/main/$(basename "$aar") ]] || unpack "$aar" "$target/test-classes"
done

{ echo '<resources>'; sort -u "$ids.tmp"; echo '</resources>'; } > "$ids"
rm -f "$ids.tmp"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -S "$work/ids" \
    -J "$gen" --extra-packages "$extra" -F "$target/app.ap_"
rm -f "$gen/com/normelin/reesignature/R.java" "$gen/androidx/cardview/R.java"
