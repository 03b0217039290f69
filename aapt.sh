#!/usr/bin/env bash
# Build step run by Maven (initialize) with the build directory: unpacks the AARs' classes into its classes and has
# Debian's aapt make R.java and the compiled resources from src/main/res and every AAR's res.
set -e
cd "$(dirname "$0")"
t=$(mkdir -p ${1:-target} && cd ${1:-target} && pwd)
out=$t/generated-sources/r; mkdir -p $out $t/classes/com/android/tools
res=(); pk=()
for f in $t/aar-files/*.aar; do
  n=$(basename $f .aar); d=$t/aar/$n
  [ -d $d ] && continue
  mkdir -p $d; (cd $d && jar xf $f && [ -f classes.jar ] && cd $t/classes && jar xf $d/classes.jar)
done
for d in $t/aar/*; do
  [ -d $d/res ] && res+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pk+=($p)
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out --extra-packages "$extra" -F $t/resources.ap_
cat > $t/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pridavio.nep
P
