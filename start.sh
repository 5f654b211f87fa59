#!/usr/bin/env bash
# The start command: builds the app and starts it under Robolectric, with the stand-in server from
# stubs/ on this machine, then runs the steps of the given file (see start/uz/islom/start/StartApp.kt).
#   bash start.sh STEPS_FILE [--fresh]    (--fresh: forget the app's storage, as a new install)
set -euo pipefail
steps=$(realpath "$1")
cd "$(dirname "$0")"
[ "${2:-}" = "--fresh" ] && rm -rf target/start-data
command -v aapt > /dev/null || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip maven > /dev/null; }
mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" 2>&1 \
  | grep -vE '^\[Robolectric\] WARN|^WARNING: '
