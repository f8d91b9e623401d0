-- Stand-in for the app's push server: a local XMPP server (Debian's prosody) that the push client
-- (com.quamerio.apn.client.XmppManager) connects to. start.sh copies this file into a data
-- directory of its own under /tmp and fills in @DATA@ and @PORT@; the system's
-- /etc/prosody config is not used.
-- Loopback only, TLS required (the client asks for it), in-band registration allowed.

daemonize = false
pidfile = "@DATA@/prosody.pid"
data_path = "@DATA@/data"
plugin_paths = {}

interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = {}
http_ports = {}
https_ports = {}
component_ports = {}

admins = {}

modules_enabled = {
	"roster";
	"saslauth";
	"tls";
	"disco";
	"ping";
	"register";
	"smacks";
	"offline";
}
modules_disabled = { "s2s"; "posix"; }

allow_registration = true
c2s_require_encryption = true
authentication = "internal_hashed"
storage = "internal"

certificates = "@DATA@/certs"
ssl = {
	certificate = "@DATA@/certs/pn2.crt";
	key = "@DATA@/certs/pn2.key";
}

log = {
	info = "@DATA@/prosody.log";
	error = "@DATA@/prosody.err";
}

-- The push domain the app's settings name (xmppDomain in res/raw/androidpn.properties).
VirtualHost "pn2"
