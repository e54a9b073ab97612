#!/usr/bin/env bash
# Android resource steps of the Maven build (no Gradle, no Android SDK). Maven runs it twice in
# phase generate-sources, with the manifest merger (exec:java) in between:
#
#   android-resources.sh prepare BASEDIR TARGET
#     - unpacks every AAR that maven-dependency-plugin copied to TARGET/aars/{main,test}-files
#     - copies their classes (classes.jar, libs/*.jar) into TARGET/classes (main AARs) or
#       TARGET/test-classes (test-only AARs): Maven never puts an AAR on a class path, and the
#       output directories are on every compile and test class path
#     - rewrites the few aapt2-only constructs in library resources that aapt v1 rejects
#     - writes TARGET/manifest-merger.args for com.android.manifmerger.Merger
#   android-resources.sh package BASEDIR TARGET
#     - aapt (v1) over src/main/res + every AAR's res/ (--auto-add-overlay) with the merged
#       manifest: R.java for the app package and, via --extra-packages, for every AAR package
#       (TARGET/generated-sources/r), and the linked resources TARGET/resources.ap_
#     - writes TARGET/test-classes/com/android/tools/test_config.properties, which Robolectric
#       (binary resources mode) reads to find the .ap_, the merged manifest and the package
#
# Environment: AAPT (default aapt), FRAMEWORK_RES (default: Debian's API 29 framework-res.apk),
# APPLICATION_ID (manifest placeholder, default: the manifest package), MIN_SDK / TARGET_SDK,
# EXTRA_R_PACKAGES (colon-separated packages that also get an R class).
set -euo pipefail

STAGE=${1:?stage: prepare or package}
BASEDIR=${2:?basedir}
TARGET=${3:?build directory}

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
AARS="$TARGET/aars"
MERGED_DIR="$TARGET/merged-manifest"          # aapt v1 wants the file named AndroidManifest.xml
MERGED="$MERGED_DIR/AndroidManifest.xml"
GEN="$TARGET/generated-sources/r"
APK="$TARGET/resources.ap_"
CLASSES="$TARGET/classes"
TEST_CLASSES="$TARGET/test-classes"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)

unzip_to() { # $1 = archive, $2 = destination dir
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

prepare() {
  # 1. one folder per AAR
  local kind aar d jar f
  for kind in main test; do
    rm -rf "${AARS:?}/$kind"
    for aar in "$AARS/$kind-files"/*.aar; do
      [ -f "$aar" ] || continue
      unzip_to "$aar" "$AARS/$kind/$(basename "$aar" .aar)"
    done
  done

  # 2. AAR classes into the output directories
  for kind in main test; do
    local dest=$CLASSES; [ $kind = test ] && dest=$TEST_CLASSES
    for d in "$AARS/$kind"/*/; do
      [ -d "$d" ] || continue
      for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip_to "$jar" "$dest"
      done
    done
    rm -f "$dest/META-INF/MANIFEST.MF"
  done

  # 3. aapt2-only constructs in library resources that aapt v1 rejects
  for f in "$AARS"/main/*/res/values*/*.xml; do
    [ -f "$f" ] || continue
    # <id name="x"/>  ->  <item type="id" name="x"/>  (androidx.savedstate, lifecycle, ...)
    if grep -q '<id name=' "$f"; then
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' "$f"
    fi
    # <font name="x">@font/y</font>  ->  <item type="font" name="x">@font/y</item>  (a library's font families)
    if grep -q '<font name=' "$f"; then
      sed -i -E 's#<font name="([^"]+)">([^<]*)</font>#<item type="font" name="\1">\2</item>#g' "$f"
    fi
    # a format on a framework attr in a declare-styleable (constraintlayout 2.1):
    #   <attr format="dimension" name="android:translationX"/>  ->  <attr name="android:translationX"/>
    if grep -q '<attr format="[^"]*" name="android:' "$f"; then
      sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' "$f"
    fi
  done
  # "@id/x" before any "@+id/x" (material, aboutlibraries layouts): "@+id/x" is valid anywhere
  for f in "$AARS"/main/*/res/layout*/*.xml "$AARS"/main/*/res/xml*/*.xml "$AARS"/main/*/res/menu*/*.xml; do
    [ -f "$f" ] || continue
    if grep -q '"@id/' "$f"; then sed -i 's#"@id/#"@+id/#g' "$f"; fi
  done
  # resource types aapt v1 does not have at all (res/navigation is aapt2-only): left out
  for d in "$AARS"/main/*/res/navigation*; do
    [ -d "$d" ] || continue
    echo "aapt v1 cannot compile $d: left out" >&2
    rm -rf "$d"
  done

  # 4. arguments for com.android.manifmerger.Merger (run next by exec:java). The merger of AGP 8+
  #    rejects <uses-sdk> in the main manifest: the SDK levels go in as properties instead.
  local libs=() m
  for m in "$AARS"/main/*/AndroidManifest.xml; do [ -f "$m" ] && libs+=("$m"); done
  mkdir -p "$MERGED_DIR"
  {
    echo "--main $MANIFEST"
    [ ${#libs[@]} -gt 0 ] && echo "--libs $(IFS=:; echo "${libs[*]}")"
    echo "--placeholder applicationId=${APPLICATION_ID:-$APP_PACKAGE}"
    echo "--property MIN_SDK_VERSION=${MIN_SDK:-21}"
    echo "--property TARGET_SDK_VERSION=${TARGET_SDK:-29}"
    echo "--remove-tools-declarations"
    echo "--log WARNING"
    echo "--out $MERGED"
  } > "$TARGET/manifest-merger.args"
}

package() {
  command -v "$AAPT" >/dev/null || { echo "aapt not found: run scripts/install-build-tools.sh" >&2; exit 1; }
  [ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: run scripts/install-build-tools.sh" >&2; exit 1; }
  [ -f "$MERGED" ] || { echo "no merged manifest at $MERGED" >&2; exit 1; }

  # app res first (it wins), then each library's res as an overlay
  local res_args=(-S "$APP_RES") r_args=() d has_res pkg
  # resources of the library stand-ins in stubs/ (e.g. the bottom bar's attributes)
  [ -d "$BASEDIR/stubs/libs-res" ] && res_args+=(-S "$BASEDIR/stubs/libs-res")
  for d in "$AARS"/main/*/; do
    has_res=; [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && has_res=1
    [ -n "$has_res" ] && res_args+=(-S "$d/res")
    # an R class for every AAR with resources or an R.txt (an aggregating AAR may have no res/ of
    # its own, yet code refers to its R)
    if [ -n "$has_res" ] || [ -s "$d/R.txt" ]; then
      pkg=$(manifest_package "$d/AndroidManifest.xml")
      [ -z "$pkg" ] || [ "$pkg" = "$APP_PACKAGE" ] && continue
      if [ -s "$d/R.txt" ]; then r_args+=("$pkg=$d/R.txt"); else r_args+=("$pkg=ALL"); fi
    fi
  done
  if [ -n "${EXTRA_R_PACKAGES:-}" ]; then
    local more p; IFS=: read -r -a more <<< "$EXTRA_R_PACKAGES"
    for p in "${more[@]}"; do r_args+=("$p=ALL"); done
  fi
  local asset_args=(); [ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

  rm -rf "$GEN" "$TARGET/r-txt" && mkdir -p "$GEN" "$TARGET/r-txt"
  "$AAPT" package -f -m --auto-add-overlay \
    -M "$MERGED" \
    "${res_args[@]}" "${asset_args[@]}" \
    -I "$FRAMEWORK_RES" \
    -J "$GEN" --output-text-symbols "$TARGET/r-txt" \
    -F "$APK"
  # library R classes: each with its own symbols (from its R.txt), values from the app table
  "${JAVA_HOME:+$JAVA_HOME/bin/}java" "$BASEDIR/scripts/LibraryRClasses.java" "$TARGET/r-txt/R.txt" "$GEN" "${r_args[@]}"

  mkdir -p "$TEST_CLASSES/com/android/tools"
  cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MERGED
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
  echo "aapt: R for $APP_PACKAGE + ${#r_args[@]} library packages in $GEN; resources in $APK"
}

case "$STAGE" in
  prepare) prepare ;;
  package) package ;;
  *) echo "unknown stage $STAGE" >&2; exit 2 ;;
esac
