#!/usr/bin/env bash
# Links the app's resources with the libraries' (unpacked by android-libs) against Debian's
# framework-res.apk: R for com.ca.hsix, com.ixlevel.vedio.editor and each library package, and
# the resource apk (assets inside) that Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")"
gen=target/generated-sources/r
mkdir -p "$gen" target/tmp target/test-classes/com/android/tools
res=() pkgs=com.ixlevel.vedio.editor
for d in ../android-libs/target/aar/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
  -J "$gen" -F target/resources.ap_ --extra-packages "$pkgs"
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.ca.hsix
EOT
