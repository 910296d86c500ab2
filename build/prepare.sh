#!/usr/bin/env bash
# Build step run by the pom at generate-sources, with the jetifier's class path as $1. Maven puts
# no AAR on a class path, so this unpacks the AARs copied to target/aars (and target/test-aars)
# into the class folders, jetifies the libraries built on android.support, links every resource
# with aapt into R sources and an apk, and tells Robolectric where those are.
set -euo pipefail
T=target
res=()
pkgs=(com.ralvalor.eoa.commonwidget)

unpack() { # archive, class folder
    case $1 in *.jar) unzip -qo "$1" -d "$2"; return ;; esac
    local d=$T/aar/$(basename "$1" .aar) j
    rm -rf "$d"
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    if [ "$2" = $T/classes ] && [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
}

mkdir -p $T/aar $T/jetified $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
support=$(ls $T/aars/glide-*.jar $T/aars/refresh-layout-kernel-*.aar)
jobs=()
for f in $support; do
    [ -f "$T/jetified/${f##*/}" ] || jobs+=("$f" "$T/jetified/${f##*/}")
done
[ ${#jobs[@]} -eq 0 ] || java -cp "$1" build/Jetify.java "${jobs[@]}"

for f in $(ls $T/aars/* | grep -v -F "$support") $T/jetified/*; do
    unpack "$f" $T/classes
done
for f in $T/test-aars/*.aar; do
    [ -e "$T/aars/${f##*/}" ] || unpack "$f" $T/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res -S stubs/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ralvalor.datatree
END
