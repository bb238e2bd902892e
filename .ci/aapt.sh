#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes onto the class path) and runs
# Debian's aapt over the app's and the AARs' resources: R.java for each package, and the
# resources.ap_ that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; mkdir -p $t/classes $t/generated-sources/r
res=(); pkgs=()
for aar in $t/aar/*.aar $t/aar/test/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  out=$t/classes; [[ $aar == */test/* ]] && out=$t/aar/test/classes && mkdir -p $out
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  [[ $aar == */test/* ]] && continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") \
    && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
