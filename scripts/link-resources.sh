#!/usr/bin/env bash
# Build step (run by maven-antrun in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, links the app's resources with
# theirs through Debian's aapt (R classes into target/gen, resources into
# target/resources.ap_), tells Robolectric where they are, and makes the
# stand-in server's TLS key and the truststore the tests use.
set -euo pipefail
T=$PWD/target
rm -rf "$T/aar-x" "$T/gen"
mkdir -p "$T/aar-x" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -qo "$aar" -d "$dir"
  dest="$T/classes"
  case "$name" in androidx.test*) dest="$T/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" -F "$T/resources.ap_" \
  --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.prineria.solodestinationnew
PROPS
# TLS for the stand-in server: one self-signed key naming every https host the app calls.
san=$(grep -rhoE 'https://[A-Za-z0-9.-]+' src/main/java | sed 's|https://|dns:|' | sort -u | paste -sd, -)
if [ ! -f "$T/stub-truststore.jks" ] || [ "$san" != "$(cat "$T/stub-san.txt" 2>/dev/null)" ]; then
  rm -f "$T"/stub-keystore.jks "$T"/stub-truststore.jks
  echo "$san" > "$T/stub-san.txt"
  keytool -genkeypair -keystore "$T/stub-keystore.jks" -storepass changeit -keypass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub" -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore "$T/stub-keystore.jks" -storepass changeit -alias stub -file "$T/stub.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$T/stub-truststore.jks" -storepass changeit -alias stub -file "$T/stub.cer" >/dev/null 2>&1
fi
