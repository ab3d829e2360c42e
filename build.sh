#!/bin/sh
# Unpacks the AARs, makes R with aapt, then runs the tests.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/gen
mvn -q dependency:build-classpath -DincludeTypes=aar -Dmdep.outputFile=target/aars
res="-S src/main/res" pkgs=""
for aar in $(tr : ' ' < target/aars); do
  dir=target/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/gen --extra-packages "${pkgs#:}" -F target/res.apk
javac -d target/classes $(find target/gen -name R.java)
mvn -B test "$@"
