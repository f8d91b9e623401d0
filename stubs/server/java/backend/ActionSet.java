package backend;

import java.util.Map;

/**
 * Part of the stand-in of the app's backend (see stubs/server/README.md): the actions of one part
 * of the app. Each part has one class backend.actions.&lt;Part&gt;Actions (Core, Push, Home, Homebase,
 * Commerce, Member, Info, Merchant, Webdata, Pay) with a public no-argument constructor that
 * implements this; BackendServer loads whichever of them exist.
 */
public interface ActionSet {

	/**
	 * Puts this part's actions into the map, keyed by action name (without ".action"), or by the
	 * whole path that the action answers (e.g. "/AppAlipay/SpService", a fixed host's service).
	 */
	void register(Map<String, Action> actions);
}
