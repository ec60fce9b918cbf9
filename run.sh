#!/usr/bin/env bash
# Starts the program: the stand-in portal on this machine, then the MIDlet in MicroEmulator's
# window, with the portal as the phone's HTTP proxy. Closing the window stops the portal.
# Usage: ./run.sh [portal data file]   (PORTAL_PORT and IMEI may be set)
set -euo pipefail
cd "$(dirname "$0")"
port=${PORTAL_PORT:-8642}
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/portal/Portal.java "${1:-stubs/portal/portal-data.xml}" "$port" &
portal=$!
trap 'kill $portal 2>/dev/null' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do
	kill -0 $portal || exit 1
	sleep 0.2
done
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -Dcom.MicroEmulator-2.0.imei="${IMEI:-356938035643809}" \
	-cp "target/classes:$(cat target/classpath.txt)" stubs/phone/TouchScreen.java --appclassloader system hello.Tortevel
