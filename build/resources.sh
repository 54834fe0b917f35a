#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into target/classes,
# res for aapt), compiles src/main/res with Debian's aapt into target/resources.ap_ and writes the R
# classes of the library packages, then tells Robolectric where the resources and manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-res $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=()
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*'; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads <item type="id" name="x"/>, not aapt2's <id name="x"/>
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # nor a format on an android: attribute that a styleable names (constraintlayout 2.x)
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    # and, unlike aapt2, no @id/x that the layout declares further down: let each such reference declare it
    find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# R classes for the SDK packages whose code imports their own R
for pkg in $(cat build/r-packages.txt); do packages+=("$pkg"); done
extra=$(IFS=:; echo "${packages[*]}")
# The hand-kept R.java files under src/main/java fix the ids: each resource of theirs that src/main/res
# defines (and every id name) goes into a generated public.xml, so aapt hands out the same numbers.
mkdir -p $T/public-res/values
python3 - src/main/java $T/public-res/values src/main/res $T/aar-res/*/res <<'PY'
import os, re, sys
src, out, *res_dirs = sys.argv[1:]
entries = {}
for root, _, files in os.walk(src):
    if "R.java" in files:
        text = open(os.path.join(root, "R.java"), encoding="utf-8").read()
        for cls, body in re.findall(r"static final class (\w+) \{(.*?)\n    \}", text, re.S):
            for name, value in re.findall(r"int (\w+) = (\w+);", body):
                # aapt v1 must give type 1 to attr, so R.java's anim type (0x01, aapt2's order) can't be kept
                if cls not in ("styleable", "anim"):
                    entries[(cls, name)] = int(value, 0)
defined = set()
for root, _, files in (w for res in res_dirs for w in os.walk(res)):
    kind = os.path.basename(root).split("-")[0]
    for f in files:
        if kind == "values":
            xml = open(os.path.join(root, f), encoding="utf-8").read()
            for tag, name in re.findall(r'<(\w+)[^>]*?name="([^"]+)"', xml):
                defined.add(({"declare-styleable": "styleable"}.get(tag, tag), name))
            for t, name in re.findall(r'<item[^>]*type="(\w+)"[^>]*name="([^"]+)"', xml):
                defined.add((t, name))
            for name, t in re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="(\w+)"', xml):
                defined.add((t, name))
        else:
            defined.add((kind, f.split(".")[0]))
with open(os.path.join(out, "public.xml"), "w") as o, open(os.path.join(out, "ids.xml"), "w") as i:
    o.write("<resources>\n"); i.write("<resources>\n")
    for (cls, name), value in sorted(entries.items(), key=lambda e: e[1]):
        if cls == "id":
            i.write(f'<item type="id" name="{name}"/>\n')
        elif (cls, name) not in defined:
            continue
        o.write(f'<public type="{cls}" name="{name}" id="0x{value:08x}"/>\n')
    o.write("</resources>\n"); i.write("</resources>\n")
PY
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/public-res -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
# the app's own R class is src/main/java/com/yx/kylpxm/R.java
rm -f $T/generated-sources/r/com/yx/kylpxm/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
