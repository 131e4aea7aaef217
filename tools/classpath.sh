#!/usr/bin/env bash
# Builds the app and its tests and writes the test class path to target/classpath.txt (used by tools/stub and tools/app).
set -euo pipefail
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/deps.txt -Dmdep.includeScope=test
echo "target/test-classes:target/classes:$(cat target/deps.txt)" > target/classpath.txt
