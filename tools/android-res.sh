#!/usr/bin/env bash
# Android glue for the plain-Maven build (from ../shared/recipes/build, linked with Debian's aapt2 because the
# app needs res/navigation). Run by exec-maven-plugin (generate-sources) from the project root after
# maven-dependency-plugin copied the AARs to target/aar/main and target/aar/test. Needs unzip, aapt2 and
# android-framework-res.
#  1. unzip each AAR; extract its classes.jar and libs/*.jar into target/classes (test AARs: target/test-classes)
#  2. patch AAR resources that aapt2 2.19 + the API 29 framework-res.apk cannot digest
#  3. aapt2 compile + link: app and AAR res/assets -> target/resources.ap_ (read by Robolectric), R.java for the
#     app package and the extra packages given as $1 (':'-separated), R.txt
#  4. one R.java per AAR package holding only the symbols of that AAR's R.txt (ids from the app's R.txt)
set -euo pipefail
shopt -s nullglob
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target X=target/aar/x GEN=target/generated-sources/r C=target/aar/flat
rm -rf "$X" "$GEN" "$C" && mkdir -p "$X" "$T/classes" "$T/test-classes" "$GEN" "$C"
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -1; }

libs=() assets=() extra=${1:-}
[ -d src/main/assets ] && assets+=(-A src/main/assets)
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    d=$X/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" || [ $? = 1 ]; fi
    done
    [ $scope = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      libs+=("$d")
      [ -e "$d/R.txt" ] || extra+=${extra:+:}$(pkg_of "$d")
    fi
    [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  done
done

V=("$X"/*/res/values*/*.xml)
# a. <macro name="m">?attr/x</macro> (material >= 1.7): inline each @macro/m reference, drop the definitions
sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\b|\2|g#p' "${V[@]}" > "$T/aar/macros.sed"
if [ -s "$T/aar/macros.sed" ]; then
  grep -rl '@macro/' "$X"/*/res | xargs -r sed -i -f "$T/aar/macros.sed"
  sed -i '/<macro name=/d' "${V[@]}"
fi
# b. core's <attr name="android:lStar"/> (API 31) in styleable ColorStateListItem -> local attr "android_lStar"
sed -i -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' "${V[@]}"
# c. API 31 framework resources in -v31 files: android:lStar="..", @android:color/system_*
grep -rlE 'android:lStar=|@android:color/system_' "$X"/*/res | xargs -r sed -i -E \
       -e 's# android:lStar="[^"]*"##g' -e 's#@android:color/system_[a-z0-9_]+#@android:color/darker_gray#g'

i=0
for d in "${libs[@]}"; do i=$((i+1)); aapt2 compile --dir "$d/res" -o "$C/lib$i.zip"; done
aapt2 compile --dir src/main/res -o "$C/app.zip"
flats=() && for f in "$C"/lib*.zip "$C/app.zip"; do flats+=(${flats:+-R} "$f"); done   # later ones win
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${flats[@]}" "${assets[@]}" ${extra:+--extra-packages "$extra"} \
  --java "$GEN" -o "$T/resources.ap_" --output-text-symbols "$T/aar/R.txt"

for d in "${libs[@]}"; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(pkg_of "$d") && mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; type[k] = $1; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    ($2 " " $3) in val && !seen[$2 " " $3]++ {
      k = $2 " " $3; body[$2] = body[$2] "    public static final " type[k] " " $3 " = " val[k] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (c in body) printf "  public static final class %s {\n%s  }\n", c, body[c]
          print "}" }' "$T/aar/R.txt" "$d/R.txt" > "$GEN/${pkg//.//}/R.java"
done
