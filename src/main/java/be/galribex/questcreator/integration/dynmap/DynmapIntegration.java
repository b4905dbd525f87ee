/*
 * Publishes one dynmap marker for each quest model that has a marker location, and removes them
 * again. reload resolves the dynmap plugin and the configured marker icon, while enable and
 * disable register and unregister this object with the main plugin. reloadMarkers always clears
 * the previous markers before building a fresh set, and removeMarkers undoes that work through the
 * shared marker list and marker set. reloadMarkers relies on reload having run first, since it
 * uses the dynmap and icon fields.
 */
package be.galribex.questcreator.integration.dynmap;

import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.Model;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.Marker;
import org.dynmap.markers.MarkerIcon;
import org.dynmap.markers.MarkerSet;

public class DynmapIntegration extends PluginIntegration {

	private DynmapAPI dynmap = null;
	private MarkerSet markerSet = null;
	private MarkerIcon icon = null;
	/**
	 * Markers created by the last reloadMarkers call; removeMarkers deletes each one and then
	 * empties the list.
	 */
	private List<Marker> markers = new ArrayList<Marker>();

	public DynmapIntegration(String pluginName) {
		super(pluginName);
	}

	@Override
	public void reload() {
		this.dynmap = (DynmapAPI) Utils.getPlugin("dynmap");
		// The icon id comes from the config key dynmap_quest_marker_icon and defaults to
		// "greenflag".
		this.icon = this.dynmap.getMarkerAPI().getMarkerIcon(QuestCreator.inst().getConfiguration().getString("dynmap_quest_marker_icon", "greenflag"));
	}

	@Override
	public void enable() {
		QuestCreator.inst().setIntegrationDynmap(this);
	}

	@Override
	public void disable() {
		this.removeMarkers();
		QuestCreator.inst().setIntegrationDynmap(null);
	}

	public void reloadMarkers() {
		// Clearing first stops repeated reloads from stacking duplicate markers or leaving the old
		// set registered.
		this.removeMarkers();
		List<Model> markersModel = new ArrayList<Model>();

		// Models
		for (Model model : QuestCreator.inst().getModelManager().getModels().values()) {
			if (model.getDynmapMarkerLocation() != null) {
				markersModel.add(model);
			}
		}

		// Create quest markers
		if (!markersModel.isEmpty()) {
			// The set is only created when at least one model has a location, so with none,
			// markerSet stays null after the removal above.
			this.markerSet = this.dynmap.getMarkerAPI().createMarkerSet("questcreator.quests", QCLocale.MISC_QUESTCREATOR_DYNMAPMARKERNAME.getLine(), this.dynmap.getMarkerAPI().getMarkerIcons(), false);
			for (Model model : markersModel) {
				Location loc = model.getDynmapMarkerLocation();
				// Marker ids are "model_" plus the model id, so a model "intro" gives
				// "model_intro", and the label fills {name} with the display name.
				this.markers.add(this.markerSet.createMarker("model_" + model.getId(), QCLocale.MISC_QUESTCREATOR_DYNMAPMARKERQUESTNAME.getLine("{name}", model.getDisplayName()), true, loc.getWorld().getName(), loc.getX(), loc.getY(), loc.getZ(), this.icon, false));
			}
			QuestCreator.inst().success("Created " + markersModel.size() + " dynmap quest marker" + Utils.getPlural(markersModel.size()));
		}
	}

	public void removeMarkers() {
		for (Marker marker : this.markers) {
			marker.deleteMarker();
		}
		this.markers.clear();
		// markerSet is null until a reload finds a model, and it is reset here so a second removal
		// does not delete it again.
		if (this.markerSet != null) {
			this.markerSet.deleteMarkerSet();
			this.markerSet = null;
		}
	}

}
