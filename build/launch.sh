#!/usr/bin/env bash
# The start command's host side: runs tools.launch.RunApp (Robolectric) on the built test class path.
# Usage (through Maven, see README): launch.sh <activity class or ""> <extras> <seconds> <screenshot file or ""> <graphics mode>
#   <typed "id=text;…"> <clicked "id,…">
set -euo pipefail
activity=${1:-}; extras=${2:-}; seconds=${3:-5}; shot=${4:-}; graphics=${5:-LEGACY}; typed=${6:-}; clicked=${7:-}
t=$(pwd)/target
[ -n "$shot" ] && [ "$graphics" = LEGACY ] && graphics=NATIVE   # a screenshot needs the native renderer (x86_64)
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode="$graphics" \
  -Dlaunch.activity="$activity" -Dlaunch.extras="$extras" -Dlaunch.seconds="$seconds" -Dlaunch.screenshot="$shot" \
  -Dlaunch.type="$typed" -Dlaunch.click="$clicked" \
  -cp "$t/test-classes:$t/classes:$(cat "$t/cp-test.txt")" tools.launch.RunApp
