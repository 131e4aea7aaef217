#!/usr/bin/env bash
# Links the app's resources with those of every AAR in target/aar into target/res.ap_ and writes
# R.java for the app's package and each library package into target/generated-sources/r.
# Debian's aapt (v1) reads neither aapt2's <id name=.../> nor API 31's android:lStar: both are rewritten/dropped;
# nor a format given again on an android: attr inside a styleable (constraintlayout): the format is dropped;
# nor a layout's @id/ that is declared further down (material): it becomes @+id/;
# nor a percentage dimen (material): it becomes a fraction item; nor API 31+ framework names: -v31 and later folders go.
set -euo pipefail
t=target; lib=$t/aar-res; gen=$t/generated-sources/r
rm -rf "$lib" "$gen"; mkdir -p "$lib" "$gen"
S=(); P=()
for f in $t/aar/*.aar; do
  n=$lib/$(basename "$f" .aar); mkdir -p "$n"
  unzip -qo "$f" 'res/*' AndroidManifest.xml -d "$n" 2>/dev/null || true
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)")
  if [ -d "$n/res" ] && [ -n "$(ls -A "$n/res")" ]; then S+=(-S "$n/res"); fi
done
find "$lib" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g; s#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g; /<attr name="android:lStar"/d' {} +
rm -rf "$lib"/*/res/*-v3[1-9]*
find "$lib" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" -F $t/res.ap_
