#!/bin/bash
# Starts the push server stand-in: Debian's prosody (apt-get install prosody) with
# stubs/prosody/prosody.cfg.lua, on 127.0.0.1, with its own data directory.
#   stubs/prosody/start.sh [DATA_DIR] [PORT]      (defaults: /tmp/push-prosody, 5222)
# Makes a self-signed certificate for the domain pn2 and a PKCS12 trust store holding it and the
# backend stand-in's gateway certificate (DATA_DIR/certs/truststore.p12, password "changeit"; see
# stubs/certs.sh) for the Java clients, then runs prosody in
# the background and waits until the port answers. If a prosody of this data directory already
# runs, it is left as it is. Stop it with: kill $(cat DATA_DIR/prosody.pid)
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
DATA=${1:-/tmp/push-prosody}
PORT=${2:-5222}
mkdir -p "$DATA/data" "$DATA/certs"
"$HERE/../certs.sh" "$DATA/certs"
if [ -f "$DATA/prosody.pid" ] && kill -0 "$(cat "$DATA/prosody.pid")" 2>/dev/null; then
	echo "prosody already running (pid $(cat "$DATA/prosody.pid")) on 127.0.0.1:$PORT"
	exit 0
fi
sed -e "s#@DATA@#$DATA#g" -e "s#@PORT@#$PORT#g" "$HERE/prosody.cfg.lua" > "$DATA/prosody.cfg.lua"
nohup prosody --config "$DATA/prosody.cfg.lua" > "$DATA/stdout.log" 2>&1 &
echo $! > "$DATA/prosody.pid"
i=0
while ! (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; do
	i=$((i+1))
	if [ $i -gt 50 ] || ! kill -0 "$(cat "$DATA/prosody.pid")" 2>/dev/null; then
		echo "prosody did not start; see $DATA/stdout.log and $DATA/prosody.err" >&2
		cat "$DATA/stdout.log" >&2
		exit 1
	fi
	sleep 0.2
done
echo "prosody running (pid $(cat "$DATA/prosody.pid")) on 127.0.0.1:$PORT, data in $DATA"
