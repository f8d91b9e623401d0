// Stand-in for PopupOverlay of the Baidu map SDK, which no package registry serves.
// The app only declares fields of this type (its pop-ups are views added to the MapView), so it
// has no members.
package com.baidu.mapapi.map;

public class PopupOverlay {
}
