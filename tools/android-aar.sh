#!/bin/sh
# Run by exec-maven-plugin in generate-sources (pom.xml). Needs aapt, unzip (or jar), sed.
# 0. copies src/main/java and the stand-ins of stubs/java, less the left-out list (pom property
#    app.excluded.sources), to target/app-src, the source root that kotlinc and javac compile;
# 1. unpacks each .aar of target/aars/{main,test} to target/aar/<name>/ and the classes of
#    its classes.jar (+ libs/*.jar) into target/classes (test scope: target/test-classes);
# 2. one aapt run: R.java for the app and every library package, resource APK target/app.ap_.
set -eu
BASEDIR=${BASEDIR:-$(pwd)}; TARGET=${TARGET:-$BASEDIR/target}; AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_PACKAGES=${EXTRA_PACKAGES:-}; EXCLUDED_SOURCES=${EXCLUDED_SOURCES:-}
command -v "$AAPT" >/dev/null || { echo "no aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "no $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$TARGET/app-src"; mkdir -p "$TARGET/app-src"
cp -R "$BASEDIR/src/main/java/." "$BASEDIR/stubs/java/." "$TARGET/app-src/"
for p in $EXCLUDED_SOURCES; do
  [ -e "$TARGET/app-src/$p" ] || { echo "left-out source not found: $p" >&2; exit 1; }
  rm -rf "$TARGET/app-src/$p"
done

x() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

rm -rf "$TARGET/aar"
for scope in main test; do
  out="$TARGET/classes"; [ $scope = test ] && out="$TARGET/test-classes"
  for f in "$TARGET/aars/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$TARGET/aar/$(basename "$f" .aar)"; x "$f" "$d"
    [ -f "$d/classes.jar" ] && x "$d/classes.jar" "$out"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && x "$j" "$out"; done
  done
  rm -f "$out/META-INF/MANIFEST.MF"
done

S_ARGS=""; PKGS="$EXTRA_PACKAGES"
for f in "$TARGET"/aars/main/*.aar; do
  [ -e "$f" ] || continue
  d="$TARGET/aar/$(basename "$f" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 rejects format= on a framework attr in <declare-styleable> (constraintlayout 2.x)
    # and the short <id name=".."/> tag (lifecycle 2.3, savedstate): it reads <item type="id" .. />
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's/<id name="([^"]*)"/<item type="id" name="\1"/g' {} +
    S_ARGS="$S_ARGS -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then   # the library's code uses its own R class
    PKGS="${PKGS:+$PKGS:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
ASSETS=""; [ -d "$BASEDIR/src/main/assets" ] && ASSETS="-A $BASEDIR/src/main/assets"

rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
# shellcheck disable=SC2086
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" -S "$BASEDIR/src/main/res" $S_ARGS $ASSETS \
  -I "$FRAMEWORK_RES" -J "$TARGET/generated-sources/r" \
  ${PKGS:+--extra-packages "$PKGS"} -F "$TARGET/app.ap_"
