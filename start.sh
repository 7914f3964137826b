#!/bin/bash
# The start: builds the app and runs it under Robolectric from the manifest's launcher activity, with the real
# Application, against the backend stand-in (started on port 8765 if not running); prints what the screen shows
# and saves a screenshot (target/screenshot.png).
set -e
cd "$(dirname "$0")"
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dsurefire.printSummary=false -Dscreenshot="$PWD/target/screenshot.png" | grep -v '^\[Robolectric\] WARN' || true
cat target/surefire-reports/com.ralvevex.newapp12653.start.AppStart-output.txt 2>/dev/null || true
