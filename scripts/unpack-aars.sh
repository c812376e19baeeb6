#!/bin/sh
# Unpacks the AARs that Maven fetched (their classes go on the compile and test class paths)
# and makes R.java and the resource package with Debian's aapt.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-unpacked
mkdir -p $T/aar-unpacked $T/classes $T/test-classes $T/generated-sources/r

unpack() { # aar, class output dir
    d=$T/aar-unpacked/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    return 0
}

res="" pkgs=""
# dependents first: aapt gives precedence left to right
for aar in $(ls $T/aars/main/design-*.aar $T/aars/main/appcompat-v7-*.aar; ls $T/aars/main/*.aar | grep -v -e /design- -e /appcompat-v7-); do
    unpack "$aar" $T/classes
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
done
for aar in $T/aars/test/*.aar; do
    unpack "$aar" $T/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "${pkgs#:}" -F $T/resources.ap_
