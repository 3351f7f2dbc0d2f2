#!/bin/bash
# Run by Maven in generate-sources, from the project's root. Unpacks the AARs that
# maven-dependency-plugin listed onto the class paths, makes R and the resources apk with aapt,
# tells Robolectric where they are, and makes the key of the stand-in translation server (stubs/).
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# Unzips AAR $1 into target/aar and its jars into $2.
unpack() {
    local dir=$T/aar/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$2" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; }
    done
    return 0
}

res=() packages=()
for aar in $(tr ':' ' ' < $T/aars-main.txt); do
    unpack "$aar" $T/classes
    dir=$T/aar/$(basename "$aar" .aar)
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $(tr ':' ' ' < $T/aars-test.txt); do
    grep -q "$aar" $T/aars-main.txt || unpack "$aar" $T/test-classes
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenbevex.voice.languages.meaning
EOF

# The app's https hosts lead to the stand-in server on this machine, which the JVM trusts.
echo "127.0.0.1 translate.googleapis.com translate.yandex.net localhost" > $T/hosts
if [ ! -f $T/truststore.p12 ]; then
    keytool -genkeypair -keystore $T/stub-server.p12 -storetype PKCS12 -storepass changeit \
        -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=translate.googleapis.com \
        -ext san=dns:translate.googleapis.com,dns:translate.yandex.net
    keytool -exportcert -keystore $T/stub-server.p12 -storepass changeit -alias server -file $T/server.crt
    keytool -importcert -noprompt -keystore $T/truststore.p12 -storetype PKCS12 -storepass changeit \
        -alias server -file $T/server.crt
fi
