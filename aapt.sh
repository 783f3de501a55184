#!/bin/bash
# Maven runs this in generate-sources (exec-maven-plugin). Maven can't put an AAR on a class path,
# so it unzips each AAR that the dependency plugin copied to target/aar (and the test-only ones in
# target/aar-test), puts the classes of its classes.jar into target/classes (target/test-classes),
# and hands its res/ to Debian's aapt, which writes R for the app and every library and the
# resource APK that Robolectric loads through test_config.properties.
set -e
cd "$(dirname "$0")"
res=()
packages=""
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
unpack() {
    rm -rf "${1%.aar}"
    unzip -q -o "$1" -d "${1%.aar}"
    unzip -q -o "${1%.aar}/classes.jar" -d "$2"
}
for aar in target/aar-test/*.aar; do
    unpack "$aar" target/test-classes
done
for aar in target/aar/*.aar; do
    unpack "$aar" target/classes
    res+=(-S "${aar%.aar}/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar%.aar}/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${packages#:}"
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.samsung.knox.kmmobile
EOT
