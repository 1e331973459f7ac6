#!/usr/bin/env bash
# Unpacks each AAR in target/aars into target/aar/<name>/ and puts its classes (classes.jar and
# libs/*.jar) into target/classes. aapt v1 cannot read three things in these AARs' resources, so
# they are rewritten here: <id name=..> in values, format= on <attr name="android:..">, and forward
# @id references in layouts (every @+id is declared up front in a generated values/ids.xml).
set -e
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar classes
for a in aars/*.aar; do
  n=$(basename "$a" .aar); d=aar/$n
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d classes
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
    ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$d/res" | sed 's#@+id/##' | sort -u || true)
    if [ -n "$ids" ]; then
      mkdir -p "$d/res/values"
      { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$d/res/values/zz_ids.xml"
    fi
  fi
done
