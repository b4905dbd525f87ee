/*
 * Declares the plugin's localized chat messages, display fragments and inventory-menu labels as
 * public static final Text constants, so other code refers to a constant instead of writing
 * strings inline. Each constant is built from an identifier string, the shared texts.yml File and
 * alternating locale/value arguments, with en_US first and, in most entries, fr_FR second. A value
 * is either a single string or a Utils.asList list, the list form being used for texts that span
 * several lines. Strings carry &-prefixed formatting codes and {name} placeholders whose values
 * come from the code that uses each constant. Every constant depends on file being set first, and
 * the declaration order guarantees that.
 */
package be.galribex.questcreator;

import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;

import java.io.File;

/**
 * Holds no instance state. Every member is static and is built once, when the class is first
 * initialized, so touching any one constant creates the whole set of Text objects at once. The
 * path for texts.yml is computed during that same initialization from
 * QuestCreator.inst().getDataFolder(), so the first access to this class must come at a point
 * where that call can return the running plugin.
 */
public class QCLocale {

	// texts.yml
	public static final File file = new File(QuestCreator.inst().getDataFolder() + "/texts.yml");

	/**
	 * Java runs static initializers in source order, so file above is already assigned when this
	 * first Text is built. A Text declared above file would receive null instead of the texts.yml
	 * File. Messages that are not tied to one quest open with the '&6QuestCreator >> &7' prefix
	 * used here, and this one takes no placeholders.
	 */
	public static final Text MSG_QUESTCREATOR_NONPCPLUGIN = new Text("MSG_QUESTCREATOR_NONPCPLUGIN", file,
			"en_US", "&6QuestCreator >> &7Citizens isn't installed on this server.",
			"fr_FR", "&6QuestCreator >> &7Citizens n'est pas installé sur ce serveur.");
	/**
	 * Like the previous entry, both locale strings are complete sentences with no {name}
	 * placeholders, so a caller can send the text without supplying any values.
	 */
	public static final Text MSG_QUESTCREATOR_NOTNPCQUEST = new Text("MSG_QUESTCREATOR_NOTNPCQUEST", file,
			"en_US", "&6QuestCreator >> &7This quest isn't configured in the NPCs configuration file.",
			"fr_FR", "&6QuestCreator >> &7Cette quête n'est pas configurée dans le fichier de configuration NPC");
	/**
	 * Shows {parameter} and {value} together as 'name [value]'. For a parameter named model with
	 * the value q1, the English text becomes '&6QuestCreator >> &7Parameter &cmodel [q1] &7should
	 * be an existing quest model.', with &c coloring both parts and &7 restoring the base color
	 * afterwards.
	 */
	public static final Text MSG_QUESTCREATOR_INVALIDMODELPARAM = new Text("MSG_QUESTCREATOR_INVALIDMODELPARAM", file,
			"en_US", "&6QuestCreator >> &7Parameter &c{parameter} [{value}] &7should be an existing quest model.",
			"fr_FR", "&6QuestCreator >> &7Le paramètre &c{parameter} [{value}] &7devrait être un modèle de quête existant.");
	/**
	 * Same shape and same two placeholders as INVALIDMODELPARAM, differing only in asking for a
	 * quest object rather than a quest model, so both can be filled from the same pair of values.
	 */
	public static final Text MSG_QUESTCREATOR_INVALIDOBJECTPARAM = new Text("MSG_QUESTCREATOR_INVALIDOBJECTPARAM", file,
			"en_US", "&6QuestCreator >> &7Parameter &c{parameter} [{value}] &7should be an existing quest object.",
			"fr_FR", "&6QuestCreator >> &7Le paramètre &c{parameter} [{value}] &7devrait être un objet de quête existant.");
	/**
	 * Needs {player}, which &c before it and &7 after it set apart from the rest of the sentence.
	 * The wording covers no quest at all, in contrast with NOTACTIVEQUEST below, which also names
	 * the quest.
	 */
	public static final Text MSG_QUESTCREATOR_NOACTIVEQUEST = new Text("MSG_QUESTCREATOR_NOACTIVEQUEST", file,
			"en_US", "&6QuestCreator >> &c{player} &7isn't following any quest.",
			"fr_FR", "&6QuestCreator >> &c{player} &7ne suis aucune quête.");
	/**
	 * Needs both {player} and {quest}. The trailing '&c{quest}&7.' switches back to &7 before the
	 * final period, so the period is not colored like the quest name.
	 */
	public static final Text MSG_QUESTCREATOR_NOTACTIVEQUEST = new Text("MSG_QUESTCREATOR_NOTACTIVEQUEST", file,
			"en_US", "&6QuestCreator >> &c{player} &7isn't following quest &c{quest}&7.",
			"fr_FR", "&6QuestCreator >> &c{player} &7ne suit pas la quête &c{quest}&7.");
	/**
	 * Only {player} is substituted, and the sentence is about having no completed quest at all, so
	 * no quest name is asked for.
	 */
	public static final Text MSG_QUESTCREATOR_NOTCOMPLETEDQUEST = new Text("MSG_QUESTCREATOR_NOTCOMPLETEDQUEST", file,
			"en_US", "&6QuestCreator >> &c{player} &7hasn't completed any quest.",
			"fr_FR", "&6QuestCreator >> &c{player} &7n'a complété aucune quête.");
	/**
	 * Addressed directly to the reader and takes no placeholders.
	 */
	public static final Text MSG_QUESTCREATOR_NOCOOP = new Text("MSG_QUESTCREATOR_NOCOOP", file,
			"en_US", "&6QuestCreator >> &7You didn't start any coop quest.",
			"fr_FR", "&6QuestCreator >> &7Vous n'avez commencé aucune quête en coopération.");
	/**
	 * Uses the quest-scoped prefix 'Quest {quest} >>' instead of the plugin name, so a caller must
	 * supply {quest} even though the sentence itself names no quest.
	 */
	public static final Text MSG_QUESTCREATOR_ONLYLEADERSTART = new Text("MSG_QUESTCREATOR_ONLYLEADERSTART", file,
			"en_US", "&6Quest {quest} >> &7Only the quest leader can start it.",
			"fr_FR", "&6Quest {quest} >> &7Seul le meneur de la quête peut la commencer.");
	/**
	 * Pairs with ONLYLEADERSTART: same prefix and placeholder, with the sentence refusing choices
	 * rather than the start.
	 */
	public static final Text MSG_QUESTCREATOR_ONLYLEADERDIVERGE = new Text("MSG_QUESTCREATOR_ONLYLEADERDIVERGE", file,
			"en_US", "&6Quest {quest} >> &7Only the quest leader can make choices.",
			"fr_FR", "&6Quest {quest} >> &7Seul le meneur de la quête peut faire des choix.");
	/**
	 * Contains no number, so the required count of players cannot be shown through this constant;
	 * only {quest} in the prefix is filled.
	 */
	public static final Text MSG_QUESTCREATOR_NOTENOUGHCOOP = new Text("MSG_QUESTCREATOR_NOTENOUGHCOOP", file,
			"en_US", "&6Quest {quest} >> &7There aren't enough players.",
			"fr_FR", "&6Quest {quest} >> &7Il n'y a pas assez de joueurs.");
	/**
	 * Speaks about another player ('This player'), while COOPQUESTALREADYSELF on the next entry
	 * speaks to the reader about themself; both need only {quest}.
	 */
	public static final Text MSG_QUESTCREATOR_COOPQUESTALREADY = new Text("MSG_QUESTCREATOR_COOPQUESTALREADY", file,
			"en_US", "&6Quest {quest} >> &7This player is already in your coop quest.",
			"fr_FR", "&6Quest {quest} >> &7Ce joueur est déjà dans votre quête en coopération.");
	public static final Text MSG_QUESTCREATOR_COOPQUESTALREADYSELF = new Text("MSG_QUESTCREATOR_COOPQUESTALREADYSELF", file,
			"en_US", "&6Quest {quest} >> &7You already are in this quest.",
			"fr_FR", "&6Quest {quest} >> &7Vous êtes déjà dans cette quête.");
	/**
	 * Gives no size or limit; only {quest} in the prefix is substituted.
	 */
	public static final Text MSG_QUESTCREATOR_COOPQUESTFULL = new Text("MSG_QUESTCREATOR_COOPQUESTFULL", file,
			"en_US", "&6Quest {quest} >> &7This quest is full.",
			"fr_FR", "&6Quest {quest} >> &7Cette quête est pleine.");
	/**
	 * Uses the plugin-wide prefix rather than the quest one, so neither this nor CANTABANDONITEM
	 * below takes any placeholder.
	 */
	public static final Text MSG_QUESTCREATOR_CANTDAMAGEMOB = new Text("MSG_QUESTCREATOR_CANTDAMAGEMOB", file,
			"en_US", "&6QuestCreator >> &7You can't damage this quest mob.",
			"fr_FR", "&6QuestCreator >> &7Vous ne pouvez pas faire de dégâts à ce mob de quête.");
	public static final Text MSG_QUESTCREATOR_CANTABANDONITEM = new Text("MSG_QUESTCREATOR_CANTABANDONITEM", file,
			"en_US", "&6QuestCreator >> &7You can't abandon this quest item.",
			"fr_FR", "&6QuestCreator >> &7Vous ne pouvez pas faire abandonner cet item de quête.");
	/**
	 * Needs {quest} for the prefix and {npc}, which is wrapped between &a and &7 so that only the
	 * NPC name stands out from the sentence.
	 */
	public static final Text MSG_QUESTCREATOR_REQUIRENPC = new Text("MSG_QUESTCREATOR_REQUIRENPC", file,
			"en_US", "&6Quest {quest} >> &7You need to speak to &a{npc} &7to start the quest.",
			"fr_FR", "&6Quest {quest} >> &7Vous devez parler à &a{npc} &7pour démarrer la quête.");
	/**
	 * Takes {quest} and {player}. Here {player} has no color code of its own, so it inherits the
	 * &7 that starts the sentence.
	 */
	public static final Text MSG_QUESTCREATOR_CANTRESUMECOOP = new Text("MSG_QUESTCREATOR_CANTRESUMECOOP", file,
			"en_US", "&6Quest {quest} >> &7Could not resume quest the quest because {player} is not online.",
			"fr_FR", "&6Quest {quest} >> &7Impossible de reprendre la quête car {player} n'est pas connecté.");
	public static final Text MSG_QUESTCREATOR_QUESTALREADY = new Text("MSG_QUESTCREATOR_QUESTALREADY", file,
			"en_US", "&6QuestCreator >> &7You're already following this quest.",
			"fr_FR", "&6QuestCreator >> &7Vous êtes déjà en train de suivre cette quête.");
	/**
	 * {max} is shown in &c, and {plural} is glued to the noun with no space in both locales, so
	 * one value serves both languages. For a max of 3 and a plural of 's', the English text ends
	 * 'more than &c3 &7quests.' and the French one '&c3 &7quêtes.'.
	 */
	public static final Text MSG_QUESTCREATOR_QUESTMAX = new Text("MSG_QUESTCREATOR_QUESTMAX", file,
			"en_US", "&6QuestCreator >> &7You can't start more than &c{max} &7quest{plural}.",
			"fr_FR", "&6QuestCreator >> &7Vous ne pouvez pas commencer plus de &c{max} &7quête{plural}.");
	/**
	 * Needs {quest}, shown in &c and followed by &7 before the closing period.
	 */
	public static final Text MSG_QUESTCREATOR_QUESTALREADYCOMPLETED = new Text("MSG_QUESTCREATOR_QUESTALREADYCOMPLETED", file,
			"en_US", "&6QuestCreator >> &7You already completed quest &c{quest}&7.",
			"fr_FR", "&6QuestCreator >> &7Vous avez déjà complété la quête &c{quest}&7.");
	/**
	 * Refers to a limit on how many players follow the quest but shows neither the limit nor the
	 * quest name, so it takes no placeholders.
	 */
	public static final Text MSG_QUESTCREATOR_QUESTMAXINSTANCES = new Text("MSG_QUESTCREATOR_QUESTMAXINSTANCES", file,
			"en_US", "&6QuestCreator >> &7Too many players are following this quest.",
			"fr_FR", "&6QuestCreator >> &7Trop de joueurs suivent cette quête.");
	/**
	 * Takes {quest} for the prefix and {player} for the player who could not be added, shown in
	 * &c.
	 */
	public static final Text MSG_QUESTCREATOR_COOPOFFLINE = new Text("MSG_QUESTCREATOR_COOPOFFLINE", file,
			"en_US", "&6Quest {quest} >> &7Player &c{player} &7is offline, so couldn't add him to the current coop quest.",
			"fr_FR", "&6Quest {quest} >> &7Le joueur &c{player} &7est hors-ligne, impossible de l'ajouter à la quête en coopération actuelle.");
	/**
	 * Unlike the surrounding messages it has no '>>' prefix and starts directly with &c, so the
	 * whole sentence shares one color and takes no placeholders.
	 */
	public static final Text MSG_QUESTCREATOR_PREVIOUSNOTCOMPLETED = new Text("MSG_QUESTCREATOR_PREVIOUSNOTCOMPLETED", file,
			"en_US", "&cPlease complete the previous quest first !",
			"fr_FR", "&cComplétez d'abord la quête précédente !");
	/**
	 * Worded for whoever issued the stop, with {player} naming the affected player. STOPQUESTBY
	 * below is worded for the affected player and uses {player} for the issuer, so the same
	 * placeholder holds a different person depending on which of the two texts is sent.
	 */
	public static final Text MSG_QUESTCREATOR_STOPQUEST = new Text("MSG_QUESTCREATOR_STOPQUEST", file,
			"en_US", "&6QuestCreator >> &7You stopped quest &c{quest} &7for &c{player}&7.",
			"fr_FR", "&6QuestCreator >> &7Vous avez arrêté la quête &c{quest} &7pour &c{player}&7.");
	public static final Text MSG_QUESTCREATOR_STOPQUESTBY = new Text("MSG_QUESTCREATOR_STOPQUESTBY", file,
			"en_US", "&6QuestCreator >> &c{player} &7stopped your quest &c{quest}&7.",
			"fr_FR", "&6QuestCreator >> &c{player} &7a arrêté votre quête &c{quest}&7.");
	/**
	 * Same actor/target split as STOPQUEST and STOPQUESTBY: here {player} is the player whose
	 * history for {quest} was reset, while in RESETQUESTBY it is the player who did the reset.
	 */
	public static final Text MSG_QUESTCREATOR_RESETQUEST = new Text("MSG_QUESTCREATOR_RESETQUEST", file,
			"en_US", "&6QuestCreator >> &7You reinitialized quest history &c{quest} &7for &c{player}&7.",
			"fr_FR", "&6QuestCreator >> &7Vous avez réinitializé l'historique de la quête &c{quest} &7pour &c{player}&7.");
	public static final Text MSG_QUESTCREATOR_RESETQUESTBY = new Text("MSG_QUESTCREATOR_RESETQUESTBY", file,
			"en_US", "&6QuestCreator >> &c{player} &7reinitialized your quest history for &c{quest}&7.",
			"fr_FR", "&6QuestCreator >> &c{player} &7a réinitialisé votre historique pour la quête &c{quest}&7.");
	/**
	 * Covers the whole quest history, so unlike RESETQUEST it needs only {player}. RESETALLBY
	 * below is its counterpart for the affected player.
	 */
	public static final Text MSG_QUESTCREATOR_RESETALL = new Text("MSG_QUESTCREATOR_RESETALL", file,
			"en_US", "&6QuestCreator >> &7You reinitialized quest history for &c{player}&7.",
			"fr_FR", "&6QuestCreator >> &7Vous avez réinitializé l'historique de quêtes &7pour &c{player}&7.");
	public static final Text MSG_QUESTCREATOR_RESETALLBY = new Text("MSG_QUESTCREATOR_RESETALLBY", file,
			"en_US", "&6QuestCreator >> &c{player} &7reinitialized your quest history.",
			"fr_FR", "&6QuestCreator >> &c{player} &7a réinitialisé votre historique de quêtes.");
	/**
	 * Speaks of every active object of {quest} rather than a single one, so no {object}
	 * placeholder is needed. SKIPOBJECTBY below switches {player} from the target to the actor.
	 */
	public static final Text MSG_QUESTCREATOR_SKIPOBJECT = new Text("MSG_QUESTCREATOR_SKIPOBJECT", file,
			"en_US", "&6QuestCreator >> &7You skipped active objects of quest &c{quest} &7for &c{player}&7.",
			"fr_FR", "&6QuestCreator >> &7Vous avez passé les objects actifs de la quête &c{quest} &7pour &c{player}&7.");
	public static final Text MSG_QUESTCREATOR_SKIPOBJECTBY = new Text("MSG_QUESTCREATOR_SKIPOBJECTBY", file,
			"en_US", "&6QuestCreator >> &c{player} &7skipped active objects of your quest &c{quest}&7.",
			"fr_FR", "&6QuestCreator >> &c{player} &7a passé les objects active de votre quête &c{quest}&7.");
	/**
	 * Needs three placeholders: {quest}, {object} for the point the quest restarts at, and
	 * {player}. RESTARTOBJECTBY keeps {quest} and {object} and uses {player} for the actor
	 * instead.
	 */
	public static final Text MSG_QUESTCREATOR_RESTARTOBJECT = new Text("MSG_QUESTCREATOR_RESTARTOBJECT", file,
			"en_US", "&6QuestCreator >> &7You restarted quest &c{quest} &7to object &c{object} &7for &c{player}&7.",
			"fr_FR", "&6QuestCreator >> &7Vous avez redémarré la quête &c{quest} &7à l'objet &c{object} &7pour &c{player}&7.");
	public static final Text MSG_QUESTCREATOR_RESTARTOBJECTBY = new Text("MSG_QUESTCREATOR_RESTARTOBJECTBY", file,
			"en_US", "&6QuestCreator >> &c{player} &7restarted your quest &c{quest} &7to object &c{object}&7.",
			"fr_FR", "&6QuestCreator >> &c{player} &7a redémarré votre quête &c{quest} &7à l'objet &c{object}&7.");
	/**
	 * Shows a position as place/size. For place 2 in a queue of 5, the English text ends 'Your
	 * place in queue : &a2&7/&a5', with &7 keeping the slash in the base color between the two
	 * numbers.
	 */
	public static final Text MSG_QUESTCREATOR_QUESTQUEUEPLACE = new Text("MSG_QUESTCREATOR_QUESTQUEUEPLACE", file,
			"en_US", "&6Quest {quest} >> &7Your place in queue : &a{queue_place}&7/&a{queue_size}",
			"fr_FR", "&6Quest {quest} >> &7Votre place dans la file d'attente : &a{queue_place}&7/&a{queue_size}");
	/**
	 * JOURNALRESET and JOURNALRESETBY below follow the same actor/target split as the other *BY
	 * messages, and each needs only {player}.
	 */
	public static final Text MSG_QUESTCREATOR_JOURNALRESET = new Text("MSG_QUESTCREATOR_JOURNALRESET", file,
			"en_US", "&6QuestCreator >> &7You reset quest journal of &c{player}&7.",
			"fr_FR", "&6QuestCreator >> &7Vous avez réinitialisé le journal de quêtes de &c{player}&7.");
	public static final Text MSG_QUESTCREATOR_JOURNALRESETBY = new Text("MSG_QUESTCREATOR_JOURNALRESETBY", file,
			"en_US", "&6QuestCreator >> &c{player} &7reset your quest journal.",
			"fr_FR", "&6QuestCreator >> &c{player} &7a réinitialisé votre journal de quêtes.");
	/**
	 * JOURNALTOGGLEON and JOURNALTOGGLEOFF below are the two outcomes of one toggle. Neither takes
	 * placeholders; the &a part of this one highlights the journal's new place.
	 */
	public static final Text MSG_QUESTCREATOR_JOURNALTOGGLEON = new Text("MSG_QUESTCREATOR_JOURNALTOGGLEON", file,
			"en_US", "&6QuestCreator >> &7Your quest journal is now &ain your inventory&7.",
			"fr_FR", "&6QuestCreator >> &7Votre journal de quêtes est maintenant &adans votre inventaire&7.");
	public static final Text MSG_QUESTCREATOR_JOURNALTOGGLEOFF = new Text("MSG_QUESTCREATOR_JOURNALTOGGLEOFF", file,
			"en_US", "&6QuestCreator >> &7Your quest journal was removed from your inventory.",
			"fr_FR", "&6QuestCreator >> &7Votre journal de quêtes a été retiré de votre inventaire.");
	/**
	 * Its values are lists with one string per line, so each locale yields three lines: a header
	 * containing {player} and two counters. The counts arrive through {active_quests} and
	 * {completed_quests}; nothing here computes them.
	 */
	public static final Text MSG_QUESTCREATOR_STATS = new Text("MSG_QUESTCREATOR_STATS", file,
			"en_US", Utils.asList("&2QuestCreator >> Statistics ({player}) :",
					"&aActive quests : &7{active_quests}",
					"&aCompleted quests : &7{completed_quests}"),
			"fr_FR", Utils.asList("&2QuestCreator >> Statistiques ({player}) :",
					"&aQuêtes actives : &7{active_quests}",
					"&aQuêtes complétées : &7{completed_quests}"));
	/**
	 * Two-line message in list form. The first line names the inviting {player} and the second is
	 * the prompt to accept. Both lines repeat the quest prefix, so {quest} appears twice and the
	 * same value fills both occurrences.
	 */
	public static final Text MSG_QUESTCREATOR_COOPREQUEST = new Text("MSG_QUESTCREATOR_COOPREQUEST", file,
			"en_US", Utils.asList("&6Quest {quest} >> &a{player} &7invited you to join his coop quest.",
					"&6Quest {quest} >> &aClick here to accept !"),
			"fr_FR", Utils.asList("&6Quest {quest} >> &a{player} &7vous a invité dans sa quête en coopération.",
					"&6Quest {quest} >> &aCliquez ici pour accepter !"));
	/**
	 * Confirmation for the sender of the invitation whose receiving side is COOPREQUEST above;
	 * only {quest} is needed.
	 */
	public static final Text MSG_QUESTCREATOR_COOPREQUESTSELF = new Text("MSG_QUESTCREATOR_COOPREQUESTSELF", file,
			"en_US", "&6Quest {quest} >> &7A join request has been sent.",
			"fr_FR", "&6Quest {quest} >> &7Une demande a été envoyée.");
	/**
	 * Asks for an ID in chat without saying what it is for. The CREATE* texts below report an ID
	 * through their {id} placeholder.
	 */
	public static final Text MSG_QUESTCREATOR_CHATINPUTID = new Text("MSG_QUESTCREATOR_CHATINPUTID", file,
			"en_US", "&6QuestCreator >> &7Enter an &aID &7in the chat.",
			"fr_FR", "&6QuestCreator >> &7Entrez un &aID &7dans le chat.");
	/**
	 * Reports the new model's {id}. CREATEBRANCH adds {model} and CREATEOBJECT adds {branch},
	 * naming the parent the new item belongs to, while CREATEOBJECTEND reports only {id}.
	 */
	public static final Text MSG_QUESTCREATOR_CREATEMODEL = new Text("MSG_QUESTCREATOR_CREATEMODEL", file,
			"en_US", "&6QuestCreator >> &7Created quest model with id &a{id}&7.",
			"fr_FR", "&6QuestCreator >> &7Le modèle de quête à l'id &a{id} &7a été créé.");
	public static final Text MSG_QUESTCREATOR_CREATEBRANCH = new Text("MSG_QUESTCREATOR_CREATEBRANCH", file,
			"en_US", "&6QuestCreator >> &7Created branch with id &a{id} &7for model &a{model}&7.",
			"fr_FR", "&6QuestCreator >> &7La branche à l'id &a{id} &7a été créée pour le modèle de quête &a{model}&7.");
	public static final Text MSG_QUESTCREATOR_CREATEOBJECT = new Text("MSG_QUESTCREATOR_CREATEOBJECT", file,
			"en_US", "&6QuestCreator >> &7Created object with id &a{id} &7for branch &a{branch}&7.",
			"fr_FR", "&6QuestCreator >> &7L'objet à l'id &a{id} &7a été créé pour la branche &a{branch}&7.");
	public static final Text MSG_QUESTCREATOR_CREATEOBJECTEND = new Text("MSG_QUESTCREATOR_CREATEOBJECTEND", file,
			"en_US", "&6QuestCreator >> &7Created object with id &a{id} &7.",
			"fr_FR", "&6QuestCreator >> &7L'objet à l'id &a{id} &7a été créé&7.");
	/**
	 * Takes no placeholders, so it does not say which object type was refused.
	 */
	public static final Text MSG_QUESTCREATOR_DISALLOWEDOBJECTTYPE = new Text("MSG_QUESTCREATOR_DISALLOWEDOBJECTTYPE", file,
			"en_US", "&6QuestCreator >> &7This object type isn't allowed here.",
			"fr_FR", "&6QuestCreator >> &7Ce type d'objet n'est pas autorisé ici.");
	/**
	 * Has the same value in both locales because it only arranges {name} and {description} between
	 * formatting codes, leaving nothing to translate.
	 */
	public static final Text MSG_QUESTCREATOR_QUESTINFO = new Text("MSG_QUESTCREATOR_QUESTINFO", file,
			"en_US", "&a{name} &f- &a{description}",
			"fr_FR", "&a{name} &f- &a{description}");
	/**
	 * {objective} is the completed objective's name, shown in &a and followed by &7 before the
	 * period.
	 */
	public static final Text MSG_QUESTCREATOR_OBJECTCOMPLETE = new Text("MSG_QUESTCREATOR_OBJECTCOMPLETE", file,
			"en_US", "&6Quest {quest} >> &7You just completed objective &a{objective}&7.",
			"fr_FR", "&6Quest {quest} >> &7Vous avez complété l'objectif &a{objective}&7.");
	/**
	 * QUESTEND reports an ending in general and QUESTENDSUCCESS below a finished quest; neither
	 * names a duration, unlike the two timeout messages that follow.
	 */
	public static final Text MSG_QUESTCREATOR_QUESTEND = new Text("MSG_QUESTCREATOR_QUESTEND", file,
			"en_US", "&6Quest {quest} >> &7The quest has been ended.",
			"fr_FR", "&6Quest {quest} >> &7La quête a été arrêtée.");
	public static final Text MSG_QUESTCREATOR_QUESTENDSUCCESS = new Text("MSG_QUESTCREATOR_QUESTENDSUCCESS", file,
			"en_US", "&6Quest {quest} >> &7The quest is over !",
			"fr_FR", "&6Quest {quest} >> &7La quête est terminée !");
	/**
	 * {time} is the limit that was exceeded. The text inserts it as given, so its format, units
	 * included, is decided by the caller.
	 */
	public static final Text MSG_QUESTCREATOR_QUESTENDMAXTIME = new Text("MSG_QUESTCREATOR_QUESTENDMAXTIME", file,
			"en_US", "&6Quest {quest} >> &7Your didn't manage to finish the quest in less than &c{time} &7so it was ended.",
			"fr_FR", "&6Quest {quest} >> &7Vous n'avez pas réussi à terminer la quête en moins de &c{time} &7et a été arrêtée.");
	/**
	 * Also uses {time}, here the span of inactivity after which the quest ended.
	 */
	public static final Text MSG_QUESTCREATOR_QUESTENDINACTIVE = new Text("MSG_QUESTCREATOR_QUESTENDINACTIVE", file,
			"en_US", "&6Quest {quest} >> &7Quest was inactive for &c{time} &7so it was ended.",
			"fr_FR", "&6Quest {quest} >> &7La quête a été inactive pendant &c{time} &7et a été arrêtée.");
	/**
	 * Writes the command '/quest start' as literal text in both locales, so a change to that
	 * command means editing both strings here, as with '/quest invite' in COOPNEW below.
	 */
	public static final Text MSG_QUESTCREATOR_COOPCANSTART = new Text("MSG_QUESTCREATOR_COOPCANSTART", file,
			"en_US", "&6Quest {quest} >> &7There are enough players. You can start the quest if you wish, with &a/quest start&7.",
			"fr_FR", "&6Quest {quest} >> &7Il y a assez de joueurs. Vous pouvez commencer la quête si vous le voulez, avec &a/quest start&7.");
	public static final Text MSG_QUESTCREATOR_COOPNEW = new Text("MSG_QUESTCREATOR_COOPNEW", file,
			"en_US", "&6Quest {quest} >> &7Invite players in your coop quest with &a/quest invite&7.",
			"fr_FR", "&6Quest {quest} >> &7Invitez des joueurs dans votre quête en coopération avec &a/quest invite&7.");
	public static final Text MSG_QUESTCREATOR_COOPSTART = new Text("MSG_QUESTCREATOR_COOPSTART", file,
			"en_US", "&6Quest {quest} >> &7The quest was started.",
			"fr_FR", "&6Quest {quest} >> &7La quêt a été démarrée.");
	/**
	 * COOPJOIN shows the joining {player} in &a, while COOPQUIT below shows the leaving player in
	 * &c; both take {quest} for the prefix.
	 */
	public static final Text MSG_QUESTCREATOR_COOPJOIN = new Text("MSG_QUESTCREATOR_COOPJOIN", file,
			"en_US", "&6Quest {quest} >> &a{player} &7joined the quest.",
			"fr_FR", "&6Quest {quest} >> &a{player} &7a rejoint la quête.");
	public static final Text MSG_QUESTCREATOR_COOPQUIT = new Text("MSG_QUESTCREATOR_COOPQUIT", file,
			"en_US", "&6Quest {quest} >> &c{player} &7left the quest.",
			"fr_FR", "&6Quest {quest} >> &c{player} &7a quitté la quête.");
	/**
	 * Needs {time}, the wait still remaining, and {quest}, both shown in &c.
	 */
	public static final Text MSG_QUESTCREATOR_QUESTCOOLDOWN = new Text("MSG_QUESTCREATOR_QUESTCOOLDOWN", file,
			"en_US", "&6QuestCreator >> &7You have to wait &c{time} &7to follow quest &c{quest} &7again.",
			"fr_FR", "&6QuestCreator >> &7Vous devez attendre &c{time} &7pour suivre la quête &c{quest} &7à nouveau.");
	/**
	 * The sentence after the prefix uses &7&o, so it appears in the base color with italic
	 * formatting; no placeholders.
	 */
	public static final Text MSG_QUESTCREATOR_JOURNALEMPTY = new Text("MSG_QUESTCREATOR_JOURNALEMPTY", file,
			"en_US", "&6QuestCreator >> &7&oYour Quest Journal is empty.",
			"fr_FR", "&6QuestCreator >> &7&oVotre Journal de Quêtes est vide.");
	/**
	 * {min} and {max} are both shown in &c. For a range of 1 to 64, the English text reads 'This
	 * value should be between &c1 &7and &c64&7.'.
	 */
	public static final Text MSG_QUESTCREATOR_OUTSIDERANGE = new Text("MSG_QUESTCREATOR_OUTSIDERANGE", file,
			"en_US", "&6QuestCreator >> &7This value should be between &c{min} &7and &c{max}&7.",
			"fr_FR", "&6QuestCreator >> &7Cette valeur doit être entre &c{min} &7et &c{max}&7.");
	/**
	 * Shows the existing value through {current}, then names the two inputs that complete the
	 * entry: sneaking to take the player's own location, or right-clicking a block.
	 */
	public static final Text MSG_QUESTCREATOR_LOCATIONINPUT = new Text("MSG_QUESTCREATOR_LOCATIONINPUT", file,
			"en_US", "&6QuestCreator >> &7Current value is &a{current}&7. Press 'sneak' when you're ready to import your location, or right-click a block.",
			"fr_FR", "&6QuestCreator >> &7La valeur actuelle est &a{current}&7. Appuyez sur 's'accroupir' lorsque vous serez prêt à importer votre location, ou bien cliquez sur un bloc.");
	/**
	 * Item counterpart of LOCATIONINPUT, completed by pressing the drop key with the item in hand;
	 * it also starts with {current}.
	 */
	public static final Text MSG_QUESTCREATOR_ITEMINPUT = new Text("MSG_QUESTCREATOR_ITEMINPUT", file,
			"en_US", "&6QuestCreator >> &7Current value is &a{current}&7. Press 'drop' when you're ready to import the item in your hand.",
			"fr_FR", "&6QuestCreator >> &7La valeur actuelle est &a{current}&7. Appuyez sur 'jeter l'objet' lorsque vous serez prêt à importer l'item dans votre main.");
	public static final Text MSG_QUESTCREATOR_ALLENCHANTS = new Text("MSG_QUESTCREATOR_ALLENCHANTS", file,
			"en_US", "&6QuestCreator >> &7All enchantments types are already on this item.",
			"fr_FR", "&6QuestCreator >> &7Tous les types d'enchantements sont déjà sur cet item.");
	/**
	 * {current} sits between single quotes, so an empty value shows as '' in the message. The word
	 * 'cancel' is written the same in both locales.
	 */
	public static final Text MSG_QUESTCREATOR_CHATINPUT = new Text("MSG_QUESTCREATOR_CHATINPUT", file,
			"en_US", "&6QuestCreator >> &7Current value is '&a{current}&7'. Type the new value or &acancel &7to cancel.",
			"fr_FR", "&6QuestCreator >> &7La valeur actuelle est '&a{current}&7'. Entrez une nouvelle valeur ou bien &acancel &7pour annuler.");
	/**
	 * Identical in both locales. The trailing &r ends the gray set by &7, so whatever text is
	 * appended after this prefix starts from default formatting.
	 */
	public static final Text MSG_QUESTCREATOR_DIVERGECHOICEPREFIX = new Text("MSG_QUESTCREATOR_DIVERGECHOICEPREFIX", file,
			"en_US", "&7 > &r",
			"fr_FR", "&7 > &r");

	// quest detail display
	public static final Text MISC_QUESTCREATOR_QUESTDETAILHEADER = new Text("MISC_QUESTCREATOR_QUESTDETAILHEADER", file,
			"en_US", "&2&l&m      &r &2&l{quest} &m     ",
			"fr_FR", "&2&l&m      &r &2&l{quest} &m     ");
	/**
	 * Admin variant of the quest header that adds {quest_id} in parentheses after {quest}. The
	 * bars on each side are spaces under &m, so their width is the number of spaces; the left bar
	 * here has five where the plain header above has six.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILHEADERADMIN = new Text("MISC_QUESTCREATOR_QUESTDETAILHEADERADMIN", file,
			"en_US", "&2&l&m     &r &2&l{quest} &r&2&l({quest_id}) &m     ",
			"fr_FR", "&2&l&m     &r &2&l{quest} &r&2&l({quest_id}) &m     ");
	/**
	 * {date} is inserted as given. STARTEDADMIN below adds {reason} in parentheses after the date.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILSTARTED = new Text("MISC_QUESTCREATOR_QUESTDETAILSTARTED", file,
			"en_US", "&7Started : &a{date}",
			"fr_FR", "&7Démarré : &a{date}");
	public static final Text MISC_QUESTCREATOR_QUESTDETAILSTARTEDADMIN = new Text("MISC_QUESTCREATOR_QUESTDETAILSTARTEDADMIN", file,
			"en_US", "&7Started : &a{date} &7(&a{reason}&7)",
			"fr_FR", "&7Démarré : &a{date} &7(&a{reason}&7)");
	/**
	 * Uses {date} like the started lines, here for the most recent action.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILLASTACTION = new Text("MISC_QUESTCREATOR_QUESTDETAILLASTACTION", file,
			"en_US", "&7Last action : &a{date}",
			"fr_FR", "&7Dernière action : &a{date}");
	/**
	 * {leader} holds a single name. PLAYERS below takes one {players} value, so a list of players
	 * must already be joined into one string by the caller.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILLEADER = new Text("MISC_QUESTCREATOR_QUESTDETAILLEADER", file,
			"en_US", "&7Leader : &a{leader}",
			"fr_FR", "&7Meneur : &a{leader}");
	public static final Text MISC_QUESTCREATOR_QUESTDETAILPLAYERS = new Text("MISC_QUESTCREATOR_QUESTDETAILPLAYERS", file,
			"en_US", "&7Players : &a{players}",
			"fr_FR", "&7Joueurs : &a{players}");
	/**
	 * {followed_path} is likewise one value, shown in &a after the label.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILFOLLOWEDPATH = new Text("MISC_QUESTCREATOR_QUESTDETAILFOLLOWEDPATH", file,
			"en_US", "&7Followed path : &a{followed_path}",
			"fr_FR", "&7Chemin suivi : &a{followed_path}");
	/**
	 * Formats only {branch_name}, in &a&l, with identical values in both locales.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILBRANCHNAME = new Text("MISC_QUESTCREATOR_QUESTDETAILBRANCHNAME", file,
			"en_US", "&a&l{branch_name}",
			"fr_FR", "&a&l{branch_name}");
	/**
	 * A fixed '???' in the same &a&l format as BRANCHNAME. It takes no placeholder, so it reveals
	 * nothing of the branch it replaces.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILBRANCHNAMESECRET = new Text("MISC_QUESTCREATOR_QUESTDETAILBRANCHNAMESECRET", file,
			"en_US", "&a&l???",
			"fr_FR", "&a&l???");
	/**
	 * With name Collect wood, progress 3, goal 4 and percentage 75, the line reads '&a|> &7Collect
	 * wood &7(&a3&7/&a4&7 - &a75%&7)'. The % after the placeholder is literal, so the value given
	 * must be a bare number.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILOBJECTALL = new Text("MISC_QUESTCREATOR_QUESTDETAILOBJECTALL", file,
			"en_US", "&a|> &7{objective_detail_name} &7(&a{objective_detail_progress}&7/&a{objective_detail_goal}&7 - &a{objective_detail_percentage}%&7)",
			"fr_FR", "&a|> &7{objective_detail_name} &7(&a{objective_detail_progress}&7/&a{objective_detail_goal}&7 - &a{objective_detail_percentage}%&7)");
	/**
	 * Holds exactly the same string as OBJECTALL in both locales. Because the two are separate
	 * constants, a change to one leaves the other as it is.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILOBJECTSINGLE = new Text("MISC_QUESTCREATOR_QUESTDETAILOBJECTSINGLE", file,
			"en_US", "&a|> &7{objective_detail_name} &7(&a{objective_detail_progress}&7/&a{objective_detail_goal}&7 - &a{objective_detail_percentage}%&7)",
			"fr_FR", "&a|> &7{objective_detail_name} &7(&a{objective_detail_progress}&7/&a{objective_detail_goal}&7 - &a{objective_detail_percentage}%&7)");
	/**
	 * Three dots in &7&l, taking no placeholders, shown in place of an objective line.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILOBJECTSECRET = new Text("MISC_QUESTCREATOR_QUESTDETAILOBJECTSECRET", file,
			"en_US", "&7&l...",
			"fr_FR", "&7&l...");
	/**
	 * Contains only formatting codes and no visible characters, so the footer renders as an empty
	 * line.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILFOOTER = new Text("MISC_QUESTCREATOR_QUESTDETAILFOOTER", file,
			"en_US", "&2&l",
			"fr_FR", "&2&l");
	/**
	 * Same four objective placeholders as the lines above, but without the '|>' marker and
	 * starting in &a, fitting a single action-bar line.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILOBJECTACTIONBAR = new Text("MISC_QUESTCREATOR_QUESTDETAILOBJECTACTIONBAR", file,
			"en_US", "&a{objective_detail_name} &7(&a{objective_detail_progress}&7/&a{objective_detail_goal}&7 - &a{objective_detail_percentage}%&7)",
			"fr_FR", "&a{objective_detail_name} &7(&a{objective_detail_progress}&7/&a{objective_detail_goal}&7 - &a{objective_detail_percentage}%&7)");
	/**
	 * A fixed '...' for the action bar, in &a&l rather than the &7&l of OBJECTSECRET.
	 */
	public static final Text MISC_QUESTCREATOR_QUESTDETAILOBJECTACTIONBARSECRET = new Text("MISC_QUESTCREATOR_QUESTDETAILOBJECTACTIONBARSECRET", file,
			"en_US", "&a&l...",
			"fr_FR", "&a&l...");
	/**
	 * Name of the journal item; JOURNALITEMLORE below is a two-element list, so its lore appears
	 * as two lines.
	 */
	public static final Text MISC_QUESTCREATOR_JOURNALITEM = new Text("MISC_QUESTCREATOR_JOURNALITEM", file,
			"en_US", "&6&lQuest Journal",
			"fr_FR", "&6&lJournal de Quêtes");
	public static final Text MISC_QUESTCREATOR_JOURNALITEMLORE = new Text("MISC_QUESTCREATOR_JOURNALITEMLORE", file,
			"en_US", Utils.asList("&7&oThis journal will follow you", "&7&othrough your adventures."),
			"fr_FR", Utils.asList("&7&oCe journal vous suivra tout", "&7&oau long de vos adventures."));

	/**
	 * Takes {sound}, {volume} and {pitch} in that order and carries no & codes, so the result
	 * takes its formatting from wherever it is inserted.
	 */
	public static final Text MISC_QUESTCREATOR_SOUNDDESCRIBE = new Text("MISC_QUESTCREATOR_SOUNDDESCRIBE", file,
			"en_US", "{sound}, volume {volume}, pitch {pitch}",
			"fr_FR", "{sound}, volume {volume}, déformation {pitch}");
	/**
	 * Supplies only an en_US value, '/'; this declaration gives no fr_FR string.
	 */
	public static final Text MISC_QUESTCREATOR_LOCATIONEMPTY = new Text("MISC_QUESTCREATOR_LOCATIONEMPTY", file,
			"en_US", "/");
	/**
	 * Starts a run of plain words and short phrases with no formatting codes or placeholders, used
	 * as fragments inside other text rather than as full messages.
	 */
	public static final Text MISC_QUESTCREATOR_LOCATIONINVALID = new Text("MISC_QUESTCREATOR_LOCATIONINVALID", file,
			"en_US", "invalid",
			"fr_FR", "invalide");
	public static final Text MISC_QUESTCREATOR_LOCATIONDISTANCE = new Text("MISC_QUESTCREATOR_LOCATIONDISTANCE", file,
			"en_US", "distance",
			"fr_FR", "distance");
	public static final Text MISC_QUESTCREATOR_LOCATIONWORLD = new Text("MISC_QUESTCREATOR_LOCATIONWORLD", file,
			"en_US", "world",
			"fr_FR", "monde");
	public static final Text MISC_QUESTCREATOR_LOCATIONBASE = new Text("MISC_QUESTCREATOR_LOCATIONBASE", file,
			"en_US", "base",
			"fr_FR", "base");
	/**
	 * 'in range' and 'outside range' form a pair; the French values spell out the radius around
	 * the centre in both.
	 */
	public static final Text MISC_QUESTCREATOR_LOCATIONBASENEAR = new Text("MISC_QUESTCREATOR_LOCATIONBASENEAR", file,
			"en_US", "in range",
			"fr_FR", "dans un rayon autour du centre");
	public static final Text MISC_QUESTCREATOR_LOCATIONBASEAWAY = new Text("MISC_QUESTCREATOR_LOCATIONBASEAWAY", file,
			"en_US", "outside range",
			"fr_FR", "hors d'un rayon autour du centre");
	public static final Text MISC_QUESTCREATOR_LOCATIONBASEBOUND = new Text("MISC_QUESTCREATOR_LOCATIONBASEBOUND", file,
			"en_US", "area",
			"fr_FR", "zone");
	/**
	 * Names the region kind used by the WorldGuard plugin, lowercase like the other location
	 * fragments.
	 */
	public static final Text MISC_QUESTCREATOR_LOCATIONWORLDGUARDREGION = new Text("MISC_QUESTCREATOR_LOCATIONWORLDGUARDREGION", file,
			"en_US", "worldguard region",
			"fr_FR", "région worldguard");
	public static final Text MISC_QUESTCREATOR_LOCATIONPLAYERRELATIVEBASE = new Text("MISC_QUESTCREATOR_LOCATIONPLAYERRELATIVEBASE", file,
			"en_US", "player-relative base",
			"fr_FR", "base relative au joueur");
	/**
	 * Uses {count} and {plural} as QUESTMAX does: 2 conditions with a plural of 's' give '2
	 * conditions'. ITEMCOUNT and EFFECTCOUNT below repeat this pattern.
	 */
	public static final Text MISC_QUESTCREATOR_CONDITIONCOUNT = new Text("MISC_QUESTCREATOR_CONDITIONCOUNT", file,
			"en_US", "{count} condition{plural}",
			"fr_FR", "{count} condition{plural}");
	public static final Text MISC_QUESTCREATOR_INFINITE = new Text("MISC_QUESTCREATOR_INFINITE", file,
			"en_US", "infinite",
			"fr_FR", "infini");
	public static final Text MISC_QUESTCREATOR_ITEMCOUNT = new Text("MISC_QUESTCREATOR_ITEMCOUNT", file,
			"en_US", "{count} item{plural}",
			"fr_FR", "{count} item{plural}");
	public static final Text MISC_QUESTCREATOR_EFFECTCOUNT = new Text("MISC_QUESTCREATOR_EFFECTCOUNT", file,
			"en_US", "{count} effect{plural}",
			"fr_FR", "{count} effet{plural}");

	/**
	 * Same value in both locales.
	 */
	public static final Text MISC_QUESTCREATOR_DYNMAPMARKERNAME = new Text("MISC_QUESTCREATOR_DYNMAPMARKERNAME", file,
			"en_US", "Quests",
			"fr_FR", "Quests");
	/**
	 * This value is HTML, not &-coded text: a span with an inline style wrapping 'Quest : {name}'.
	 * The quotes around the style attribute are Java-escaped so they end up in the string, and the
	 * markup must stay balanced in both locales.
	 */
	public static final Text MISC_QUESTCREATOR_DYNMAPMARKERQUESTNAME = new Text("MISC_QUESTCREATOR_DYNMAPMARKERQUESTNAME", file,
			"en_US", "<span style=\"font-weight: 650;color: #FF8C00;\">Quest : {name}</span>",
			"fr_FR", "<span style=\"font-weight: 650;color: #FF8C00;\">Quête : {name}</span>");

	/**
	 * STOPSELECTNAME, RESETSELECTNAME and SKIPSELECTNAME need {player} and carry no & codes,
	 * unlike the colored item labels further down.
	 */
	public static final Text GUI_QUESTCREATOR_STOPSELECTNAME = new Text("GUI_QUESTCREATOR_STOPSELECTNAME", file,
			"en_US", "Select a quest to stop for {player}",
			"fr_FR", "Sélectionnez une quête à arrêter pour {player}");
	public static final Text GUI_QUESTCREATOR_RESETSELECTNAME = new Text("GUI_QUESTCREATOR_RESETSELECTNAME", file,
			"en_US", "Select a quest to reset for {player}",
			"fr_FR", "Sélectionnez une quête à réinitialiser pour {player}");
	public static final Text GUI_QUESTCREATOR_SKIPSELECTNAME = new Text("GUI_QUESTCREATOR_SKIPSELECTNAME", file,
			"en_US", "Select a quest to skip for {player}",
			"fr_FR", "Sélectionnez une quête à passer pour {player}");
	public static final Text GUI_QUESTCREATOR_EDITORACTIVEQUESTSNAME = new Text("GUI_QUESTCREATOR_EDITORACTIVEQUESTSNAME", file,
			"en_US", "Active quests",
			"fr_FR", "Quêtes actives");
	/**
	 * Supplies only an en_US value.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORBRANCHESNAME = new Text("GUI_QUESTCREATOR_EDITORBRANCHESNAME", file,
			"en_US", "Branches");
	public static final Text GUI_QUESTCREATOR_EDITOROBJECTSNAME = new Text("GUI_QUESTCREATOR_EDITOROBJECTSNAME", file,
			"en_US", "Objects",
			"fr_FR", "Objets");
	public static final Text GUI_QUESTCREATOR_EDITORMODELSNAME = new Text("GUI_QUESTCREATOR_EDITORMODELSNAME", file,
			"en_US", "Quest models",
			"fr_FR", "Modêales de quêtes");
	/**
	 * Starts with &c. CONFIRMITEMCONFIRMLORE below is a one-element list that fills {action}; the
	 * lowercase '&cdelete ...' texts further down are phrased to follow its 'Click here to'
	 * wording.
	 */
	public static final Text GUI_QUESTCREATOR_CONFIRMITEMCONFIRM = new Text("GUI_QUESTCREATOR_CONFIRMITEMCONFIRM", file,
			"en_US", "&cConfirm",
			"fr_FR", "&cConfirmer");
	public static final Text GUI_QUESTCREATOR_CONFIRMITEMCONFIRMLORE = new Text("GUI_QUESTCREATOR_CONFIRMITEMCONFIRMLORE", file,
			"en_US", Utils.asList("&7Click here to &c{action}"),
			"fr_FR", Utils.asList("&7Cliquez ici pour &c{action}"));
	/**
	 * Uses &7, setting it apart from the &c of the confirm label just above.
	 */
	public static final Text GUI_QUESTCREATOR_CONFIRMITEMCANCEL = new Text("GUI_QUESTCREATOR_CONFIRMITEMCANCEL", file,
			"en_US", "&7Cancel",
			"fr_FR", "&7Annuler");
	public static final Text GUI_QUESTCREATOR_MODELSELECTNAME = new Text("GUI_QUESTCREATOR_MODELSELECTNAME", file,
			"en_US", "Select quest model",
			"fr_FR", "Sélectionner un modèle de quête");
	/**
	 * From here to DELETENAME the values are single words or short phrases with no formatting
	 * codes or placeholders.
	 */
	public static final Text GUI_QUESTCREATOR_GOTONAME = new Text("GUI_QUESTCREATOR_GOTONAME", file,
			"en_US", "Goto",
			"fr_FR", "Pointeur");
	public static final Text GUI_QUESTCREATOR_SOUNDNAME = new Text("GUI_QUESTCREATOR_SOUNDNAME", file,
			"en_US", "Sound",
			"fr_FR", "Son");
	public static final Text GUI_QUESTCREATOR_EDITNAME = new Text("GUI_QUESTCREATOR_EDITNAME", file,
			"en_US", "Edit",
			"fr_FR", "Éditer");
	public static final Text GUI_QUESTCREATOR_TEXTNAME = new Text("GUI_QUESTCREATOR_TEXTNAME", file,
			"en_US", "Text",
			"fr_FR", "Texte");
	public static final Text GUI_QUESTCREATOR_TEXTLISTNAME = new Text("GUI_QUESTCREATOR_TEXTLISTNAME", file,
			"en_US", "List",
			"fr_FR", "Liste");
	public static final Text GUI_QUESTCREATOR_ITEMNAME = new Text("GUI_QUESTCREATOR_ITEMNAME", file,
			"en_US", "Item",
			"fr_FR", "Item");
	public static final Text GUI_QUESTCREATOR_RESTARTGOTONAME = new Text("GUI_QUESTCREATOR_RESTARTGOTONAME", file,
			"en_US", "Restart goto",
			"fr_FR", "Pointeur de redémarrage");
	public static final Text GUI_QUESTCREATOR_FAILGOTONAME = new Text("GUI_QUESTCREATOR_FAILGOTONAME", file,
			"en_US", "Fail goto",
			"fr_FR", "Pointeur si échec");
	public static final Text GUI_QUESTCREATOR_ITEMLISTNAME = new Text("GUI_QUESTCREATOR_ITEMLISTNAME", file,
			"en_US", "Items",
			"fr_FR", "Items");
	public static final Text GUI_QUESTCREATOR_EFFECTLISTNAME = new Text("GUI_QUESTCREATOR_EFFECTLISTNAME", file,
			"en_US", "Effects",
			"fr_FR", "Effets");
	public static final Text GUI_QUESTCREATOR_CONDITIONLISTNAME = new Text("GUI_QUESTCREATOR_CONDITIONLISTNAME", file,
			"en_US", "Conditions",
			"fr_FR", "Conditions");
	public static final Text GUI_QUESTCREATOR_LOCATIONNAME = new Text("GUI_QUESTCREATOR_LOCATIONNAME", file,
			"en_US", "Location",
			"fr_FR", "Location");
	public static final Text GUI_QUESTCREATOR_ENCHANTNAME = new Text("GUI_QUESTCREATOR_ENCHANTNAME", file,
			"en_US", "Enchantment",
			"fr_FR", "Enchantement");
	public static final Text GUI_QUESTCREATOR_EFFECTNAME = new Text("GUI_QUESTCREATOR_EFFECTNAME", file,
			"en_US", "Effect",
			"fr_FR", "Effet");
	public static final Text GUI_QUESTCREATOR_ENCHANTSNAME = new Text("GUI_QUESTCREATOR_ENCHANTSNAME", file,
			"en_US", "Enchantments",
			"fr_FR", "Enchantements");
	public static final Text GUI_QUESTCREATOR_DIVERGENCESNAME = new Text("GUI_QUESTCREATOR_DIVERGENCESNAME", file,
			"en_US", "Divergences",
			"fr_FR", "Divergences");
	public static final Text GUI_QUESTCREATOR_OBJECTSNAME = new Text("GUI_QUESTCREATOR_OBJECTSNAME", file,
			"en_US", "Objects",
			"fr_FR", "Objets");
	public static final Text GUI_QUESTCREATOR_SELECTNAME = new Text("GUI_QUESTCREATOR_SELECTNAME", file,
			"en_US", "Select an option",
			"fr_FR", "Sélectionner une option");
	public static final Text GUI_QUESTCREATOR_DELETENAME = new Text("GUI_QUESTCREATOR_DELETENAME", file,
			"en_US", "Delete",
			"fr_FR", "Supprimer");
	/**
	 * Supplies only an en_US value.
	 */
	public static final Text GUI_QUESTCREATOR_COOLDOWNNAME = new Text("GUI_QUESTCREATOR_COOLDOWNNAME", file,
			"en_US", "Cooldown");
	/**
	 * Starts with &2, whereas CONFIRMITEMCONFIRM above starts with &c.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMCONFIRM = new Text("GUI_QUESTCREATOR_EDITORITEMCONFIRM", file,
			"en_US", "&2Confirm",
			"fr_FR", "&2Confirmer");
	/**
	 * A one-element list, so it fills lore lines rather than a name.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORCANCELLORE = new Text("GUI_QUESTCREATOR_EDITORCANCELLORE", file,
			"en_US", Utils.asList("&7Click here to cancel"),
			"fr_FR", Utils.asList("&7Cliquez ici pour annuler"));
	/**
	 * A single string, as is EDITOREDITLORE below, unlike the list in EDITORCANCELLORE just above,
	 * even though all three are short click hints.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORSELECTLORE = new Text("GUI_QUESTCREATOR_EDITORSELECTLORE", file,
			"en_US", "&7Click to select",
			"fr_FR", "&7Cliquez pour sélectionner");
	public static final Text GUI_QUESTCREATOR_EDITOREDITLORE = new Text("GUI_QUESTCREATOR_EDITOREDITLORE", file,
			"en_US", "&7Click to edit",
			"fr_FR", "&7Cliquez pour éditer");
	/**
	 * Three lines: a heading, '> {current}' and the click hint. With a current value of 5, the
	 * middle line becomes '&7> 5'.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORCURRENTLORE = new Text("GUI_QUESTCREATOR_EDITORCURRENTLORE", file,
			"en_US", Utils.asList("&7Current value :", "&7> {current}", "&7Click to edit"),
			"fr_FR", Utils.asList("&7Valeur actuelle :", "&7> {current}", "&7Cliquez pour éditer"));
	/**
	 * Two lines, with {current} filling the second one after the 'Click here to :' heading.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORCONFIRMLORE = new Text("GUI_QUESTCREATOR_EDITORCONFIRMLORE", file,
			"en_US", Utils.asList("&7Click here to :", "&7> {current}"),
			"fr_FR", Utils.asList("&7Cliquez ici pour :", "&7> {current}"));
	/**
	 * This and the next three entries each name one thing to delete through their own placeholder
	 * ({model}, {object}, {condition}, {branch}) and start in lowercase after &c.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORMODELDELETELORE = new Text("GUI_QUESTCREATOR_EDITORMODELDELETELORE", file,
			"en_US", "&cdelete quest model {model}",
			"fr_FR", "&csupprimer le modèle de quête {model}");
	public static final Text GUI_QUESTCREATOR_EDITOROBJECTDELETELORE = new Text("GUI_QUESTCREATOR_EDITOROBJECTDELETELORE", file,
			"en_US", "&cdelete quest object {object}",
			"fr_FR", "&csupprimer l'objet de quête {object}");
	public static final Text GUI_QUESTCREATOR_EDITORCONDITIONDELETELORE = new Text("GUI_QUESTCREATOR_EDITORCONDITIONDELETELORE", file,
			"en_US", "&cdelete condition {condition}",
			"fr_FR", "&csupprimer la condition {condition}");
	public static final Text GUI_QUESTCREATOR_EDITORBRANCHDELETELORE = new Text("GUI_QUESTCREATOR_EDITORBRANCHDELETELORE", file,
			"en_US", "&cdelete quest branch {branch}",
			"fr_FR", "&csupprimer la branche de quête {branch}");
	/**
	 * Seven-line list. {lore} and {enchants} fill whole lines of their own with no label, while
	 * the other fields follow a label; {type} and {amount} share one line, so type T and amount 16
	 * give '&7> Type : &aT x16'.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMITEMLORE = new Text("GUI_QUESTCREATOR_EDITORITEMITEMLORE", file,
			"en_US", Utils.asList("&7> Type : &a{type} x{amount}", "&7> Name : &a{name}", "&7> Lore :", "{lore}", "&7> Enchants :", "{enchants}", "&7> Slot : &a{slot}"),
			"fr_FR", Utils.asList("&7> Type : &a{type} x{amount}", "&7> Nom : &a{name}", "&7> Description :", "{lore}", "&7> Enchantements :", "{enchants}", "&7> Slot : &a{slot}"));
	/**
	 * Seven lines, one per location setting, ending with {detected_settings}; each placeholder
	 * follows &a, and the French labels match the word choices used in the single location labels
	 * below.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORLOCATIONLORE = new Text("GUI_QUESTCREATOR_EDITORLOCATIONLORE", file,
			"en_US", Utils.asList("&7> Base : &a{base}", "&7> Near distance : &a{near}", "&7> Away distance : &a{away}", "&7> Bound : &a{bound}", "&7> World : &a{world}", "&7> WorldGuard region : &a{worldguard_region}", "&7Detected settings : &a{detected_settings}"),
			"fr_FR", Utils.asList("&7> Base : &a{base}", "&7> Distance de proximité : &a{near}", "&7> Distance d'éloignement : &a{away}", "&7> Extrémité : &a{bound}", "&7> Monde : &a{world}", "&7> Région WorldGuard : &a{worldguard_region}", "&7Paramètres détectés : &a{detected_settings}"));
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONCLEAR = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONCLEAR", file,
			"en_US", "&6Clear location",
			"fr_FR", "&6Vider la location");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONIMPORT = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONIMPORT", file,
			"en_US", "&6Import location",
			"fr_FR", "&6Importer une location");
	/**
	 * This and the next two labels describe settings of a location relative to a player: angle,
	 * vertical offset and random player choice.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMPLAYERLOCATIONHORIZONTALANGLE = new Text("GUI_QUESTCREATOR_EDITORITEMPLAYERLOCATIONHORIZONTALANGLE", file,
			"en_US", "&6Horizontal angle",
			"fr_FR", "&6Angle horizontal");
	public static final Text GUI_QUESTCREATOR_EDITORITEMPLAYERLOCATIONVERTICALOFFSET = new Text("GUI_QUESTCREATOR_EDITORITEMPLAYERLOCATIONVERTICALOFFSET", file,
			"en_US", "&6Vertical offset",
			"fr_FR", "&6Différence verticale");
	public static final Text GUI_QUESTCREATOR_EDITORITEMPLAYERLOCATIONRANDOMPLAYER = new Text("GUI_QUESTCREATOR_EDITORITEMPLAYERLOCATIONRANDOMPLAYER", file,
			"en_US", "&6Random player",
			"fr_FR", "&6Joueur aléatoire");
	/**
	 * EDITORITEMLOCATIONX, Y and Z, like YAW and BASE below, supply only en_US values.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONX = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONX", file,
			"en_US", "&6Coord X");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONY = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONY", file,
			"en_US", "&6Coord Y");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONZ = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONZ", file,
			"en_US", "&6Coord Z");
	/**
	 * Gives the same word in both locales, while YAW on the next entry supplies only en_US.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONPITCH = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONPITCH", file,
			"en_US", "&6Pitch",
			"fr_FR", "&6Pitch");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONYAW = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONYAW", file,
			"en_US", "&6Yaw");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONBASE = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONBASE", file,
			"en_US", "&6Base");
	/**
	 * Uses 'Extrémité' in French, the same word as the {bound} line of EDITORLOCATIONLORE.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONBOUND = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONBOUND", file,
			"en_US", "&6Bound",
			"fr_FR", "&6Extrémité");
	/**
	 * NEAR and AWAY below are the two radius labels matching the {near} and {away} lines of
	 * EDITORLOCATIONLORE.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONNEAR = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONNEAR", file,
			"en_US", "&6Near radius",
			"fr_FR", "&6Rayon de proximité");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONAWAY = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONAWAY", file,
			"en_US", "&6Away radius",
			"fr_FR", "&6Rayon d'éloignement");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONWORLD = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONWORLD", file,
			"en_US", "&6World",
			"fr_FR", "&6Monde");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONWORLDGUARDREGION = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONWORLDGUARDREGION", file,
			"en_US", "&6WorldGuard region",
			"fr_FR", "&6Région WorldGuard");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATIONPLAYERRELATIVEBASE = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATIONPLAYERRELATIVEBASE", file,
			"en_US", "&6Player-relative base",
			"fr_FR", "&6Base relative au joueur");
	/**
	 * Editor item labels from here on are single strings starting with &6, except CANCEL, SAVEBACK
	 * and BACK, which use &c or &7.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMLOCATION = new Text("GUI_QUESTCREATOR_EDITORITEMLOCATION", file,
			"en_US", "&6Location",
			"fr_FR", "&6Location");
	public static final Text GUI_QUESTCREATOR_EDITORITEMCOMMANDS = new Text("GUI_QUESTCREATOR_EDITORITEMCOMMANDS", file,
			"en_US", "&6Commands",
			"fr_FR", "&6Commandes");
	/**
	 * A true/false choice between checking only the leader and, with CHECKALLPLAYERS further down,
	 * checking all players.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMCHECKLEADERONLY = new Text("GUI_QUESTCREATOR_EDITORITEMCHECKLEADERONLY", file,
			"en_US", "&6Check leader only",
			"fr_FR", "&6Vérifier le meneur uniquement");
	public static final Text GUI_QUESTCREATOR_EDITORITEMCLASS = new Text("GUI_QUESTCREATOR_EDITORITEMCLASS", file,
			"en_US", "&6Class",
			"fr_FR", "&6Classe");
	public static final Text GUI_QUESTCREATOR_EDITORITEMCLASSTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMCLASSTYPE", file,
			"en_US", "&6Class type",
			"fr_FR", "&6Classe");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLIGHTNINGDAMAGE = new Text("GUI_QUESTCREATOR_EDITORITEMLIGHTNINGDAMAGE", file,
			"en_US", "&6Do damage",
			"fr_FR", "&6Faire des dégâts");
	public static final Text GUI_QUESTCREATOR_EDITORITEMSKILL = new Text("GUI_QUESTCREATOR_EDITORITEMSKILL", file,
			"en_US", "&6Skill",
			"fr_FR", "&6Skill");
	public static final Text GUI_QUESTCREATOR_EDITORITEMOBJECTTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMOBJECTTYPE", file,
			"en_US", "&6Object type",
			"fr_FR", "&6Type d'objet");
	public static final Text GUI_QUESTCREATOR_EDITORITEMGOTOTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMGOTOTYPE", file,
			"en_US", "&6Goto type",
			"fr_FR", "&6Type de pointeur");
	public static final Text GUI_QUESTCREATOR_EDITORITEMTITLE = new Text("GUI_QUESTCREATOR_EDITORITEMTITLE", file,
			"en_US", "&6Title",
			"fr_FR", "&6Titre");
	public static final Text GUI_QUESTCREATOR_EDITORITEMSUBTITLE = new Text("GUI_QUESTCREATOR_EDITORITEMSUBTITLE", file,
			"en_US", "&6Subtitle",
			"fr_FR", "&6Sous-titre");
	public static final Text GUI_QUESTCREATOR_EDITORITEMCONDITIONTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMCONDITIONTYPE", file,
			"en_US", "&6Condition type",
			"fr_FR", "&6Type de condition");
	public static final Text GUI_QUESTCREATOR_EDITORITEMITEMUNBREAKABLE = new Text("GUI_QUESTCREATOR_EDITORITEMITEMUNBREAKABLE", file,
			"en_US", "&6Unbreakable",
			"fr_FR", "&6Unbreakable");
	public static final Text GUI_QUESTCREATOR_EDITORITEMITEM = new Text("GUI_QUESTCREATOR_EDITORITEMITEM", file,
			"en_US", "&6Item",
			"fr_FR", "&6Item");
	/**
	 * Maximum players; MINPLAYERS further down is its lower-bound counterpart.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMMAXPLAYERS = new Text("GUI_QUESTCREATOR_EDITORITEMMAXPLAYERS", file,
			"en_US", "&6Maximum players",
			"fr_FR", "&6Joueurs maximum");
	public static final Text GUI_QUESTCREATOR_EDITORITEMGOTO = new Text("GUI_QUESTCREATOR_EDITORITEMGOTO", file,
			"en_US", "&6Goto",
			"fr_FR", "&6Pointeur");
	public static final Text GUI_QUESTCREATOR_EDITORITEMAUTOSTART = new Text("GUI_QUESTCREATOR_EDITORITEMAUTOSTART", file,
			"en_US", "&6Starts automatically",
			"fr_FR", "&6Démarrer automatiquement");
	public static final Text GUI_QUESTCREATOR_EDITORITEMSENDSTATUSMESSAGE = new Text("GUI_QUESTCREATOR_EDITORITEMSENDSTATUSMESSAGE", file,
			"en_US", "&6Send status message",
			"fr_FR", "&6Envoyer messages de status");
	public static final Text GUI_QUESTCREATOR_EDITORITEMCREATE = new Text("GUI_QUESTCREATOR_EDITORITEMCREATE", file,
			"en_US", "&6Create new",
			"fr_FR", "&6Créer nouveau");
	public static final Text GUI_QUESTCREATOR_EDITORITEMBLOCKTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMBLOCKTYPE", file,
			"en_US", "&6Block type",
			"fr_FR", "&6Type de bloc");
	public static final Text GUI_QUESTCREATOR_EDITORITEMSKILLTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMSKILLTYPE", file,
			"en_US", "&6Skill type",
			"fr_FR", "&6Type de skill");
	public static final Text GUI_QUESTCREATOR_EDITORITEMJOURNALENTRYTITLE = new Text("GUI_QUESTCREATOR_EDITORITEMJOURNALENTRYTITLE", file,
			"en_US", "&6Entry title",
			"fr_FR", "&6Titre de l'entrée");
	public static final Text GUI_QUESTCREATOR_EDITORITEMCLICKTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMCLICKTYPE", file,
			"en_US", "&6Click type",
			"fr_FR", "&6Type de clic");
	public static final Text GUI_QUESTCREATOR_EDITORITEMCONDITIONS = new Text("GUI_QUESTCREATOR_EDITORITEMCONDITIONS", file,
			"en_US", "&6Conditions",
			"fr_FR", "&6Conditions");
	public static final Text GUI_QUESTCREATOR_EDITORITEMDIVERGENCETEXT = new Text("GUI_QUESTCREATOR_EDITORITEMDIVERGENCETEXT", file,
			"en_US", "&6Divergence text",
			"fr_FR", "&6Texte de la divergence");
	public static final Text GUI_QUESTCREATOR_EDITORITEMDIVERGENCEREDOTEXT = new Text("GUI_QUESTCREATOR_EDITORITEMDIVERGENCEREDOTEXT", file,
			"en_US", "&6Divergence redo text",
			"fr_FR", "&6Texte de la divergence (déjà fait)");
	public static final Text GUI_QUESTCREATOR_EDITORITEMAMOUNT = new Text("GUI_QUESTCREATOR_EDITORITEMAMOUNT", file,
			"en_US", "&6Amount",
			"fr_FR", "&6Montant");
	/**
	 * Supplies only an en_US value.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMDISTANCE = new Text("GUI_QUESTCREATOR_EDITORITEMDISTANCE", file,
			"en_US", "&6Distance");
	public static final Text GUI_QUESTCREATOR_EDITORITEMIGNORESILKTOUCH = new Text("GUI_QUESTCREATOR_EDITORITEMIGNORESILKTOUCH", file,
			"en_US", "&6Ignore silk touch",
			"fr_FR", "&6Ignorer le silk touch");
	public static final Text GUI_QUESTCREATOR_EDITORITEMREPEATDELAY = new Text("GUI_QUESTCREATOR_EDITORITEMREPEATDELAY", file,
			"en_US", "&6Repeat delay",
			"fr_FR", "&6Délai de répétition");
	/**
	 * Supplies only an en_US value; LOCATIONPITCH above is a separate constant with the same
	 * English word.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMSOUNDPITCH = new Text("GUI_QUESTCREATOR_EDITORITEMSOUNDPITCH", file,
			"en_US", "&6Pitch");
	public static final Text GUI_QUESTCREATOR_EDITORITEMPROJECTILETYPE = new Text("GUI_QUESTCREATOR_EDITORITEMPROJECTILETYPE", file,
			"en_US", "&6Projectile type",
			"fr_FR", "&6Type de projectile");
	public static final Text GUI_QUESTCREATOR_EDITORITEMGROUP = new Text("GUI_QUESTCREATOR_EDITORITEMGROUP", file,
			"en_US", "&6Group",
			"fr_FR", "&6Groupe");
	public static final Text GUI_QUESTCREATOR_EDITORITEMSTARTCONDITIONS = new Text("GUI_QUESTCREATOR_EDITORITEMSTARTCONDITIONS", file,
			"en_US", "&6Start conditions",
			"fr_FR", "&6Conditions de démarrage");
	public static final Text GUI_QUESTCREATOR_EDITORITEMGROUPTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMGROUPTYPE", file,
			"en_US", "&6Group type",
			"fr_FR", "&6Type de groupe");
	public static final Text GUI_QUESTCREATOR_EDITORITEMMYTHICMOBIDMETHOD = new Text("GUI_QUESTCREATOR_EDITORITEMMYTHICMOBIDMETHOD", file,
			"en_US", "&6Mob identification method",
			"fr_FR", "&6Méthode d'identification de mob");
	public static final Text GUI_QUESTCREATOR_EDITORITEMSCHEMATICFILE = new Text("GUI_QUESTCREATOR_EDITORITEMSCHEMATICFILE", file,
			"en_US", "&6Schematic file name",
			"fr_FR", "&6Nom du fichier schematic");
	public static final Text GUI_QUESTCREATOR_EDITORITEMPROGRESSNAME = new Text("GUI_QUESTCREATOR_EDITORITEMPROGRESSNAME", file,
			"en_US", "&6Progress name (short name)",
			"fr_FR", "&6Nom de progression (nom cours)");
	public static final Text GUI_QUESTCREATOR_EDITORITEMDIVERGENCES = new Text("GUI_QUESTCREATOR_EDITORITEMDIVERGENCES", file,
			"en_US", "&6Divergences",
			"fr_FR", "&6Divergences");
	public static final Text GUI_QUESTCREATOR_EDITORITEMDELETE = new Text("GUI_QUESTCREATOR_EDITORITEMDELETE", file,
			"en_US", "&6Delete this",
			"fr_FR", "&6Supprimer ceci");
	public static final Text GUI_QUESTCREATOR_EDITORITEMCONDITIONSTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMCONDITIONSTYPE", file,
			"en_US", "&6Conditions type",
			"fr_FR", "&6Type de conditions");
	public static final Text GUI_QUESTCREATOR_EDITORITEMNAME = new Text("GUI_QUESTCREATOR_EDITORITEMNAME", file,
			"en_US", "&6Name",
			"fr_FR", "&6Nom");
	public static final Text GUI_QUESTCREATOR_EDITORITEMFAILGOTO = new Text("GUI_QUESTCREATOR_EDITORITEMFAILGOTO", file,
			"en_US", "&6Fail goto",
			"fr_FR", "&6Pointeur si échec");
	public static final Text GUI_QUESTCREATOR_EDITORITEMRESTARTGOTO = new Text("GUI_QUESTCREATOR_EDITORITEMRESTARTGOTO", file,
			"en_US", "&6Restart goto",
			"fr_FR", "&6Pointeur de redémarrage");
	public static final Text GUI_QUESTCREATOR_EDITORITEMTOGGLE = new Text("GUI_QUESTCREATOR_EDITORITEMTOGGLE", file,
			"en_US", "&6Toggle (enable)",
			"fr_FR", "&6Toggle (activer)");
	public static final Text GUI_QUESTCREATOR_EDITORITEMPRESOUND = new Text("GUI_QUESTCREATOR_EDITORITEMPRESOUND", file,
			"en_US", "&6Pre sound",
			"fr_FR", "&6Son préalable");
	public static final Text GUI_QUESTCREATOR_EDITORITEMVALUE = new Text("GUI_QUESTCREATOR_EDITORITEMVALUE", file,
			"en_US", "&6Value",
			"fr_FR", "&6Valeur");
	public static final Text GUI_QUESTCREATOR_EDITORITEMBUCKETTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMBUCKETTYPE", file,
			"en_US", "&6Bucket type",
			"fr_FR", "&6Type de seau");
	public static final Text GUI_QUESTCREATOR_EDITORITEMPERMISSION = new Text("GUI_QUESTCREATOR_EDITORITEMPERMISSION", file,
			"en_US", "&6Permission",
			"fr_FR", "&6Permission");
	/**
	 * Names the plugin called GPS in quotes in both locales.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMGPSENABLE = new Text("GUI_QUESTCREATOR_EDITORITEMGPSENABLE", file,
			"en_US", "&6Enable 'GPS' plugin integration",
			"fr_FR", "&6Activer l'intégration du plugin 'GPS'");
	/**
	 * Refers to a marker on a Dynmap map, matching the DYNMAPMARKER texts above.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMDYNMAPMARKER = new Text("GUI_QUESTCREATOR_EDITORITEMDYNMAPMARKER", file,
			"en_US", "&6Dynmap marker location",
			"fr_FR", "&6Position du marqueur Dynmap");
	public static final Text GUI_QUESTCREATOR_EDITORITEMBRANCHES = new Text("GUI_QUESTCREATOR_EDITORITEMBRANCHES", file,
			"en_US", "&6Branches",
			"fr_FR", "&6Branches");
	public static final Text GUI_QUESTCREATOR_EDITORITEMHEADER = new Text("GUI_QUESTCREATOR_EDITORITEMHEADER", file,
			"en_US", "&6Header",
			"fr_FR", "&6En-tête");
	public static final Text GUI_QUESTCREATOR_EDITORITEMACTIONBAR = new Text("GUI_QUESTCREATOR_EDITORITEMACTIONBAR", file,
			"en_US", "&6Action bar",
			"fr_FR", "&6Barre d'actions");
	public static final Text GUI_QUESTCREATOR_EDITORITEMFOOTER = new Text("GUI_QUESTCREATOR_EDITORITEMFOOTER", file,
			"en_US", "&6Footer",
			"fr_FR", "&6Bas de page");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLEVEL = new Text("GUI_QUESTCREATOR_EDITORITEMLEVEL", file,
			"en_US", "&6Level",
			"fr_FR", "&6Niveau");
	/**
	 * EFFECTLEVEL and EFFECTDURATION below describe a potion-style effect; the duration label
	 * states ticks as the unit in both locales.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMEFFECTLEVEL = new Text("GUI_QUESTCREATOR_EDITORITEMEFFECTLEVEL", file,
			"en_US", "&6Amplifier",
			"fr_FR", "&6Aplifieur");
	public static final Text GUI_QUESTCREATOR_EDITORITEMEFFECTDURATION = new Text("GUI_QUESTCREATOR_EDITORITEMEFFECTDURATION", file,
			"en_US", "&6Duration (ticks)",
			"fr_FR", "&6Durée (ticks)");
	public static final Text GUI_QUESTCREATOR_EDITORITEMEXECUTIONTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMEXECUTIONTYPE", file,
			"en_US", "&6Execution type",
			"fr_FR", "&6Type d'exécution");
	public static final Text GUI_QUESTCREATOR_EDITORITEMPREMESSAGE = new Text("GUI_QUESTCREATOR_EDITORITEMPREMESSAGE", file,
			"en_US", "&6Pre message",
			"fr_FR", "&6Message préalable");
	public static final Text GUI_QUESTCREATOR_EDITORITEMNPC = new Text("GUI_QUESTCREATOR_EDITORITEMNPC", file,
			"en_US", "&6NPC",
			"fr_FR", "&6NPC");
	/**
	 * Names PlaceholderAPI as written in both locales.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMPLACEHOLDERAPI = new Text("GUI_QUESTCREATOR_EDITORITEMPLACEHOLDERAPI", file,
			"en_US", "&6PlaceholderAPI variable",
			"fr_FR", "&6Variable PlaceholderAPI");
	public static final Text GUI_QUESTCREATOR_EDITORITEMPREVENTABANDONMENT = new Text("GUI_QUESTCREATOR_EDITORITEMPREVENTABANDONMENT", file,
			"en_US", "&6Prevent item abandonment",
			"fr_FR", "&6Empêcher l'abandon de l'item");
	public static final Text GUI_QUESTCREATOR_EDITORITEMLEADERONLY = new Text("GUI_QUESTCREATOR_EDITORITEMLEADERONLY", file,
			"en_US", "&6Leader only",
			"fr_FR", "&6Meneur uniquement");
	public static final Text GUI_QUESTCREATOR_EDITORITEMONLYDAMAGEABLEBYQUESTPLAYERS = new Text("GUI_QUESTCREATOR_EDITORITEMONLYDAMAGEABLEBYQUESTPLAYERS", file,
			"en_US", "&6Only damageable by quest players",
			"fr_FR", "&6Dommageable uniquement par les joueurs de la quête");
	public static final Text GUI_QUESTCREATOR_EDITORITEMACTIONS = new Text("GUI_QUESTCREATOR_EDITORITEMACTIONS", file,
			"en_US", "&6Actions list",
			"fr_FR", "&6Liste d'actions");
	/**
	 * The one label covering both messages and waiting times in a single entry.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMMESSAGES = new Text("GUI_QUESTCREATOR_EDITORITEMMESSAGES", file,
			"en_US", "&6Messages and waiting times",
			"fr_FR", "&6Messages et temps d'attente");
	public static final Text GUI_QUESTCREATOR_EDITORITEMERRORMESSAGE = new Text("GUI_QUESTCREATOR_EDITORITEMERRORMESSAGE", file,
			"en_US", "&6Error message",
			"fr_FR", "&6Message d'erreur");
	public static final Text GUI_QUESTCREATOR_EDITORITEMQUEST = new Text("GUI_QUESTCREATOR_EDITORITEMQUEST", file,
			"en_US", "&6Quest",
			"fr_FR", "&6Quête");
	public static final Text GUI_QUESTCREATOR_EDITORITEMPOSTMESSAGE = new Text("GUI_QUESTCREATOR_EDITORITEMPOSTMESSAGE", file,
			"en_US", "&6Post message",
			"fr_FR", "&6Message postérieur");
	public static final Text GUI_QUESTCREATOR_EDITORITEMOBJECT = new Text("GUI_QUESTCREATOR_EDITORITEMOBJECT", file,
			"en_US", "&6Object",
			"fr_FR", "&6Objet");
	public static final Text GUI_QUESTCREATOR_EDITORITEMMESSAGESSOUND = new Text("GUI_QUESTCREATOR_EDITORITEMMESSAGESSOUND", file,
			"en_US", "&6Messages sound",
			"fr_FR", "&6Son des messages");
	public static final Text GUI_QUESTCREATOR_EDITORITEMOBJECTS = new Text("GUI_QUESTCREATOR_EDITORITEMOBJECTS", file,
			"en_US", "&6Objects",
			"fr_FR", "&6Objets");
	/**
	 * SUCCESSOBJECTS, FAILOBJECTS and CANCELOBJECTS are three labels for the objects that follow
	 * each outcome.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMSUCCESSOBJECTS = new Text("GUI_QUESTCREATOR_EDITORITEMSUCCESSOBJECTS", file,
			"en_US", "&6Objects if success",
			"fr_FR", "&6Objets en cas de succès");
	public static final Text GUI_QUESTCREATOR_EDITORITEMFAILOBJECTS = new Text("GUI_QUESTCREATOR_EDITORITEMFAILOBJECTS", file,
			"en_US", "&6Objects if fail",
			"fr_FR", "&6Objets en cas d'échec");
	public static final Text GUI_QUESTCREATOR_EDITORITEMCANCELOBJECTS = new Text("GUI_QUESTCREATOR_EDITORITEMCANCELOBJECTS", file,
			"en_US", "&6Objects if cancel",
			"fr_FR", "&6Objets en cas d'annulation");
	/**
	 * The four firework labels here are joined by FIREWORKPOWER and FIREWORKTYPE further down, all
	 * starting with &6.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMFIREWORKFADECOLOR = new Text("GUI_QUESTCREATOR_EDITORITEMFIREWORKFADECOLOR", file,
			"en_US", "&6Firework fade color",
			"fr_FR", "&6Couleur de fondu du feu d'artifice");
	public static final Text GUI_QUESTCREATOR_EDITORITEMFIREWORKFLICKER = new Text("GUI_QUESTCREATOR_EDITORITEMFIREWORKFLICKER", file,
			"en_US", "&6Firework flicker",
			"fr_FR", "&6Clignotement du feu d'artifice");
	public static final Text GUI_QUESTCREATOR_EDITORITEMFIREWORKTRAIL = new Text("GUI_QUESTCREATOR_EDITORITEMFIREWORKTRAIL", file,
			"en_US", "&6Firework trail",
			"fr_FR", "&6Traînée du feu d'artifice");
	public static final Text GUI_QUESTCREATOR_EDITORITEMFIREWORKCOLOR = new Text("GUI_QUESTCREATOR_EDITORITEMFIREWORKCOLOR", file,
			"en_US", "&6Firework color",
			"fr_FR", "&6Couleur du feu d'artifice");
	public static final Text GUI_QUESTCREATOR_EDITORITEMSOUNDTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMSOUNDTYPE", file,
			"en_US", "&6Sound type",
			"fr_FR", "&6Type de son");
	public static final Text GUI_QUESTCREATOR_EDITORITEMVEHICLETYPE = new Text("GUI_QUESTCREATOR_EDITORITEMVEHICLETYPE", file,
			"en_US", "&6Vehicle type",
			"fr_FR", "&6Type vehicle");
	public static final Text GUI_QUESTCREATOR_EDITORITEMPOWER = new Text("GUI_QUESTCREATOR_EDITORITEMPOWER", file,
			"en_US", "&6Power",
			"fr_FR", "&6Puissance");
	public static final Text GUI_QUESTCREATOR_EDITORITEMSAVING = new Text("GUI_QUESTCREATOR_EDITORITEMSAVING", file,
			"en_US", "&6Saving",
			"fr_FR", "&6Sauvegarde");
	/**
	 * Carries the same English label as EFFECTDURATION above, so the two look alike in an English
	 * menu.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMDURATION = new Text("GUI_QUESTCREATOR_EDITORITEMDURATION", file,
			"en_US", "&6Duration (ticks)",
			"fr_FR", "&6Duration (ticks)");
	public static final Text GUI_QUESTCREATOR_EDITORITEMENCHANT = new Text("GUI_QUESTCREATOR_EDITORITEMENCHANT", file,
			"en_US", "&6Enchant",
			"fr_FR", "&6Enchantement");
	/**
	 * Fade out in ticks; FADEIN further down is its counterpart, also in ticks.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMFADEOUT = new Text("GUI_QUESTCREATOR_EDITORITEMFADEOUT", file,
			"en_US", "&6Fade out (ticks)",
			"fr_FR", "&6Fondu de fin (ticks)");
	public static final Text GUI_QUESTCREATOR_EDITORITEMEXECUTIONCHANCE = new Text("GUI_QUESTCREATOR_EDITORITEMEXECUTIONCHANCE", file,
			"en_US", "&6Execution chance",
			"fr_FR", "&6Chances d'exécution");
	/**
	 * Supplies only an en_US value.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMITEMS = new Text("GUI_QUESTCREATOR_EDITORITEMITEMS", file,
			"en_US", "&6Items");
	public static final Text GUI_QUESTCREATOR_EDITORITEMEFFECTS = new Text("GUI_QUESTCREATOR_EDITORITEMEFFECTS", file,
			"en_US", "&6Effects",
			"fr_FR", "&6Effets");
	/**
	 * &c sets cancel apart from the &6 labels around it.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMCANCEL = new Text("GUI_QUESTCREATOR_EDITORITEMCANCEL", file,
			"en_US", "&cCancel",
			"fr_FR", "&cAnnuler");
	public static final Text GUI_QUESTCREATOR_EDITORITEMREMOVEAFTERACTION = new Text("GUI_QUESTCREATOR_EDITORITEMREMOVEAFTERACTION", file,
			"en_US", "&6Remove after action",
			"fr_FR", "&6Supprimer l'item après l'action");
  	/**
  	 * Maximum completions, a count distinct from MAXCONCURRENTINSTANCES below, which limits
  	 * simultaneous runs.
  	 */
  	public static final Text GUI_QUESTCREATOR_EDITORITEMMAXCOMPLETIONS = new Text("GUI_QUESTCREATOR_EDITORITEMMAXCOMPLETIONS", file,
  			"en_US", "&6Maximum completions",
  			"fr_FR", "&6Complétions maximum");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMPARTICLETYPE = new Text("GUI_QUESTCREATOR_EDITORITEMPARTICLETYPE", file,
 			"en_US", "&6Particle type",
  			"fr_FR", "&6Type de particule");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMSENDOBJECTUPDATEMESSAGE = new Text("GUI_QUESTCREATOR_EDITORITEMSENDOBJECTUPDATEMESSAGE", file,
  			"en_US", "&6Send objective update message",
  			"fr_FR", "&6Envoyer messages de MAJ objectif");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMPARAM = new Text("GUI_QUESTCREATOR_EDITORITEMPARAM", file,
  			"en_US", "&6Parameter",
  			"fr_FR", "&6Paramètre");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMMUSTHAVEINHAND = new Text("GUI_QUESTCREATOR_EDITORITEMMUSTHAVEINHAND", file,
  			"en_US", "&6Must hold item in hand",
  			"fr_FR", "&6Tenir l'item dans la main");
 	/**
 	 * Concurrent instance limit; QUESTMAXINSTANCES above is the message shown when that limit is
 	 * reached.
 	 */
 	public static final Text GUI_QUESTCREATOR_EDITORITEMMAXCONCURRENTINSTANCES = new Text("GUI_QUESTCREATOR_EDITORITEMMAXCONCURRENTINSTANCES", file,
  			"en_US", "&6Max concurrent running instances",
  			"fr_FR", "&6Instances simultanées maximum");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMITEMCLEAR = new Text("GUI_QUESTCREATOR_EDITORITEMITEMCLEAR", file,
  			"en_US", "&6Clear/remove item",
  			"fr_FR", "&6Vider/supprimer item");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMQUESTPLAYERSONLY = new Text("GUI_QUESTCREATOR_EDITORITEMQUESTPLAYERSONLY", file,
  			"en_US", "&6Only display to quest players",
  			"fr_FR", "&6Afficher seulement aux joueurs de la quête");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMJOURNALENTRYDETAIL = new Text("GUI_QUESTCREATOR_EDITORITEMJOURNALENTRYDETAIL", file,
 			"en_US", "&6Entry detail",
  			"fr_FR", "&6Détails de l'entrée");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMBRANCHID = new Text("GUI_QUESTCREATOR_EDITORITEMBRANCHID", file,
 			"en_US", "&6Branch id",
  			"fr_FR", "&6Id de la branche");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMMOBNAME = new Text("GUI_QUESTCREATOR_EDITORITEMMOBNAME", file,
 			"en_US", "&6Mob name",
  			"fr_FR", "&6Nom de mob");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMCONDITIONLISTCLEAR = new Text("GUI_QUESTCREATOR_EDITORITEMCONDITIONLISTCLEAR", file,
 			"en_US", "&6Clear condition list",
 			"fr_FR", "&6Vider la liste de conditions");
 	/**
 	 * A single text label; TEXTCLEAR, TEXTEDIT and TEXTLISTCLEAR below are its related actions.
 	 */
 	public static final Text GUI_QUESTCREATOR_EDITORITEMTEXT = new Text("GUI_QUESTCREATOR_EDITORITEMTEXT", file,
 			"en_US", "&6Text",
  			"fr_FR", "&6Texte");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMACTIVATION = new Text("GUI_QUESTCREATOR_EDITORITEMACTIVATION", file,
 			"en_US", "&6Activation",
  			"fr_FR", "&6Activation");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMWALKTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMWALKTYPE", file,
 			"en_US", "&6Walk type",
  			"fr_FR", "&6Type de marche");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMACHIEVEMENTTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMACHIEVEMENTTYPE", file,
 			"en_US", "&6Achievement type",
  			"fr_FR", "&6Type de succès");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMINVENTORYTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMINVENTORYTYPE", file,
 			"en_US", "&6Inventory type",
  			"fr_FR", "&6Type d'inventaire");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMMANIPULATIONTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMMANIPULATIONTYPE", file,
 			"en_US", "&6Manipulation type",
  			"fr_FR", "&6Type de manipulation");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMTEXTCLEAR = new Text("GUI_QUESTCREATOR_EDITORITEMTEXTCLEAR", file,
 			"en_US", "&6Clear/remove text",
  			"fr_FR", "&6Vider/supprimer le texte");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMENDHEALTH = new Text("GUI_QUESTCREATOR_EDITORITEMENDHEALTH", file,
 			"en_US", "&6End health",
  			"fr_FR", "&6Vie finale");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMJOURNALENTRYID = new Text("GUI_QUESTCREATOR_EDITORITEMJOURNALENTRYID", file,
 			"en_US", "&6Entry identifier",
  			"fr_FR", "&6Identifiant de l'entrée");
 	/**
 	 * This and the next four labels name one item per state: available, progress, cooldown,
 	 * completed and unavailable.
 	 */
 	public static final Text GUI_QUESTCREATOR_EDITORITEMITEMAVAILABLE = new Text("GUI_QUESTCREATOR_EDITORITEMITEMAVAILABLE", file,
 			"en_US", "&6Item (available)",
  			"fr_FR", "&6Item (disponible)");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMITEMPROGRESS = new Text("GUI_QUESTCREATOR_EDITORITEMITEMPROGRESS", file,
 			"en_US", "&6Item (progress)",
  			"fr_FR", "&6Item (en cours)");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMCOOLDOWN = new Text("GUI_QUESTCREATOR_EDITORITEMCOOLDOWN", file,
 			"en_US", "&6Item (cooldown)",
  			"fr_FR", "&6Item (temps d'attente)");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMITEMCOMPLETED = new Text("GUI_QUESTCREATOR_EDITORITEMITEMCOMPLETED", file,
 			"en_US", "&6Item (completed)",
  			"fr_FR", "&6Item (complétée)");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMITEMUNAVAILABLE = new Text("GUI_QUESTCREATOR_EDITORITEMITEMUNAVAILABLE", file,
 			"en_US", "&6Item (unavailable)",
  			"fr_FR", "&6Item (indisponible)");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMTYPE", file,
 			"en_US", "&6Type",
  			"fr_FR", "&6Type");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMTELEPORTTO = new Text("GUI_QUESTCREATOR_EDITORITEMTELEPORTTO", file,
 			"en_US", "&6Target location",
  			"fr_FR", "&6Location ciblée");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMMYTHICMOBID = new Text("GUI_QUESTCREATOR_EDITORITEMMYTHICMOBID", file,
 			"en_US", "&6Mob id",
  			"fr_FR", "&6Id de mob");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMDISPLAYNAME = new Text("GUI_QUESTCREATOR_EDITORITEMDISPLAYNAME", file,
 			"en_US", "&6Display name",
  			"fr_FR", "&6Nom d'affichage");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMLORE = new Text("GUI_QUESTCREATOR_EDITORITEMLORE", file,
 			"en_US", "&6Lore",
  			"fr_FR", "&6Description");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMITEMLISTCLEAR = new Text("GUI_QUESTCREATOR_EDITORITEMITEMLISTCLEAR", file,
 			"en_US", "&6Clear items",
  			"fr_FR", "&6Supprimer les items");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMEFFECTLISTCLEAR = new Text("GUI_QUESTCREATOR_EDITORITEMEFFECTLISTCLEAR", file,
 			"en_US", "&6Clear effects",
  			"fr_FR", "&6Supprimer les effets");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMENCHANTTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMENCHANTTYPE", file,
 			"en_US", "&6Enchant type",
  			"fr_FR", "&6Type d'enchantement");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMEFFECTTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMEFFECTTYPE", file,
 			"en_US", "&6Effect type",
  			"fr_FR", "&6Type d'effet");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMFIREWORKPOWER = new Text("GUI_QUESTCREATOR_EDITORITEMFIREWORKPOWER", file,
 			"en_US", "&6Firework power",
  			"fr_FR", "&6Puissance du feu d'artifice");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMBRANCH = new Text("GUI_QUESTCREATOR_EDITORITEMBRANCH", file,
 			"en_US", "&6Branch",
  			"fr_FR", "&6Branche");
 	/**
 	 * Supplies only an en_US value.
 	 */
 	public static final Text GUI_QUESTCREATOR_EDITORITEMDESCRIPTION = new Text("GUI_QUESTCREATOR_EDITORITEMDESCRIPTION", file,
 			"en_US", "&6Description");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMEFFECT = new Text("GUI_QUESTCREATOR_EDITORITEMEFFECT", file,
 			"en_US", "&6Effect",
  			"fr_FR", "&6Effet");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMPLAYERNAME = new Text("GUI_QUESTCREATOR_EDITORITEMPLAYERNAME", file,
 			"en_US", "&6Player name",
  			"fr_FR", "&6Nom de joueur");
 	/**
 	 * SAVEBACK and BACK below both use &7; they differ in whether changes are applied before going
 	 * back.
 	 */
 	public static final Text GUI_QUESTCREATOR_EDITORITEMSAVEBACK = new Text("GUI_QUESTCREATOR_EDITORITEMSAVEBACK", file,
 			"en_US", "&7Apply and go back",
  			"fr_FR", "&7Appliquer et retour");
 	/**
 	 * Supplies only an en_US value.
 	 */
 	public static final Text GUI_QUESTCREATOR_EDITORITEMSOUNDVOLUME = new Text("GUI_QUESTCREATOR_EDITORITEMSOUNDVOLUME", file,
 			"en_US", "&6Volume");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMITEMIMPORT = new Text("GUI_QUESTCREATOR_EDITORITEMITEMIMPORT", file,
 			"en_US", "&6Import item",
  			"fr_FR", "&6Importer item");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMSTARTOBJECTID = new Text("GUI_QUESTCREATOR_EDITORITEMSTARTOBJECTID", file,
 			"en_US", "&6Start object ID",
  			"fr_FR", "&6ID d'objet de démarrage");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMENCHANTS = new Text("GUI_QUESTCREATOR_EDITORITEMENCHANTS", file,
 			"en_US", "&6Enchantments",
  			"fr_FR", "&6Enchantements");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMFIREWORKTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMFIREWORKTYPE", file,
 			"en_US", "&6Firework type",
  			"fr_FR", "&6Type du feu d'artifice");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMRESTRICTEDWORLDS = new Text("GUI_QUESTCREATOR_EDITORITEMRESTRICTEDWORLDS", file,
 			"en_US", "&6Restricted worlds",
  			"fr_FR", "&6Mondes limités");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMBACK = new Text("GUI_QUESTCREATOR_EDITORITEMBACK", file,
 			"en_US", "&7Go back",
  			"fr_FR", "&7Retour");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMMINPLAYERS = new Text("GUI_QUESTCREATOR_EDITORITEMMINPLAYERS", file,
 			"en_US", "&6Minimum players",
  			"fr_FR", "&6Joueurs minimum");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMDURABILITY = new Text("GUI_QUESTCREATOR_EDITORITEMDURABILITY", file,
 			"en_US", "&6Durability",
  			"fr_FR", "&6Durabilité");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMFADEIN = new Text("GUI_QUESTCREATOR_EDITORITEMFADEIN", file,
 			"en_US", "&6Fade in (ticks)",
  			"fr_FR", "&6Fondu de début (ticks)");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMCHECKALLPLAYERS = new Text("GUI_QUESTCREATOR_EDITORITEMCHECKALLPLAYERS", file,
 			"en_US", "&6Check all players",
  			"fr_FR", "&6Vérifier tous les joueurs");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMPOSTSOUND = new Text("GUI_QUESTCREATOR_EDITORITEMPOSTSOUND", file,
 			"en_US", "&6Post sound",
  			"fr_FR", "&6Son postérieur");
 	/**
 	 * DELAYSECONDS and TIMESECONDS below state seconds, unlike the tick-based duration and fade
 	 * labels, so values entered under them use a different unit.
 	 */
 	public static final Text GUI_QUESTCREATOR_EDITORITEMDELAYSECONDS = new Text("GUI_QUESTCREATOR_EDITORITEMDELAYSECONDS", file,
 			"en_US", "&6Delay (seconds)",
  			"fr_FR", "&6Délai (secondes)");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMTIMESECONDS = new Text("GUI_QUESTCREATOR_EDITORITEMTIMESECONDS", file,
 			"en_US", "&6Time (seconds)",
  			"fr_FR", "&6Temps (secondes)");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMMOBTYPE = new Text("GUI_QUESTCREATOR_EDITORITEMMOBTYPE", file,
 			"en_US", "&6Mob type",
  			"fr_FR", "&6Type de mob");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMBLOCKAMOUNT = new Text("GUI_QUESTCREATOR_EDITORITEMBLOCKAMOUNT", file,
 			"en_US", "&6Block amount",
  			"fr_FR", "&6Montant du bloc");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMTEXTEDIT = new Text("GUI_QUESTCREATOR_EDITORITEMTEXTEDIT", file,
 			"en_US", "&6Edit text",
  			"fr_FR", "&6Editer le texte");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMOPERATION = new Text("GUI_QUESTCREATOR_EDITORITEMOPERATION", file,
 			"en_US", "&6Operation",
  			"fr_FR", "&6Opération");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMWAITINGTIME = new Text("GUI_QUESTCREATOR_EDITORITEMWAITINGTIME", file,
 			"en_US", "&6Waiting time before start",
  			"fr_FR", "&6Temps d'attente avant démarrage");
 	/**
 	 * A true/false label; its value comes from the editor that shows it.
 	 */
 	public static final Text GUI_QUESTCREATOR_EDITORITEMTAKEAFTERCOMPLETION = new Text("GUI_QUESTCREATOR_EDITORITEMTAKEAFTERCOMPLETION", file,
 			"en_US", "&6Take after completion",
  			"fr_FR", "&6Prendre après complétion");
	public static final Text GUI_QUESTCREATOR_EDITORITEMGROUPOBJECTS = new Text("GUI_QUESTCREATOR_EDITORITEMGROUPOBJECTS", file,
 			"en_US", "&6Group objects",
  			"fr_FR", "&6Objets du groupe");
 	public static final Text GUI_QUESTCREATOR_EDITORITEMRANDOMOBJECTS = new Text("GUI_QUESTCREATOR_EDITORITEMRANDOMOBJECTS", file,
 			"en_US", "&6Random objects choice",
  			"fr_FR", "&6Choix d'objets aléatoires");
	/**
	 * Time limit label; QUESTENDMAXTIME above is the message for a quest ended by exceeding such a
	 * limit.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORITEMTIMELIMIT = new Text("GUI_QUESTCREATOR_EDITORITEMTIMELIMIT", file,
 			"en_US", "&6Time limit",
  			"fr_FR", "&6Limite de temps");
	public static final Text GUI_QUESTCREATOR_EDITORITEMADD = new Text("GUI_QUESTCREATOR_EDITORITEMADD", file,
 			"en_US", "&6Add new",
  			"fr_FR", "&6Ajouter nouveau");
	public static final Text GUI_QUESTCREATOR_EDITORITEMTEXTLISTCLEAR = new Text("GUI_QUESTCREATOR_EDITORITEMTEXTLISTCLEAR", file,
 			"en_US", "&6Clear text list",
  			"fr_FR", "&6Vider la liste de texte");
	public static final Text GUI_QUESTCREATOR_EDITORITEMVARIABLE = new Text("GUI_QUESTCREATOR_EDITORITEMVARIABLE", file,
 			"en_US", "&6Variable",
  			"fr_FR", "&6Variable");
	/**
	 * The last constant. Its key drops the ITEM part that the labels around it carry, but its
	 * value follows the same &6 label style.
	 */
	public static final Text GUI_QUESTCREATOR_EDITORCANCELEVENT = new Text("GUI_QUESTCREATOR_EDITORCANCELEVENT", file,
 			"en_US", "&6Cancel event",
  			"fr_FR", "&6Empêcher l'event");
}
