#!/usr/bin/env bash
# Android steps that Maven has no stock plugin for, run in generate-sources:
#  1. unpack the AARs (classes onto the classpath, res for aapt),
#  2. aapt (Debian's v1) makes R for uz.islom and target/resources.ap_ for Robolectric,
#  3. an R class for every library package, with the app's final ids,
#  4. the sources minus the out-of-build list into target/filtered-src,
#  5. Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
cd "$base"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes"

# 1. AARs
stamp="$t/aar/.set"
set_now=$(ls "$t/aar-files" "$t/aar-files-test" 2>/dev/null | sort | md5sum | cut -d' ' -f1)
if [ "$(cat "$stamp" 2>/dev/null)" != "$set_now" ]; then
  rm -rf "$t/aar"/* "$t/classes" "$t/test-classes"; mkdir -p "$t/classes" "$t/test-classes"
  for dir in aar-files aar-files-test; do
    dest="$t/classes"; [ $dir = aar-files-test ] && dest="$t/test-classes"
    for f in "$t/$dir"/*.aar; do
      name=$(basename "$f" .aar)
      [ -d "$t/aar/$name" ] && continue
      [ $dir = aar-files-test ] && [ -e "$t/aar-files/$name.aar" ] && continue
      mkdir -p "$t/aar/$name"; unzip -qo "$f" -d "$t/aar/$name"
      for jar in "$t/aar/$name/classes.jar" "$t/aar/$name"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
      done
      rm -f "$dest/module-info.class" "$dest/META-INF/MANIFEST.MF"
      [ $dir = aar-files-test ] && touch "$t/aar/$name/.test"
      # aapt v1 reads library res written for aapt2 after these rewrites
      if [ -d "$t/aar/$name/res" ]; then
        find "$t/aar/$name/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
          -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
        find "$t/aar/$name/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
      fi
    done
  done
  echo "$set_now" > "$stamp"
fi

# 2. aapt
libres=()
for d in "$t"/aar/*/; do
  [ -e "$d/.test" ] && continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && libres+=(-S "$d/res")
done
rm -rf "$t/generated-sources/aapt"; mkdir -p "$t/generated-sources/aapt" "$t/aapt-symbols"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/aapt" \
  -F "$t/resources.ap_" --output-text-symbols "$t/aapt-symbols" "${assets[@]}" \
  -S src/main/res "${libres[@]}"

# 3. library R classes: the library's names, the app's values
rsrc="$t/library-r"; rm -rf "$rsrc"; mkdir -p "$rsrc"
for d in "$t"/aar/*/; do
  [ -e "$d/.test" ] && continue
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != uz.islom ] || continue
  [ -e "$rsrc/${pkg//.//}/R.java" ] && continue
  mkdir -p "$rsrc/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); app[k] = v; next }
    { k = $2 " " $3; if (!(k in app)) next; types[$2] = 1; line[$2] = line[$2] "    public static " ($1 == "int[]" ? "final int[] " : "int ") $3 " = " app[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (ty in types) print "  public static final class " ty " {\n" line[ty] "  }"; print "}" }
  ' "$t/aapt-symbols/R.txt" "$d/R.txt" > "$rsrc/${pkg//.//}/R.java"
done
if [ -n "$(ls -A "$rsrc")" ]; then
  find "$rsrc" -name R.java > "$t/library-r.list"
  javac -nowarn -d "$t/classes" @"$t/library-r.list"
fi

# 4. sources minus the out-of-build list
rm -rf "$t/filtered-src"; mkdir -p "$t/filtered-src"
cp -r src/main/java/. "$t/filtered-src/"
[ -d stubs/android ] && cp -r stubs/android/. "$t/filtered-src/"
find "$t/filtered-src" -type f ! -name '*.kt' ! -name '*.java' -delete
{ grep -vE '^\s*(#|$)' build-support/out-of-build.txt || true; } | awk '{print $1}' | while read -r p; do
  rm -f "$t/filtered-src/${p#src/main/java/}"
done

# class files of sources no longer compiled must not stand in for them
rm -rf "$t/classes/uz"
{ find stubs/android -name '*.kt' -o -name '*.java' 2>/dev/null || true; } | xargs -r -n1 dirname | sort -u | sed 's#^stubs/android/##' |
  while read -r d; do rm -f "$t/classes/$d"/*.class; done

# 5. Robolectric reads the manifest, the resource package and the R package from here
mkdir -p "$t/generated-test-resources/aapt/com/android/tools"
cat > "$t/generated-test-resources/aapt/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=uz.islom
PROPS
