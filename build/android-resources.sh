#!/usr/bin/env bash
# Maven cannot class-path an AAR or run aapt: this step (generate-sources) unpacks every AAR that
# maven-dependency-plugin copied, puts their classes on the compile and test class paths, and runs
# Debian's aapt over src/main/res and every AAR's res/ to make R, the resource APK and the
# test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # unpack <aar> <classes dir>
    local name dir
    name=$(basename "$1" .aar); dir=$t/aar/$name
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && jar xf "$1")
        touch "$dir/.done"
    fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$2" && jar xf "$j" && rm -rf META-INF)
    done
    return 0
}
stamp=$t/aar/.classes-done
if [ ! -f "$stamp" ] || [ -n "$(find "$t/aars" "$t/test-aars" -newer "$stamp" -name '*.aar' 2>/dev/null)" ]; then
    # androidx last, so that its classes win over the support library's same-named ones
    for a in $(ls "$t"/aars/*.aar | grep -v '/androidx\.') $(ls "$t"/aars/androidx.*.aar); do unpack "$a" "$t/classes"; done
    for a in "$t"/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" "$t/test-classes"; done
    touch "$stamp"
fi

res=(); pkgs=()
for d in "$t"/aar/*/; do
    case "$d" in */test-aars/*) continue;; esac
    [ -f "$t/aars/$(basename "$d").aar" ] || continue
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
    # support-compat 28 and androidx core define the same resources: its R still comes through --extra-packages
    case "$(basename "$d")" in com.android.support.support-compat-*) continue;; esac
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.welratia.cardiy' | paste -sd:)
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
        --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_" > "$t/aapt.log" 2>&1; then
    cat "$t/aapt.log" >&2
    echo "aapt failed: see the lines above ($t/aapt.log)" >&2
    exit 1
fi

# android-all holds the framework's hidden members too; the app's AppApplication declares static
# getUserId() and getMainThreadHandler(), which the public SDK doesn't have but the hidden
# Context/ContextWrapper members would clash with. Compile against copies of those two classes with
# the hidden names changed (compile class path only; Robolectric runs the real ones).
ac=$t/android-compile
if [ ! -f "$ac/android/content/ContextWrapper.class" ]; then
    mkdir -p "$ac" && (cd "$ac" && jar xf "$1" android/content/Context.class android/content/ContextWrapper.class)
    python3 - "$ac/android/content/Context.class" "$ac/android/content/ContextWrapper.class" <<'PY'
import sys
for f in sys.argv[1:]:
    b = open(f, 'rb').read()
    for name in (b'getUserId', b'getMainThreadHandler'):
        b = b.replace(b'\x01' + len(name).to_bytes(2, 'big') + name, b'\x01' + len(name).to_bytes(2, 'big') + name[:-1] + b'_')
    open(f, 'wb').write(b)
PY
fi
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.welratia.cardiy
PROPS
