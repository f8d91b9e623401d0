/*
 * Smack calls parse with the parser on the start tag of the notification element. parse reads
 * events until the matching end tag and copies the text of each known child into a new
 * NotificationIQ. NotificationIQ writes those children back out through getIQChildElementBuilder,
 * so the same object can be both parsed and serialized.
 */
package com.quamerio.apn.client;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the notification IQ of the push server (element "notification", namespace
 * "androidpn:iq:notification") with its children id, apiKey, title, message and uri.
 */
public class NotificationIQProvider extends IQProvider<NotificationIQProvider.NotificationIQ> {

	@Override
	public NotificationIQ parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
		NotificationIQ notification = new NotificationIQ();
		while (true) {
			// next, not nextTag, so text, unknown elements and their content are stepped over too.
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("id".equals(name)) {
					// nextText leaves the parser on the child's end tag, which is deeper than
					// initialDepth, so the loop goes on.
					notification.id = parser.nextText();
				} else if ("apiKey".equals(name)) {
					notification.apiKey = parser.nextText();
				} else if ("title".equals(name)) {
					notification.title = parser.nextText();
				} else if ("message".equals(name)) {
					notification.message = parser.nextText();
				} else if ("uri".equals(name)) {
					notification.uri = parser.nextText();
				}
			} else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
				// Stops only at an end tag at initialDepth, the notification element's own. End
				// tags of children, known or unknown, are deeper and are passed over.
				break;
			}
		}
		return notification;
	}

	/**
	 * The notification IQ: the values of its children, null where a child is missing.
	 */
	public static class NotificationIQ extends IQ {

		String id;
		String apiKey;
		String title;
		String message;
		String uri;

		public NotificationIQ() {
			super("notification", "androidpn:iq:notification");
		}

		@Override
		protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
			// Closes the opening tag before the children. optElement writes a child only when its
			// value is not null, so fields that were missing when parsing are left out again.
			xml.rightAngleBracket();
			xml.optElement("id", id);
			xml.optElement("apiKey", apiKey);
			xml.optElement("title", title);
			xml.optElement("message", message);
			xml.optElement("uri", uri);
			return xml;
		}
	}
}
