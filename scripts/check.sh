#!/usr/bin/env bash
# Developer aid: compiles src/main/java and stubs with javac into a temp folder (R from the current
# res/ into a temp folder too) without touching target/, and prints the errors.
root=$(cd "$(dirname "$0")/.." && pwd)
tmp=$(mktemp -d)
GEN_DIR="$tmp/r" APK="$tmp/r.ap_" bash "$root/scripts/aapt.sh" || { echo "aapt failed"; exit 1; }
find "$root/src/main/java" "$root/stubs" "$tmp/r" -name '*.java' > "$tmp/files"
javac -nowarn -proc:none -Xmaxerrs 1000 -encoding UTF-8 -d "$tmp/out" \
    -cp "$root/target/classes:$(cat "$root/target/cp.txt")" @"$tmp/files" 2>&1 | grep -v "^Note:"
rm -rf "$tmp"
