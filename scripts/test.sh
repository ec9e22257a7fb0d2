#!/usr/bin/env bash
# Builds every module and runs all the tests: JUnit (Surefire), then the scenarios inside the workbench.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B install
if [ -x scripts/ui-tests.sh ]; then bash scripts/ui-tests.sh; fi
