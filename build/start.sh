#!/usr/bin/env bash
# The README's start command: builds, then launches the app under Robolectric as the phone's
# launcher would (stubs/host/PhoneHost), against the stand-in server. Arguments go to the host:
#   bash build/start.sh [--site NAME] [--push URL] [--link URI]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Dhost.args="$*" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" org.junit.runner.JUnitCore stubs.host.PhoneHost
