package backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Part of the stand-in of the app's backend (see stubs/server/README.md): the ports of the fixed
 * hosts the code names (the region file's servers, the pay gateways). In the test JVM stubs/hosts
 * resolves those names to 127.0.0.1 and their URLs carry no port, so the stand-in answers on
 * 127.0.0.1:80 and, over TLS, on 127.0.0.1:443 as on its own port. Ports below 1024 need root (the
 * tests and CI run as root); a port that can't be had is named on stderr, and its hosts stay
 * unanswered.
 *
 * TLS: the certificate of stubs/certs.sh (gateways.p12), made once in the certs directory of the
 * push data directory (system property push.data, default /tmp/push-prosody), whose trust store
 * holds it and prosody's: the test JVM's one trust store (javax.net.ssl.trustStore, as PushServer
 * sets it too).
 */
final class Gateways {

	private Gateways() {
	}

	private static File certs() {
		return new File(System.getProperty("push.data", "/tmp/push-prosody"), "certs");
	}

	/** Makes the run's certificates if need be and has this JVM trust them. */
	static void trust() throws Exception {
		File dir = certs();
		Process p = new ProcessBuilder("stubs/certs.sh", dir.getPath()).inheritIO().start();
		if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
			throw new IllegalStateException("stubs/certs.sh did not make the certificates");
		}
		System.setProperty("javax.net.ssl.trustStore", new File(dir, "truststore.p12").getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	/** Serves handler on 127.0.0.1:80 and, with the gateways' certificate, on 127.0.0.1:443. */
	static void listen(HttpHandler handler) throws Exception {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			start(http, handler);
		} catch (Exception e) {
			System.err.println("backend: 127.0.0.1:80 not served: " + e);
		}
		char[] pass = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(new File(certs(), "gateways.p12"));
		try {
			keys.load(in, pass);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		try {
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			start(https, handler);
		} catch (Exception e) {
			System.err.println("backend: 127.0.0.1:443 not served: " + e);
		}
	}

	private static void start(HttpServer s, HttpHandler handler) {
		s.createContext("/", handler);
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
	}
}
