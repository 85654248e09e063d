#!/bin/sh
# Part of the build (pom.xml runs it before compiling). Maven puts no AAR on a class path: this
# unpacks each AAR's classes into the classes folder and its resources beside it, then runs Debian's
# aapt over the app's resources and theirs, for R (the app's, and each library's that its code
# reads) and for the resource package that Robolectric loads.
# Usage: aar.sh AAR_DIR CLASSES_DIR OUT_DIR LIBRARY_PACKAGES JAR
set -e
aars=$1 classes=$2 out=$3 packages=$4 jar=$5
mkdir -p "$classes" "$out/generated-sources/r"
res="-S src/main/res"
for aar in "$aars"/*.aar; do
  (cd "$classes" && "$jar" xf "$aar" classes.jar && "$jar" xf classes.jar && rm classes.jar)
  dir="$aars/$(basename "$aar" .aar)"
  mkdir -p "$dir" && (cd "$dir" && "$jar" xf "$aar" res)
  if [ -d "$dir/res" ]; then
    # Debian's aapt and framework-res (API 29) are older than these AARs: write <id> as an item,
    # and drop the one API 31 attribute that androidx.core names.
    [ ! -f "$dir/res/values/values.xml" ] || sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' "$dir/res/values/values.xml"
    res="$res -S $dir/res"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"
