#!/bin/bash
# Called by Maven (antrun) with the local repository, framework-res.apk and every AAR the build uses.
# Each AAR is unpacked into target/aar/<groupId>.<artifactId>, its classes go into target/classes,
# and Debian's aapt links the app's resources with the AARs' into R sources and target/resources.ap_.
set -e
repo=$1 framework=$2
shift 2
res=() packages=()
mkdir -p target/classes target/generated-sources/r
for aar in "$@"; do
  name=${aar#"$repo"/}
  name=${name%/*/*}
  dir=target/aar/${name//\//.}
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*' > /dev/null
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_
