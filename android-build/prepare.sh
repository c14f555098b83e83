#!/usr/bin/env bash
# Android steps Maven has no plugin for, run in generate-sources after the AARs are copied to
# target/aar/{main,test}: unpack each AAR (classes into the class folders, res for aapt), link all
# resources with aapt, write and compile the R classes, relocate the kotlin-android-extensions
# plugin, and hand the resource apk and manifest to Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Nothing to redo when no resource or build input changed since the last link.
if [ -f $T/resources.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml pom.xml android-build -newer $T/resources.ap_ -print -quit)" ]; then
  exit 0
fi
rm -rf $T/aar-x $T/r-src $T/assets
mkdir -p $T/aar-x $T/r-src $T/assets $T/classes $T/test-classes/com/android/tools

unpack() {  # aar, class dir
  local name dir
  name=$(basename "$1" .aar)
  dir=$T/aar-x/$name
  mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF' "${@:3}"
  done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
  if [ -d "$dir/res" ]; then
    # aapt v1 reads no aapt2-era shorthand: rewrite the three forms it rejects.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  return 0
}

for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
# Test-only AARs keep no Kotlin module files: kotlinc 1.7 cannot read newer ones.
for aar in $T/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes 'META-INF/*.kotlin_module'
done

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -1; }

# App resources first, then the other libraries, then androidx: the leftmost wins.
res_args=(-S src/main/res)
androidx_res=()
for dir in $T/aar-x/*; do
  [ -d "$dir/res" ] || continue
  case "$(pkg_of "$dir")" in
    androidx.*) androidx_res+=(-S "$dir/res") ;;
    *) res_args+=(-S "$dir/res") ;;
  esac
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I $FRAMEWORK "${res_args[@]}" "${androidx_res[@]}" -A $T/assets -J $T/r-src \
  --extra-packages com.bounce.fly.video --output-text-symbols $T -F $T/resources.ap_

# R of every library package, from its own symbols with the merged values.
lib_args=()
for dir in $T/aar-x/*; do
  [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] || continue
  pkg=$(pkg_of "$dir")
  [ -n "$pkg" ] && lib_args+=("$pkg=$dir/R.txt")
done
java android-build/LibR.java $T/R.txt $T/r-src "${lib_args[@]}"
find $T/r-src -name R.java > $T/r-sources.txt
javac -nowarn --release 8 -encoding UTF-8 -d $T/classes @$T/r-sources.txt

java android-build/Relocate.java $T/kae/kotlin-android-extensions-*.jar $T/kotlin-android-extensions.jar

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=com.sydevo.ba.ship
PROPS
