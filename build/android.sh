#!/usr/bin/env bash
# The Android steps of the Maven build (pom.xml calls it; run from the project root).
#   resources      AAR classes merged into target/aar-classes, aapt makes R and target/storybox.ap_
#   compile        Kotlin, then javac, over src/main/java and stubs/src less build/excluded.txt
#   compile-tests  javac over src/test/java and the backend replacement in stubs/server
#   errors         compiles every file of src/main/java and prints the errors per file; never fails
#   include        rewrites build/excluded.txt to the files that still fail, until the build compiles
set -eu
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
KT_PLUGIN=org.jetbrains.kotlin.android

merge_classes() { # $1 unpacked AARs, $2 merged classes
    rm -rf "$1" "$2"; mkdir -p "$1" "$2"
    for aar in "$1"-files/*.aar; do
        [ -f "$aar" ] && unzip -qo "$aar" -d "$1/$(basename "$aar" .aar)"
    done
    for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    return 0
}

resources() {
    [ $T/aar-classes -nt $T/aar-files ] || merge_classes $T/aar $T/aar-classes
    [ $T/test-aar-classes -nt $T/test-aar-files ] || merge_classes $T/test-aar $T/test-aar-classes
    local args=() pkgs=()
    for d in $T/aar/*/; do
        [ -d "$d/res" ] || continue
        args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    done
    rm -rf $T/gen.new && mkdir -p $T/gen.new $T/test-classes/com/android/tools
    local assets=()
    [ -d src/main/assets ] && assets=(-A src/main/assets)
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
        "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}"):com.selmedex.sdk" -I $FRAMEWORK -J $T/gen.new -F $T/storybox.ap_
    rm -rf $T/gen && mv $T/gen.new $T/gen
    cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/storybox.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalmerio.storybox
PROPS
}

sources() { # $1: "all" or "build"; lists the app's sources, one a line
    { find src/main/java -name '*.java' -o -name '*.kt'; [ -d stubs/src ] && find stubs/src -name '*.java' -o -name '*.kt'; } |
        if [ "$1" = all ]; then cat; else grep -vxF -f <(sed -e 's/#.*//' -e '/^\s*$/d' build/excluded.txt; echo /nothing); fi | sort
}

cp_main() { echo "$(cat $T/compile.classpath):$PWD/$T/aar-classes"; }

kotlinc() { # $1 out dir, rest: sources
    local out=$1; shift
    java -Xmx3g -cp "$(cat $T/kotlinc.classpath)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
        -Xplugin="$(tr ':' '\n' < $T/kotlinc.classpath | grep kotlin-android-extensions)" \
        -P "plugin:$KT_PLUGIN:package=com.jalmerio.storybox" -P "plugin:$KT_PLUGIN:variant=main;$PWD/src/main/res" \
        -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -no-stdlib -no-reflect -jvm-target 1.8 -nowarn \
        -cp "$(cp_main)" -d "$out" "$@" $T/gen
}

javac_app() { # $1 out dir, rest: sources
    local out=$1; shift
    javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -Xmaxerrs 100000 -proc:none \
        -cp "$out:$(cp_main)" -d "$out" "$@" $(find $T/gen -name '*.java')
}

compile() {
    mapfile -t src < <(sources build)
    mkdir -p $T/classes
    local kt=() java=()
    for f in "${src[@]}"; do case $f in *.kt) kt+=("$f");; *) java+=("$f");; esac; done
    [ ${#kt[@]} -eq 0 ] || kotlinc $T/classes "${src[@]}"
    javac_app $T/classes "${java[@]}"
}

compile_tests() {
    mkdir -p $T/test-classes
    local t; t=$(find src/test/java stubs/server -name '*.java' 2>/dev/null || true)
    [ -z "$t" ] || javac -nowarn -encoding UTF-8 -proc:none \
        -cp "$T/classes:$(cat $T/test.classpath):$PWD/$T/aar-classes:$PWD/$T/test-aar-classes" -d $T/test-classes $t
}

errors() { # every file, errors counted per file
    mapfile -t src < <(sources all)
    local out=${ERRORS_DIR:-$T/all-files}; rm -rf $out; mkdir -p $out
    local kt=() java=()
    for f in "${src[@]}"; do case $f in *.kt) kt+=("$f");; *) java+=("$f");; esac; done
    { kotlinc $out "${src[@]}" 2>&1 || true; javac_app $out "${java[@]}" 2>&1 || true; } > $out.log
    failing $out.log | sort | uniq -c | sort -k1,1nr -k2 | awk '{printf "%6d  %s\n", $1, $2; n += $1} END {print "all files: " n+0 " errors in " NR " files"}'
}

failing() { # the files that a compiler log names in its errors, one line an error
    python3 - "$1" <<'PY'
import re, sys
for line in open(sys.argv[1], errors="replace"):
    m = re.match(r"^(?:e: )?(?:file://)?(\S+?\.(?:kt|java)):\d+(?::\d+)?: error:", line)
    if m:
        print(re.sub(r"^.*?(src/main/java/|stubs/src/)", r"\1", m.group(1)))
PY
}

include() {
    ERRORS_DIR=$T/include errors > /dev/null
    failing $T/include.log | sort -u > build/excluded.txt
    for _ in $(seq 1 30); do
        rm -rf $T/classes
        compile > $T/include-step.log 2>&1 && return 0
        local more; more=$(failing $T/include-step.log | sort -u | comm -13 build/excluded.txt -)
        [ -n "$more" ] || { cat $T/include-step.log >&2; return 1; }
        sort -u build/excluded.txt <(echo "$more") -o build/excluded.txt
    done
}

case "${1:-}" in
    resources) resources;;
    compile) compile;;
    compile-tests) compile_tests;;
    errors) errors;;
    include) include;;
    *) echo "usage: build/android.sh resources|compile|compile-tests|errors|include" >&2; exit 2;;
esac
