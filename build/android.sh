#!/usr/bin/env bash
# Turns the Android libraries that maven-dependency-plugin copied to target/aars into what a plain
# JVM build needs: their classes on the class path, their resources and the app's compiled and
# linked by Debian's aapt2 (apt-get install aapt android-framework-res) into target/app.ap_ with the ids of
# the committed R.java kept, and the library R classes generated. Also writes the file through
# which Robolectric finds the compiled resources.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aapt $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
packages=()
for jar in $T/aars/*.jar; do
    unzip -qqo "$jar" -d $T/classes -x '*module-info.class' 'META-INF/MANIFEST.MF' &> /dev/null
done
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    # Test-only AARs (Robolectric's androidx.test:monitor) go on the test class path.
    classes=$T/classes
    [[ $aar == $T/test-aars/* ]] && classes=$T/test-classes
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qqo "$jar" -d $classes -x '*module-info.class' 'META-INF/MANIFEST.MF' &> /dev/null
        done
    fi
    [[ $classes == $T/test-classes ]] && continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
    if [ -d "$dir/res" ] && [ ! -f $T/aapt/$name.zip ]; then
        # aapt2 2.19 knows neither <macro> (material: inlined here) nor the API 31+ framework
        # colours that material's -v30 and later folders name (dropped), nor android:lStar
        # (core: declared as a plain attribute instead).
        rm -rf "$dir"/res/*-v3[0-9]
        perl -0ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' "$dir"/res/values/values.xml > $T/macros.txt 2>/dev/null || true
        if [ -s $T/macros.txt ]; then
            sed -i 's/<macro name="[^"]*">[^<]*<\/macro>//g' "$dir"/res/values/values.xml
            grep -rl '@macro/' "$dir/res" | xargs perl -pi -e 'BEGIN { open M, "<", "'$T'/macros.txt"; while (<M>) { chomp; my ($n, $v) = split /\t/; $m{$n} = $v } } 1 while s/\@macro\/(\w+)/$m{$1}/g'
        fi
        sed -i 's/<attr name="android:lStar"\/>/<attr format="float" name="android_lStar"\/>/; s/name="android:lStar"/name="android_lStar"/' "$dir"/res/values/values.xml 2>/dev/null || true
        aapt2 compile --dir "$dir/res" -o $T/aapt/$name.zip
    fi
done
aapt2 compile --dir src/main/res -o $T/aapt/app.zip
# Stable ids: every id of the committed R.java, as "com.software.univision:type/name = 0x7f...".
awk '/static final class/ {type = $5} /public static int [A-Za-z0-9_]+ = 0x7f/ {gsub(";", ""); print "com.software.univision:" type "/" $4 " = " $6}' \
    src/main/java/com/software/univision/R.java > $T/stable-ids.txt
overlays=()
for f in $T/aapt/*.zip; do [ "$f" != $T/aapt/app.zip ] && overlays+=(-R "$f"); done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.software.univision$' | sort -u | paste -sd: -)
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml -o $T/app.ap_ \
    --java $T/generated-sources/r --extra-packages "$extra" --stable-ids $T/stable-ids.txt \
    --auto-add-overlay "${overlays[@]}" -R $T/aapt/app.zip
# The committed R.java stays the app's R.
rm -f $T/generated-sources/r/com/software/univision/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.software.univision
PROPS
