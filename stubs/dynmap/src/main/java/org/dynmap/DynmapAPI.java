// Stand-in for the dynmap API (org.dynmap.DynmapAPI), written for this project's build and tests.
package org.dynmap;

import org.dynmap.markers.MarkerAPI;

/**
 * What the dynmap plug-in offers to other plug-ins; its plug-in object implements it.
 */
public interface DynmapAPI {

	MarkerAPI getMarkerAPI();
}
