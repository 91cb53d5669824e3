#!/usr/bin/env bash
# Compiles the app with kotlinc 1.7.22 (kotlin-android-extensions for the synthetics) and then javac.
#   compile.sh main   the app's sources (src/main/java + stubs/) less the files named in build/not-compiled.txt
#   compile.sh test   src/test/java (Kotlin and Java)
#   compile.sh all    every file of src/main/java + stubs/, the list ignored: errors go to target/compile-errors.txt
#                     (one line each, with its file) and the count per file is printed
#   compile.sh fit [FILE…]  main, then files that still fail are put back on build/not-compiled.txt until the rest
#                     compiles; with FILEs, those are taken off the list and tried. Only files that were on the list
#                     go back on it, so the list only shrinks.
# Run from the project root after the build's initialize and generate-sources phases (mvn generate-sources).
set -uo pipefail
mode=${1:-main}
base=$(pwd); t=$base/target
list=$base/build/not-compiled.txt
kc=$(ls "$t"/kotlin-compiler/*.jar | paste -sd: -)
plugin=$(ls "$t"/kotlin-plugins/kotlin-android-extensions-*.jar)
xmx=${KOTLINC_XMX:-4g}
pkg=com.valrenor.shopsave
strip_aa() { tr ':' '\n' < "$1" | grep -v '/android-all-' | grep -v 'test-parameter-injector' | paste -sd: -; }

sources() {  # all main sources, relative paths
  { find src/main/java -name '*.kt' -o -name '*.java' | grep -v 'R\$drawable\.java$'; [ -d stubs ] && find stubs -name '*.kt' -o -name '*.java'; } | sort
}
in_build() { if [ -f "$list" ]; then sources | grep -vxF -f <(sed '/^#/d;/^$/d' "$list"); else sources; fi; }

kotlinc() {  # kotlinc <out> <classpath> <friend> <argfile of sources>  -> output in $t/kotlinc.log
  local out=$1 cp=$2 friend=$3 files=$4
  rm -rf "$out"; mkdir -p "$out"
  { echo "-d"; echo "$out"; echo "-classpath"; echo "$cp"
    echo "-no-stdlib"; echo "-no-reflect"; echo "-Xskip-metadata-version-check"; echo "-jvm-target"; echo "1.8"
    # android-all marks findViewById & co. @android.annotation.Nullable; the SDK's android.jar has them as
    # @RecentlyNullable, which Kotlin only warns about: the same here
    echo "-nowarn"; echo "-Xnullability-annotations=@android.annotation:warn"; echo "-Xplugin=$plugin"
    echo "-P"; echo "plugin:org.jetbrains.kotlin.android:package=$pkg"
    echo "-P"; echo "plugin:org.jetbrains.kotlin.android:variant=main;$base/src/main/res"
    [ -n "$friend" ] && echo "-Xfriend-paths=$friend"
    cat "$files"; } > "$t/kotlinc.args"
  java -Xmx$xmx -Xss8m -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler @"$t/kotlinc.args" > "$t/kotlinc.log" 2>&1
}
javac_files() {  # javac_files <out> <classpath> <argfile of sources> -> $t/javac.log
  local out=$1 cp=$2 files=$3
  [ -s "$files" ] || { : > "$t/javac.log"; return 0; }
  javac -nowarn -encoding UTF-8 --release 11 -Xmaxerrs 100000 -proc:none -d "$out" -cp "$cp" @"$files" > "$t/javac.log" 2>&1
}
errors_of() {  # normalised "file:line: message" lines from the compiler logs
  grep -hE '^[^ ]+\.(kt|java):[0-9]+(:[0-9]+)?: error:' "$t/kotlinc.log" "$t/javac.log" 2>/dev/null | sed "s#^$base/##"
}

main_cp() { echo "$t/kotlinc/android-all.jar:$(strip_aa "$t/cp-main.txt"):$t/classes"; }
compile_main() {  # compile_main <source list file>  (returns non-zero on errors)
  local srcs=$1
  { cat "$srcs"; find "$t/generated-sources/r" -name '*.java'; } | sed "s#^\([^/]\)#$base/\1#" > "$t/main-sources.txt"
  # the app's classes of the last run leave target/classes (it also holds the AARs' classes): a file taken out
  # of the build must not stay compiled
  [ -f "$t/app-classes.txt" ] && (cd "$t/classes" && xargs -d '\n' rm -f < "$t/app-classes.txt")
  kotlinc "$t/kotlinc/classes" "$(main_cp)" "" "$t/main-sources.txt" || return 1
  (cd "$t/kotlinc/classes" && find . -type f) > "$t/app-classes.txt"
  cp -r "$t/kotlinc/classes/." "$t/classes/"
  grep '\.java$' "$t/main-sources.txt" > "$t/main-java.txt"
  rm -rf "$t/javac-main"; mkdir -p "$t/javac-main"
  javac_files "$t/javac-main" "$t/classes:$(tr ':' '\n' < "$t/cp-main.txt" | paste -sd: -)" "$t/main-java.txt" || return 1
  (cd "$t/javac-main" && find . -type f) >> "$t/app-classes.txt"
  cp -r "$t/javac-main/." "$t/classes/"
  # app resources go with the classes (e.g. the backend replacement's data file)
  [ -d stubs ] && (cd stubs && find . -type f ! -name '*.kt' ! -name '*.java' -exec cp --parents {} "$t/classes/" \;)
  return 0
}

case $mode in
main)
  in_build > "$t/in-build.txt"
  compile_main "$t/in-build.txt" || { errors_of; grep -E 'error|exception' -i "$t/kotlinc.log" | head -5; exit 1; }
  echo "compiled $(wc -l < "$t/in-build.txt") source files ($(sources | wc -l) in the tree)";;
test)
  mkdir -p "$t/test-classes"
  cp=$t/kotlinc/android-all.jar:$(strip_aa "$t/cp-test.txt"):$t/classes:$t/test-classes
  find "$base/src/test/java" -name '*.kt' -o -name '*.java' > "$t/test-sources.txt" 2>/dev/null
  if grep -q '\.kt$' "$t/test-sources.txt"; then
    kotlinc "$t/kotlinc/test-classes" "$cp" "$t/classes" "$t/test-sources.txt" || { errors_of; exit 1; }
    cp -r "$t/kotlinc/test-classes/." "$t/test-classes/"
  fi
  grep '\.java$' "$t/test-sources.txt" > "$t/test-java.txt"
  javac_files "$t/test-classes" "$t/test-classes:$t/classes:$(tr ':' '\n' < "$t/cp-test.txt" | paste -sd: -)" "$t/test-java.txt" || { errors_of; exit 1; }
  [ -d "$base/src/test/resources" ] && cp -r "$base/src/test/resources/." "$t/test-classes/"
  echo "compiled $(wc -l < "$t/test-sources.txt") test files";;
all)
  sources > "$t/all-sources.txt"
  { cat "$t/all-sources.txt"; find "$t/generated-sources/r" -name '*.java'; } | sed "s#^\([^/]\)#$base/\1#" > "$t/main-sources.txt"
  kotlinc "$t/kotlinc/all" "$(main_cp)" "" "$t/main-sources.txt"
  grep '\.java$' "$t/all-sources.txt" | sed "s#^#$base/#" > "$t/main-java.txt"
  mkdir -p "$t/javac-all"; javac_files "$t/javac-all" "$t/classes:$(tr ':' '\n' < "$t/cp-main.txt" | paste -sd: -)" "$t/main-java.txt"
  errors_of > "$t/compile-errors.txt"
  cut -d: -f1 "$t/compile-errors.txt" | sort | uniq -c | sort -rn
  echo "$(wc -l < "$t/compile-errors.txt") errors in $(cut -d: -f1 "$t/compile-errors.txt" | sort -u | wc -l) files: target/compile-errors.txt";;
fit)  # with file arguments: only those files are tried (taken off the list first); files already in the build stay in
  [ -f "$list" ] && sed '/^#/d;/^$/d' "$list" | sort -u > "$t/list.start"
  if [ $# -gt 1 ]; then
    printf '%s\n' "${@:2}" | sort -u > "$t/fit.try"
    { echo "# Files of the first commit not yet in the build (one path a line; this list only shrinks)."
      comm -23 "$t/list.start" "$t/fit.try"; } > "$list"
  fi
  for round in $(seq 1 40); do
    in_build > "$t/in-build.txt"
    if compile_main "$t/in-build.txt"; then echo "fit: $(wc -l < "$t/in-build.txt") files compile"; exit 0; fi
    bad=$(errors_of | cut -d: -f1 | sort -u | comm -12 - "$t/list.start")
    [ -n "$bad" ] || { echo "fit: compiler failed without file errors"; tail -20 "$t/kotlinc.log"; exit 1; }
    echo "fit round $round: $(echo "$bad" | wc -l) files out"
    { [ -f "$list" ] && sed '/^#/d;/^$/d' "$list"; echo "$bad"; } | sort -u > "$t/list.new"
    { echo "# Files of the first commit not yet in the build (one path a line; this list only shrinks)."; cat "$t/list.new"; } > "$list"
  done;;
esac
