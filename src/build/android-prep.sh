#!/usr/bin/env bash
# Unpacks AAR dependencies (copied by maven-dependency-plugin into target/aar-files),
# puts their classes on the classpath (target/classes), filters their res for
# Debian's API-29 aapt, and runs aapt to produce R.java (app + library packages),
# R.txt and a binary resource APK for Robolectric.
set -euo pipefail
BASEDIR=$1            # ${project.basedir}
BUILD=$2              # ${project.build.directory}
APP_PKG=$3            # com.dalnedex.iasreader
shift 3
EXTRA_PKGS=("$@")    # more packages of the app's own resources (R classes with every symbol)
JAVA=${JAVA:-java}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAX_API=29            # the API level of Debian's aapt/framework-res

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

OUT=$BUILD/android
# hermetic: library classes are re-extracted every build (kotlinc/javac recompile anyway), and the
# copied AARs are dropped afterwards so a changed dependency version never leaves stale files behind
trap 'rm -rf "$BUILD/aar-files"' EXIT
rm -rf "$OUT" "$BUILD/classes" "$BUILD/test-classes"
mkdir -p "$OUT/libs" "$OUT/res" "$OUT/jetified" "$OUT/aapt-r" "$BUILD/classes"
rm -rf "$BUILD/generated-sources/r"; mkdir -p "$BUILD/generated-sources/r"

lib_r=()
res_args=()
for aar in "$BUILD"/aar-files/all/*.aar; do
  name=$(basename "$aar" .aar)
  # Jetify third-party AARs that still reference the old support library (like Gradle's enableJetifier).
  case "$name" in
    androidx.*|com.google.android.material.*) ;;
    *)
      tmpjar=$(mktemp); unzip -p "$aar" classes.jar > "$tmpjar" || true
      if unzip -p "$tmpjar" 2>/dev/null | grep -ac 'android/support/' >/dev/null; then  # (no grep -q: SIGPIPE + pipefail)
        echo "jetifying $name"
        "$JAVA" -cp "$JETIFIER_CP" "$BASEDIR/src/build/Jetify.java" "$aar" "$OUT/jetified/$name.aar"
        aar=$OUT/jetified/$name.aar
      fi
      rm -f "$tmpjar" ;;
  esac
  d=$OUT/libs/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  # classes.jar and libs/*.jar of every AAR go onto the classpath: main-scope AARs via
  # target/classes (compile + test classpath), test-scope-only AARs via target/test-classes
  main=yes; [ -f "$BUILD/aar-files/main/$name.aar" ] || main=no
  dest=$BUILD/classes; [ $main = yes ] || dest=$BUILD/test-classes
  mkdir -p "$dest"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  rm -f "$dest/module-info.class" "$dest"/META-INF/versions/*/module-info.class
  [ $main = yes ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -s "$d/R.txt" ] && lib_r+=("$pkg=$d/R.txt")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    r=$OUT/res/$name
    cp -r "$d/res" "$r"
    res_args+=(-S "$r")
  fi
done

# the app's own res (a filtered copy too) comes first = highest priority
app_res=()
if [ -d "$BASEDIR/src/main/res" ]; then cp -r "$BASEDIR/src/main/res" "$OUT/app-res"; app_res=(-S "$OUT/app-res"); fi
assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")
# filter copied library res for aapt 29 (macros, <id/>, android:lStar, -v30+ dirs, ...)
export NAV_NAMES_FILE=$OUT/navigation-names.txt
perl "$BASEDIR/src/build/filter-res.pl" "$MAX_API" ${app_res:+"$OUT/app-res"} "$OUT"/res/*

aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -J "$OUT/aapt-r" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
# R classes for the app and for every library (androidx.appcompat.R, com.google.android.material.R, ...)
# from aapt's R.txt and each AAR's R.txt
perl "$BASEDIR/src/build/gen-r.pl" "$OUT/R.txt" "$BUILD/generated-sources/r" "$APP_PKG=$OUT/R.txt" "${EXTRA_PKGS[@]/%/=$OUT/R.txt}" "${lib_r[@]}"

# Robolectric "build system API": binary resources from the aapt-built APK
mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS

# the native engine's stand-in (stubs/engine): a JNI library that EvNative loads
JDK_HOME=$(dirname "$(dirname "$JAVA")")
if compgen -G "$BASEDIR/stubs/engine/*.c" >/dev/null; then
  mkdir -p "$BUILD/native"
  gcc -shared -fPIC -O2 -I"$JDK_HOME/include" -I"$JDK_HOME/include/linux" \
    -o "$BUILD/native/libevengine.so" "$BASEDIR"/stubs/engine/*.c
fi
