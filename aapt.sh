#!/usr/bin/env bash
# Build step run by Maven (initialize): unpacks the AARs' classes into target/classes and has
# Debian's aapt make R.java and the compiled resources from src/main/res and every AAR's res.
set -e
cd "$(dirname "$0")"
out=target/generated-sources/r; mkdir -p $out target/classes/com/android/tools
res=(); pk=()
for f in target/aar-files/*.aar; do
  n=$(basename $f .aar); d=target/aar/$n
  [ -d $d ] && continue
  mkdir -p $d; (cd $d && jar xf ../../../$f && [ -f classes.jar ] && cd ../../classes && jar xf ../aar/$n/classes.jar)
done
for d in target/aar/*; do
  [ -d $d/res ] && res+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pk+=($p)
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out --extra-packages "$extra" -F target/resources.ap_
cat > target/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pridavio.nep
P
