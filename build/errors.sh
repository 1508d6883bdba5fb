#!/bin/bash
# Compiles every source file into a private build directory and lists the compile errors.
# Usage: build/errors.sh NAME   -> errors in /tmp/err_NAME.txt ; summary per file on stdout
N=${1:-dev}; D=/tmp/build_$N
mvn -B -o -q -Pall compile -Dbuild.dir=$D > /tmp/err_$N.log 2>&1
grep -E "^\[ERROR\] /" /tmp/err_$N.log | sed 's/^\[ERROR\] //' > /tmp/err_$N.txt
echo "errors: $(wc -l < /tmp/err_$N.txt) (full log /tmp/err_$N.log)"
grep -q "aapt\|res.sh" /tmp/err_$N.log && grep -B2 -A5 "ERROR: \|error:" /tmp/err_$N.log | grep -v "^\[ERROR\] /" | head -20
