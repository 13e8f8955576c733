#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has copied every AAR
# (direct or transitive, any scope) into target/aars/. It
#  1. unzips each AAR's classes.jar and libs/*.jar into target/classes, which is on the compile and test class path;
#  2. compiles src/main/res plus every AAR's res/ with Debian's aapt (aapt1) against Android 10's framework-res.apk:
#     R.java for the app and for every AAR package -> target/generated-sources/r (added as a source root),
#     binary resources (+ src/main/assets) -> target/aapt/resources.ap_ (Robolectric reads it, see test_config.properties).
set -e
cd "$(dirname "$0")/.."
T=target
# the copy of src/main/java less the exclude list is made anew after this (process-sources)
rm -rf $T/main-java
mkdir -p $T/classes $T/generated-sources/r $T/aapt
RES="" PKGS=""
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"
  unzip -qo "$aar" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? -eq 11 ]
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then
    # Newer AARs are written for aapt2; turn what aapt1 rejects into what it takes:
    #  res/*-v31.. need the API 31+ framework (drop them); <id name=../> -> <item type="id" ../>;
    #  android:lStar (API 31) in a declare-styleable -> a local attr that gives the same R field name;
    #  a format on a framework attr in a declare-styleable -> no format; <dimen>30%</dimen> -> a fraction item;
    #  @id/x used in a layout before the @+id/x that declares it -> @+id/x.
    rm -rf "$d"/res/*-v3[1-9]
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
      -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' {} +
    find "$d/res" ! -path '*/values*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    RES="$RES -S $d/res"
  fi
  # an R class in the AAR's package, unless its R.txt says it has no resources
  if [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
ASSETS=""; if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
# The app's res comes first and wins; AAR res dirs are overlays (--auto-add-overlay adds what the app lacks).
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" \
  -J $T/generated-sources/r -F $T/aapt/resources.ap_
