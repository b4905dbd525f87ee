/*
 * Defines the ENABLED activator, which takes every StartCause constant through values(), so causes
 * added to that enum join its list without edits here.
 */
package be.galribex.questcreator.model.category.activator.type;

import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.util.StartCause;

public class ActivatorEnabled extends Activator {

    public ActivatorEnabled(String id) {
        super(id, ActivatorType.ENABLED, Utils.asList(StartCause.values()));
    }
}
