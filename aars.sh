#!/bin/sh
# Unpacks the AARs that Maven copied into target; aapt makes R and resources.ap_.
set -e
cd target
for a in aars/*.aar test-aars/*.aar; do
  d="${a%.aar}" && out=classes && [ "${a#test}" = "$a" ] || out=test-classes
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $out; done
done
rm -f */META-INF/MANIFEST.MF */module-info.class
for d in aars/*/; do
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' \
    -e 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' {} +
  res="$res -S $d/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res --extra-packages "${packages#:}" -J r -F resources.ap_
javac -nowarn -d classes $(find r -name R.java)
