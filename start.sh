#!/usr/bin/env bash
# The start command: builds the app and starts it under Robolectric, with the stand-in server from
# stubs/ on this machine, then runs the steps of the given file (see start/uz/islom/start/StartApp.kt).
#   bash start.sh STEPS_FILE [--fresh]    (--fresh: forget the app's storage, as a new install)
set -euo pipefail
steps=$(realpath "$1")
cd "$(dirname "$0")"
[ "${2:-}" = "--fresh" ] && rm -rf target/start-data
command -v aapt > /dev/null || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip maven > /dev/null; }
# The device's clock: libfaketime moves the process's wall clock by the offset in this file (step fire).
[ -e /usr/lib/*/faketime/libfaketime.so.1 ] || { apt-get update -qq && apt-get install -y -qq faketime > /dev/null; }
mkdir -p target && echo "+0s" > target/clock-offset
export FAKETIME_TIMESTAMP_FILE=$PWD/target/clock-offset \
  FAKETIME_CACHE_DURATION=1 FAKETIME_DONT_FAKE_MONOTONIC=1
mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" \
  -Dstart.preload="$(ls /usr/lib/*/faketime/libfaketime.so.1)" 2>&1 \
  | grep -vE '^\[Robolectric\] WARN|^WARNING: |^Intent = .*; Matching wrappers'
