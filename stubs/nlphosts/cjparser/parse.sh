#!/bin/sh
# Stand-in for the Charniak-Johnson reranking parser's parse.sh (the parser can't be had): runs
# stubs.cjparser.CJParser, built by the stubs/nlphosts module, with the arguments given.
m=$(cd "$(dirname "$0")/.." && pwd)
exec java -cp "$m/target/classes:$(cat "$m/target/classpath.txt")" stubs.cjparser.CJParser "$@"
