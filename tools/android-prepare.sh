#!/usr/bin/env bash
# Part of the Maven build (pom.xml, generate-sources): puts the classes of every AAR on the class paths
# and compiles src/main/res together with the AARs' res through Debian's aapt (v1) into the resource
# apk that Robolectric reads and the library R classes. The app's own R class stays the checked-in R.java:
# src/main/res/values/public.xml pins each app resource to its id there.
set -euo pipefail
base=$1 target=$2 framework=$3
unpacked=$target/aar-unpacked
stamp=$unpacked/.stamp

unpack() { # scope classes-dir
  local scope=$1 classes=$2
  mkdir -p "$classes"
  find "$target/aar/$scope" -name '*.aar' | sort | while read -r aar; do
    local rel=${aar#"$target/aar/$scope/"} dir
    dir=$unpacked/$scope/${rel//\//_}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
    done
    # aapt v1 reads neither <id name=".."/> nor the API 31 attribute android:lStar.
    [ -d "$dir/res" ] || continue
    # Android 10's framework-res lacks the attributes of API 31 and later.
    rm -rf "$dir"/res/*-v3[1-9]*
    find "$dir/res" -path '*/values*/*.xml' | while read -r x; do
      sed -i -E 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g; s#"android:lStar"#"android_lStar"#g; s#\?android:attr/lStar#?attr/android_lStar#g' "$x"
    done
  done
}

if [ ! -f "$stamp" ] || [ -n "$(find "$target/aar" -name '*.aar' -newer "$stamp" | head -1)" ] || [ ! -d "$target/classes/androidx" ]; then
  rm -rf "$unpacked"
  unpack main "$target/classes"
  unpack test "$target/test-classes"
  mkdir -p "$unpacked"; touch "$stamp"
fi

# One aapt run over the app's res and every AAR's res, main and test.
args=() pkgs=()
for dir in "$unpacked"/main/* "$unpacked"/test/*; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
gen=$target/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${args[@]}" \
  -J "$gen" --extra-packages "$extra" -F "$target/app-resources.ap_"
# The app's R is the checked-in one.
app=$(grep -o 'package="[^"]*"' "$base/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
rm -f "$gen/${app//.//}/R.java"
