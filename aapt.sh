#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the aars that Maven copied to target/aars,
# puts their classes into target/classes, and has Debian's aapt make R for the app and every
# library package, and target/resources.ap_ (resources, manifest and assets) for Robolectric.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
res=()
paquetes=()
for aar in $T/aars/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    paquetes+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${paquetes[*]}")" \
    -F $T/resources.ap_
