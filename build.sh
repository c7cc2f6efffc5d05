#!/usr/bin/env bash
# Builds the app and runs its tests (default goal `test`); other Maven goals and flags pass through.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mkdir -p target/android
[ -f target/android/aar-classes.jar ] || cp tools/placeholder/aar-classes.jar target/android/aar-classes.jar
[ $# -gt 0 ] || set -- test
exec mvn "$@"
