#!/usr/bin/env bash
# Builds both modules and runs the tests. Here the host name resolves to 127.0.0.1, whose
# interface has no MAC, so SystemInfo's MAC and HostInfo would be empty: the hosts file .hosts maps the
# host name to the first address of `hostname -I` instead, and the test JVM gets it through
# -Djdk.net.hosts.file (only that JVM: Maven itself keeps the system resolver to reach Central).
set -euo pipefail
cd "$(dirname "$0")"
printf '127.0.0.1 localhost\n%s %s\n' "$(hostname -I | awk '{print $1}')" "$(hostname)" > .hosts
mvn -B test "-DargLine=-Djdk.net.hosts.file=$PWD/.hosts" "$@"
