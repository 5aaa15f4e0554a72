#!/usr/bin/env bash
# Starts the app as a user would: the configuration server stand-in on this machine, then the
# manifest's launcher activity under Robolectric (the Launcher class), pointed at that server.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8089}
java stubs/configserver/ConfigServer.java "$port" stubs/configserver/ads.properties &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do (exec 3<>"/dev/tcp/localhost/$port") 2>/dev/null && break; sleep 0.2; done
mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dads.base.url="http://localhost:$port/"
