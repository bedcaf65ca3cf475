#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aars, links the resources with Debian's aapt (R classes and the
# resources apk Robolectric loads), and makes the backend stand-in's certificate, truststore and hosts file.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=() packages=()
for scope in main test; do
    classes=$t/classes; [ $scope = test ] && classes=$t/test-classes
    for aar in $t/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        [ $scope = test ] && [ -e $t/aars/main/$(basename "$aar") ] && continue
        dir=$t/aar/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d $classes -x 'META-INF/*'
        done
        if [ $scope = main ] && [ -d "$dir/res" ]; then
            sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' "$dir"/res/values*/*.xml 2>/dev/null || true
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.app.clickmoney
PROPS

if [ ! -e $t/truststore.p12 ]; then
    keytool -genkeypair -keystore $t/backend.p12 -storetype PKCS12 -storepass changeit -alias backend \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=rewards.example \
        -ext SAN=dns:rewards.example,dns:backend.example >/dev/null
    keytool -exportcert -keystore $t/backend.p12 -storepass changeit -alias backend -file $t/backend.crt >/dev/null
    keytool -importcert -noprompt -keystore $t/truststore.p12 -storetype PKCS12 -storepass changeit \
        -alias backend -file $t/backend.crt >/dev/null
fi
echo "127.0.0.1 localhost rewards.example backend.example" > $t/hosts
