#!/usr/bin/env bash
# Build step run by pom.xml (maven-antrun-plugin).
#   main: unpacks the AARs that Maven copied to target/android/aar-files, puts their classes on the
#         compile class path (target/classes), and makes R.java and the resources apk with Debian's aapt.
#   test: unpacks the test-only AARs into target/test-classes.
set -euo pipefail
mode=$1 base=$2 target=$3 framework=$4
aars=$target/android/aars

unpack() { # aar-file -> $aars/<name>, patched for aapt v1
  local f=$1 d=$aars/$(basename "$1" .aar)
  if [ -d "$d" ] && [ "$d" -nt "$f" ]; then return; fi
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  if [ -d "$d/res" ]; then
    # AARs are made for aapt2; aapt v1 needs these three spellings
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr) format="[^"]*" (name="android:[^"]*")/$1 $2/g; s/(<attr name="android:[^"]*") format="[^"]*"/$1/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  fi
  touch "$d"
}

classes_into() { # dir-of-aar -> unzip its jars into $2
  local d=$1 out=$2
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*' || true
  done
}

mkdir -p "$aars"
if [ "$mode" = main ]; then
  mkdir -p "$target/classes" "$target/generated-sources/r"
  res=(); pkgs=()
  for f in "$target"/android/aar-files/*.aar; do
    unpack "$f"
    d=$aars/$(basename "$f" .aar)
    classes_into "$d" "$target/classes"
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")")
    fi
  done
  assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
  extra=$(IFS=:; echo "${pkgs[*]}")
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/android/resources.ap_"
  # the first commit's Manifest.java is the source of that class
  rm -f "$target/generated-sources/r/com/solnono/hicreate/Manifest.java"
else
  mkdir -p "$target/test-classes"
  for f in "$target"/android/test-aar-files/*.aar; do
    [ -f "$target/android/aar-files/$(basename "$f")" ] && continue
    unpack "$f"
    classes_into "$aars/$(basename "$f" .aar)" "$target/test-classes"
  done
fi
