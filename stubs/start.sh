#!/usr/bin/env bash
# Builds the plugin and starts the stand-in server (with the Twitch stand-in) in run/, with a console.
set -e
cd "$(dirname "$0")/.."
mvn -q -B install -DskipTests
mkdir -p run/plugins
cp plugin/target/StreamingDrops.jar run/plugins/
cd run
exec java -Djdk.net.hosts.file=../stubs/hosts -cp "../stubs/target/stubs.jar:../stubs/target/lib/*" standin.twitch.TwitchStandIn
