#!/usr/bin/env bash
# Builds the app and runs its tests (default goal `test`); other Maven goals and flags pass through.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mkdir -p target/android
[ -f target/android/aar-classes.jar ] || cp tools/placeholder/aar-classes.jar target/android/aar-classes.jar
# The task form page's renderer, formiojs from the npm registry (package.json), joins the app's own assets.
[ -f node_modules/formiojs/dist/formio.full.min.js ] || npm ci --no-audit --no-fund --loglevel=error >/dev/null
mkdir -p target/assets
cp -r src/main/assets/. node_modules/formiojs/dist/formio.full.min.js node_modules/formiojs/dist/formio.full.min.css target/assets/
[ $# -gt 0 ] || set -- test
exec mvn "$@"
