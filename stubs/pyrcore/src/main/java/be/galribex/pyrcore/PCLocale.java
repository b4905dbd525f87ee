// Stand-in for the core library's texts (be.galribex.pyrcore.PCLocale), written for this project's build and tests.
package be.galribex.pyrcore;

import java.io.File;

import be.galribex.pyrcore.lib.messenger.Text;

/**
 * The core's generic messages, in plugins/PyrCore/texts.yml; {plugin} is the name of the plug-in
 * that sends them.
 */
public class PCLocale {

	public static final File file = new File(PyrCore.inst().getDataFolder(), "texts.yml");

	public static final Text GUI_GENERIC_CONFIRMNAME = new Text("GUI_GENERIC_CONFIRMNAME", file,
			"en_US", "&6Confirm ?",
			"fr_FR", "&6Confirmer ?");
	public static final Text MSG_GENERIC_IDTAKEN = new Text("MSG_GENERIC_IDTAKEN", file,
			"en_US", "&6{plugin} >> &7ID &c{id} &7is already taken.",
			"fr_FR", "&6{plugin} >> &7L'ID &c{id} &7est déjà pris.");
	public static final Text MSG_GENERIC_NAMETAKEN = new Text("MSG_GENERIC_NAMETAKEN", file,
			"en_US", "&6{plugin} >> &7Name &c{id} &7is already taken.",
			"fr_FR", "&6{plugin} >> &7Le nom &c{id} &7est déjà pris.");
	public static final Text MSG_GENERIC_INVALIDACTION = new Text("MSG_GENERIC_INVALIDACTION", file,
			"en_US", "&6{plugin} >> &7Invalid action &c{action}&7.",
			"fr_FR", "&6{plugin} >> &7Action invalide &c{action}&7.");
	public static final Text MSG_GENERIC_INVALIDALPHANUMERIC = new Text("MSG_GENERIC_INVALIDALPHANUMERIC", file,
			"en_US", "&6{plugin} >> &c{error} &7should only contain letters and digits.",
			"fr_FR", "&6{plugin} >> &c{error} &7ne devrait contenir que des lettres et des chiffres.");
	public static final Text MSG_GENERIC_INVALIDINT = new Text("MSG_GENERIC_INVALIDINT", file,
			"en_US", "&c{error} &7isn't a valid number.",
			"fr_FR", "&c{error} &7n'est pas un nombre valide.");
	public static final Text MSG_GENERIC_NOPERMISSION = new Text("MSG_GENERIC_NOPERMISSION", file,
			"en_US", "&6{plugin} >> &cYou don't have the permission to do this.",
			"fr_FR", "&6{plugin} >> &cVous n'avez pas la permission de faire ceci.");
	public static final Text MSG_GENERIC_PLAYERONLY = new Text("MSG_GENERIC_PLAYERONLY", file,
			"en_US", "&6{plugin} >> &cOnly a player can do this.",
			"fr_FR", "&6{plugin} >> &cSeul un joueur peut faire ceci.");
	public static final Text MSG_GENERIC_MISSINGPARAM = new Text("MSG_GENERIC_MISSINGPARAM", file,
			"en_US", "&7Missing parameter &c{parameter}&7.",
			"fr_FR", "&7Paramètre manquant : &c{parameter}&7.");
	public static final Text MSG_GENERIC_UNKNOWNPARAM = new Text("MSG_GENERIC_UNKNOWNPARAM", file,
			"en_US", "&6{plugin} >> &7Unknown parameter &c{parameter}&7.",
			"fr_FR", "&6{plugin} >> &7Paramètre inconnu : &c{parameter}&7.");
	public static final Text MSG_GENERIC_INCOMPATIBLEPARAMS = new Text("MSG_GENERIC_INCOMPATIBLEPARAMS", file,
			"en_US", "&6{plugin} >> &7Parameters &c{parameter} &7and &c{other} &7can't be used together.",
			"fr_FR", "&6{plugin} >> &7Les paramètres &c{parameter} &7et &c{other} &7ne peuvent pas être utilisés ensemble.");
	public static final Text MSG_GENERIC_INVALIDPLAYER = new Text("MSG_GENERIC_INVALIDPLAYER", file,
			"en_US", "&7Player &c{player} &7couldn't be found.",
			"fr_FR", "&7Le joueur &c{player} &7est introuvable.");

}
