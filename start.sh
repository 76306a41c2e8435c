#!/usr/bin/env bash
# Builds the plug-ins and starts the stand-in server console (stubs/) in the folder server/, with
# both plug-in jars in server/plugins. Player actions are typed at its standard input.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
mkdir -p server/plugins
cp parkourpalace/target/parkourpalace-1.0.jar rpgclick/target/rpgclick-1.0.jar server/plugins/
cd server
exec java -jar ../stubs/target/stubs-1.0.jar
