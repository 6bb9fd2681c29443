#!/usr/bin/env bash
# Run by Maven in generate-sources, in target/: unpacks each AAR and the pull-to-refresh apklib
# (classes into classes/, test-only AARs into test-classes/), then makes R and resources.ap_ with aapt,
# linking the libraries' res with their packages. Arguments: project folder, framework-res.apk.
set -e
base=$1
mkdir -p aar classes test-classes generated-sources/r
S="-S $base/src/main/res"; P=""
for f in aars/*.aar aars/*.apklib; do
  d=aar/$(basename "$f"); unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d classes -x 'META-INF/*'
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for f in test-aars/*.aar; do
  [ -e "aars/$(basename "$f")" ] && continue
  d=aar/test-$(basename "$f"); unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d test-classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$base/AndroidManifest.xml" $S \
  --extra-packages "${P#:}" -I "$2" -F resources.ap_
