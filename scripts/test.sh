#!/usr/bin/env bash
# Builds every module and runs all the tests: JUnit (Surefire), then the scenarios inside the workbench.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B install
bash scripts/ui-tests.sh
