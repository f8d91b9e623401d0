#!/bin/bash
# Makes the self-signed certificates of the run's TLS stand-ins, each once, in DIR:
#   stubs/certs.sh [DIR]      (default: /tmp/push-prosody/certs)
# - pn2.crt / pn2.key: prosody's (the push server, domain pn2; stubs/prosody/start.sh);
# - gateways.p12 (PKCS12, key and certificate, password "changeit"): the backend stand-in's, for
#   the https hosts of stubs/hosts (the pay gateways the code names);
# - truststore.p12 (PKCS12, password "changeit"): both certificates. A JVM has one trust store
#   (javax.net.ssl.trustStore) and its TLS clients keep what they first read from it, so the push
#   tests and the backend stand-in point it at this one file, which holds both before either is
#   first called, whichever starts first.
set -e
DIR=${1:-/tmp/push-prosody/certs}
mkdir -p "$DIR"
STORE="$DIR/truststore.p12"
if [ ! -f "$DIR/pn2.crt" ]; then
	openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=pn2" \
		-addext "subjectAltName=DNS:pn2" \
		-keyout "$DIR/pn2.key" -out "$DIR/pn2.crt" 2>/dev/null
	keytool -delete -noprompt -alias pn2 -keystore "$STORE" -storepass changeit >/dev/null 2>&1 || true
	keytool -importcert -noprompt -alias pn2 -file "$DIR/pn2.crt" \
		-keystore "$STORE" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
# made anew when an older one lacks a name that the code now calls over https
if ! keytool -list -v -keystore "$DIR/gateways.p12" -storepass changeit 2>/dev/null | grep -q "DNSName: pay-gw.example$"; then
	# not kept as a .crt file here: prosody reads the certificates of this directory
	CRT=$(mktemp)
	keytool -genkeypair -noprompt -alias gateways -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=gateways" \
		-ext "SAN=dns:alipay-gateway.example,dns:wechat-gateway.example,dns:pay-gw.payment.example,dns:pay-gw.example" \
		-keystore "$DIR/gateways.p12.new" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
	keytool -exportcert -rfc -alias gateways -keystore "$DIR/gateways.p12.new" -storepass changeit -file "$CRT" >/dev/null 2>&1
	keytool -delete -noprompt -alias gateways -keystore "$STORE" -storepass changeit >/dev/null 2>&1 || true
	keytool -importcert -noprompt -alias gateways -file "$CRT" \
		-keystore "$STORE" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
	rm -f "$CRT"
	mv "$DIR/gateways.p12.new" "$DIR/gateways.p12"
fi
