#!/bin/bash
# Unpacks the AARs' classes onto the class path and links all resources into R and one resource APK.
# Argument: the build directory (default target), so that several builds can run side by side.
set -e
T=${1:-target}; mkdir -p $T/classes $T/generated-sources/r
S=(-S src/main/res); P=()
for f in $T/aar/*.aar; do
  a=${f%.aar}; rm -rf $a; mkdir -p $a; unzip -qo $f -d $a
  [ -f $a/classes.jar ] && (cd $T/classes && unzip -qo $a/classes.jar)
  [ -d $a/res ] && S+=(-S $a/res)
  pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml | head -1); [ -d $a/res ] && P+=($pk)
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.prileno.wifilocating
P
# The server replacement's app files: one small real APK per catalogue package (app.<n>.packageName
# of its data file), aapt packaging a one-line manifest, into $T/stubapps/<packageName>.apk.
mkdir -p $T/stubapps/m
for pk in $(sed -n 's/^app\.[0-9]*\.packageName=\([A-Za-z0-9_.]*\)\s*$/\1/p' stubs/com/prileno/stubserver/stubserver.properties); do
  [ -f $T/stubapps/$pk.apk ] && continue
  echo "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"$pk\"><application/></manifest>" > $T/stubapps/m/AndroidManifest.xml
  aapt package -f -M $T/stubapps/m/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F $T/stubapps/$pk.apk
done
