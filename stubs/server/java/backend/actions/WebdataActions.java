/*
 * Serves only names made of letters, digits, underscores and hyphens that end in .html, read from
 * the webdata folder under backend.data.
 */
package backend.actions;

import backend.Action;
import backend.ActionSet;
import backend.Reply;
import backend.Req;
import backend.Store;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in of the app's backend (see stubs/server/README.md): the actions of the "webdata" part,
 * the hybrid web pages that VZHBWebView shows and whose script talks to the app through
 * VZHBWebViewCtrl's bridge ("android"). webdata_page?name=NAME.html answers the seed page
 * data/webdata/NAME.html as it is, with ${server} replaced by the server's address; an unknown or
 * unsafe name answers 404. The member and points actions the bridge calls (tabs_getMember,
 * wallet_addMemberMPointRecord) and imageUpload_uploadImage are the core's.
 */
public class WebdataActions implements ActionSet {

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("webdata_page", new Action() {
			@Override
			public Object handle(Req req, Store store) throws Exception {
				String name = req.param("name", "");
				File dir = new File(System.getProperty("backend.data", "stubs/server/data"), "webdata");
				File page = new File(dir, name);
				if (!name.matches("[A-Za-z0-9_-]+\\.html") || !page.isFile()) {
					return Reply.error(404, "no page " + name);
				}
				String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
				return Reply.text(html.replace("${server}", req.baseUrl()), "text/html;charset=UTF-8");
			}
		});
	}
}
