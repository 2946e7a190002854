#!/usr/bin/env bash
# generate-sources step; run from the project root. Arg 1: the java launcher.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
T=target
rm -rf "$T/aar-unpacked" "$T/generated-sources/r" "$T/src"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/src"
# the compiled sources: the app's own and each stand-in library in stubs/
cp -r src/main/java/. "$T/src/"
for d in stubs/*/; do [ -d "$d" ] && cp -r "$d". "$T/src/"; done
find "$T/src" -type f ! -name '*.java' ! -name '*.kt' -delete; rm -rf "$T"/src/res
res_args=(); pkgs=()
for d in stubs/*/res; do [ -d "$d" ] && res_args+=(-S "$d"); done   # a stand-in library's own resources
for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qq -o "$j" -d "$dest"; done
    [ "$scope" = main ] || continue
    if [ -d "$d/res" ]; then   # aapt2-era syntax that aapt v1 rejects
      { grep -rlZ -e '<id name=' -e '<attr [^>]*android:' -e '"@id/' "$d/res" || true; } |
        xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
          -e 's#"@id/#"@+id/#g'
      res_args+=(-S "$d/res")
    fi
    # an R class for each library whose code reads its own R
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -e "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -c -aF "${pkg//./\/}/R\$" >/dev/null; then
      pkgs+=("$pkg")
    fi
  done
done
pkgs+=(cc.shinichi.library)   # the image-preview stand-in's R: the app reads its R.id.content
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/resources.ap_"
"${1:-java}" src/build/Unshade.java "$T/kotlin-plugins/kotlin-android-extensions.jar" \
  "$T/kotlin-plugins/android-extensions.jar"
