/*
 * Main plugin class for the quest system, built on the library's plugin base and reached from
 * elsewhere through the static inst() singleton. enable() extracts the default quest files,
 * creates the model, quest and GUI managers, and loads config.yml. It then calls
 * delayedActivation() either at once or 100 ticks later. That method registers the plugin
 * integrations, runs innerReload(), starts the second and minute timers, and registers the event
 * listeners and the command tree. innerReload() rereads configuration, locale and GUI settings,
 * and creates or synchronizes the data manager. disable() stops the timers, removes journals and
 * pauses every stored quest, then saves or deletes them in two batches.
 */
package be.galribex.questcreator;

import be.galribex.pyrcore.lib.PyrPlugin;
import be.galribex.pyrcore.lib.command.CommandRoot;
import be.galribex.pyrcore.lib.command.Param;
import be.galribex.pyrcore.lib.command.ParamParser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.data.DataManager;
import be.galribex.pyrcore.lib.util.ServerVersion;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.pyrcore.libs.com.google.gson.Gson;
import be.galribex.pyrcore.libs.me.cybermaxke.enderbox.api.resource.ResourceExtractor;
import be.galribex.questcreator.commands.ArgInvite;
import be.galribex.questcreator.commands.ArgJournal;
import be.galribex.questcreator.commands.ArgMenu;
import be.galribex.questcreator.commands.ArgProgress;
import be.galribex.questcreator.commands.ArgReset;
import be.galribex.questcreator.commands.ArgRestartatobject;
import be.galribex.questcreator.commands.ArgRoot;
import be.galribex.questcreator.commands.ArgSkipobject;
import be.galribex.questcreator.commands.ArgStart;
import be.galribex.questcreator.commands.ArgStats;
import be.galribex.questcreator.commands.ArgStop;
import be.galribex.questcreator.commands.ArgSystem;
import be.galribex.questcreator.commands.ArgVariable;
import be.galribex.questcreator.data.QCDataManager;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.data.UserEvents;
import be.galribex.questcreator.editor.util.ChatInput;
import be.galribex.questcreator.editor.util.ItemInput;
import be.galribex.questcreator.editor.util.LocationInput;
import be.galribex.questcreator.gui.GuiManager;
import be.galribex.questcreator.integration.citizens.CitizensIntegration;
import be.galribex.questcreator.integration.dynmap.DynmapIntegration;
import be.galribex.questcreator.integration.gps.GPSIntegration;
import be.galribex.questcreator.integration.heroes.HeroesIntegration;
import be.galribex.questcreator.integration.mcmmo.McMMOIntegration;
import be.galribex.questcreator.integration.mythicmobs.MythicMobsIntegration;
import be.galribex.questcreator.integration.phatloots.PhatLootsIntegration;
import be.galribex.questcreator.integration.placeholderapi.PlaceholderAPIIntegration;
import be.galribex.questcreator.integration.skillapi.SkillAPIIntegration;
import be.galribex.questcreator.integration.worldedit.WorldEditIntegration;
import be.galribex.questcreator.integration.worldguard.WorldGuardIntegration;
import be.galribex.questcreator.integration.worldguard.WorldGuardIntegration113;
import be.galribex.questcreator.integration.worldguard.WorldGuardIntegrationLegacy;
import be.galribex.questcreator.listeners.EventsObjects;
import be.galribex.questcreator.listeners.EventsObjects_194;
import be.galribex.questcreator.listeners.EventsObjects_pre112;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.ModelManager;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.quest.QuestManager;
import be.galribex.questcreator.task.TaskMinute;
import be.galribex.questcreator.task.TaskSecond;
import be.galribex.questcreator.util.AdapterFollowedObjectData;
import be.galribex.questcreator.util.AdapterObjectProgression;
import be.galribex.questcreator.util.AdapterQuestObjectType;
import be.galribex.questcreator.util.FollowedObjectData;
import be.galribex.questcreator.util.JournalUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class QuestCreator extends PyrPlugin {

    /**
     * Set only by the constructor, so it holds the most recently constructed plugin object and is
     * null before construction.
     */
    private static QuestCreator instance;

    /**
     * Static access point used by parsers, commands and managers; callers get null if the plugin
     * has not been constructed yet.
     */
    public static QuestCreator inst() {
        return instance;
    }

    public QuestCreator() {
        // Assigning here rather than in enable() lets code that runs during enabling, such as
        // MODEL_PARSER or ResourceExtractor, already reach the instance.
        instance = this;
    }

    // ------------------------------------------------------------------------------------------------------------
    //
    // Integration
    //
    // ------------------------------------------------------------------------------------------------------------

    private CitizensIntegration integrationCitizens = null;
    /**
     * Each integration field starts null and stays null unless a setter stores an instance; code
     * such as innerReload() and disable() checks for null before using one.
     */
    private DynmapIntegration integrationDynmap = null;
    private GPSIntegration integrationGPS = null;
    private HeroesIntegration integrationHeroes = null;
    private McMMOIntegration integrationMcMMO = null;
    private MythicMobsIntegration integrationMythicMobs = null;
    private PhatLootsIntegration integrationPhatLoots = null;
    private PlaceholderAPIIntegration integrationPlaceholderAPI = null;
    private SkillAPIIntegration integrationSkillAPI = null;
    private WorldEditIntegration integrationWorldEdit = null;
    private WorldGuardIntegration integrationWorldGuard = null;

    public CitizensIntegration getIntegrationCitizens() {
        return integrationCitizens;
    }
    public void setIntegrationCitizens(CitizensIntegration integrationCitizens) {
        this.integrationCitizens = integrationCitizens;
    }

    public DynmapIntegration getIntegrationDynmap() {
        return integrationDynmap;
    }
    public void setIntegrationDynmap(DynmapIntegration integrationDynmap) {
        this.integrationDynmap = integrationDynmap;
    }

    public GPSIntegration getIntegrationGPS() {
        return integrationGPS;
    }
    public void setIntegrationGPS(GPSIntegration integrationGPS) {
        this.integrationGPS = integrationGPS;
    }

    public HeroesIntegration getIntegrationHeroes() {
        return integrationHeroes;
    }
    public void setIntegrationHeroes(HeroesIntegration integrationHeroes) {
        this.integrationHeroes = integrationHeroes;
    }

    public McMMOIntegration getIntegrationMcMMO() {
        return integrationMcMMO;
    }
    public void setIntegrationMcMMO(McMMOIntegration integrationMcMMO) {
        this.integrationMcMMO = integrationMcMMO;
    }

    public MythicMobsIntegration getIntegrationMythicMobs() {
        return integrationMythicMobs;
    }
    public void setIntegrationMythicMobs(MythicMobsIntegration integrationMythicMobs) {
        this.integrationMythicMobs = integrationMythicMobs;
    }

    public PhatLootsIntegration getIntegrationPhatLoots() {
        return integrationPhatLoots;
    }
    public void setIntegrationPhatLoots(PhatLootsIntegration integrationPhatLoots) {
        this.integrationPhatLoots = integrationPhatLoots;
    }

    public PlaceholderAPIIntegration getIntegrationPlaceholderAPI() {
        return integrationPlaceholderAPI;
    }
    public void setIntegrationPlaceholderAPI(PlaceholderAPIIntegration integrationPlaceholderAPI) {
        this.integrationPlaceholderAPI = integrationPlaceholderAPI;
    }

    public SkillAPIIntegration getIntegrationSkillAPI() {
        return integrationSkillAPI;
    }
    public void setIntegrationSkillAPI(SkillAPIIntegration integrationSkillAPI) {
        this.integrationSkillAPI = integrationSkillAPI;
    }

    public WorldEditIntegration getIntegrationWorldEdit() {
        return integrationWorldEdit;
    }
    public void setIntegrationWorldEdit(WorldEditIntegration integrationWorldEdit) {
        this.integrationWorldEdit = integrationWorldEdit;
    }

    public WorldGuardIntegration getIntegrationWorldGuard() {
        return integrationWorldGuard;
    }
    public void setIntegrationWorldGuard(WorldGuardIntegration integrationWorldGuard) {
        this.integrationWorldGuard = integrationWorldGuard;
    }

    /**
     * Looks up the plugin by name and reports true only when it is installed and its declared
     * version string starts with "5", e.g. "5.2.1" gives true while "4.9" or a missing plugin
     * gives false.
     */
    public boolean usePhatLootsV5() {
        if (Bukkit.getPluginManager().getPlugin("PhatLoots") != null && Bukkit.getPluginManager().getPlugin("PhatLoots").getDescription().getVersion().startsWith("5")) {
            return true;
        }
        return false;
    }

    /**
     * Called once from delayedActivation() before innerReload(), so the integration fields that
     * reload and disable check are settled before config-dependent work such as the marker reload
     * runs.
     */
    private void initializeIntegration() {
        registerPluginIntegration("Citizens", CitizensIntegration.class);
        registerPluginIntegration("dynmap", DynmapIntegration.class);
        registerPluginIntegration("GPS", GPSIntegration.class);
        registerPluginIntegration("Heroes", HeroesIntegration.class);
        registerPluginIntegration("mcMMO", McMMOIntegration.class);
        registerPluginIntegration("MythicMobs", MythicMobsIntegration.class);
        registerPluginIntegration("PhatLoots", PhatLootsIntegration.class);
        registerPluginIntegration("PlaceholderAPI", PlaceholderAPIIntegration.class);
        registerPluginIntegration("SkillAPI", SkillAPIIntegration.class);
        // Only this entry passes the extra null and ServerVersion.MC_1_12 arguments to the
        // registration call.
        registerPluginIntegration("WorldEdit", WorldEditIntegration.class, null, ServerVersion.MC_1_12);
        // The WorldGuard entry picks its implementation class at runtime: the 1.13 variant when
        // Utils.IS_1_13 is set, the legacy variant otherwise, under the same plugin name.
        registerPluginIntegration("WorldGuard", Utils.IS_1_13 ? WorldGuardIntegration113.class : WorldGuardIntegrationLegacy.class);
    }

    // ------------------------------------------------------------------------------------------------------------
    //
    // Parsers
    //
    // ------------------------------------------------------------------------------------------------------------

    public static final ParamParser<Model> MODEL_PARSER = new ParamParser<Model>() {
        // Resolves a command argument to a model by first trying it as a model key and then as a
        // model name; e.g. "miner" with no model keyed "miner" but one named "miner" returns that
        // model.
        @Override
        public Model parse(CommandSender sender, Param parameter, String value) {
            Model model = QuestCreator.inst().getModelManager().getModel(value);
            if (model == null) { model = QuestCreator.inst().getModelManager().getModelByName(value); }
            if (model == null) {
                // When neither lookup matches, the sender gets the invalid-model message with the
                // parameter shown as "--" plus its name and the raw value, and null is returned to
                // the command framework.
                QCLocale.MSG_QUESTCREATOR_INVALIDMODELPARAM.send(sender, "{parameter}", "--" + parameter.toString(), "{value}", value);
                return null;
            } else {
                return model;
            }
        }
    };

    // ------------------------------------------------------------------------------------------------------------
    //
    // Gson
    //
    // ------------------------------------------------------------------------------------------------------------

    public static final Gson GSON = Utils.createGsonBuilder()
            .registerTypeAdapter(ObjectType.class, new AdapterQuestObjectType())
            .registerTypeAdapter(ObjectProgression.class, new AdapterObjectProgression())
            .registerTypeAdapter(FollowedObjectData.class, new AdapterFollowedObjectData())
            .setPrettyPrinting()
            .create();

    // ------------------------------------------------------------------------------------------------------------
    //
    // Utilities
    //
    // ------------------------------------------------------------------------------------------------------------

    private ModelManager modelManager = null;
    /**
     * The three managers and journalUtils stay null until enable() and innerReload() assign them,
     * so their getters return null before activation.
     */
    private QuestManager questManager = null;
    private GuiManager guiManager = null;
    private JournalUtils journalUtils = null;

    public ModelManager getModelManager() {
        return modelManager;
    }
    public QuestManager getQuestManager() {
        return questManager;
    }
    public GuiManager getGuiManager() {
        return guiManager;
    }
    public JournalUtils getJournalUtils() {
        return journalUtils;
    }

    /**
     * Both values hold their field defaults (1 and 8) until innerReload() reads them from
     * config.yml.
     */
    public int getMaxConcurrentQuestsPerPlayer() { return maxConcurrentQuestsPerPlayer; }
    public int getQuestJournalHotbarSlot() { return questJournalHotbarSlot; }

    /**
     * These maps return the live HashMaps, so callers add and remove entries directly; each map
     * holds at most one pending input of its kind per player.
     */
    public Map<Player, ChatInput> getChatInputs() { return chatInputs; }
    public Map<Player, LocationInput> getLocationInputs() { return locationInputs; }
    public Map<Player, ItemInput> getItemInputs() { return itemInputs; }

    // ------------------------------------------------------------------------------------------------------------
    //
    // Configuration
    //
    // ------------------------------------------------------------------------------------------------------------

    private boolean advancedDebug = false;
    /**
     * Holds the timer handles so disable() can cancel them; each is null until delayedActivation()
     * schedules it.
     */
    private BukkitTask dataSavingTask = null;
    private BukkitTask secondTask = null;
    private BukkitTask minuteTask = null;

    private int maxConcurrentQuestsPerPlayer = 1;
    private int questJournalHotbarSlot = 8;

    private Map<Player, ChatInput> chatInputs = new HashMap<>();
    private Map<Player, LocationInput> locationInputs = new HashMap<>();
    private Map<Player, ItemInput> itemInputs = new HashMap<>();

    /**
     * Forwards to debug() only when detailed_debug_informations was true at the last reload,
     * otherwise the message is dropped.
     */
    public void advancedDebug(String message) {
        if (advancedDebug) {
            debug(message);
        }
    }

    // ------------------------------------------------------------------------------------------------------------
    //
    // Data
    //
    // ------------------------------------------------------------------------------------------------------------

    private QCDataManager dataManager = null;
    /**
     * Loaded in enable() and replaced on later reloads; guiConfiguration is only created in
     * innerReload(), so it is null before the first reload.
     */
    private YMLConfiguration configuration = null;
    private YMLConfiguration guiConfiguration;

    public YMLConfiguration getConfiguration() {
        return configuration;
    }
    public YMLConfiguration getGuiConfiguration() {
        return guiConfiguration;
    }
    public QCDataManager getData() {
        return dataManager;
    }

    public File getQuestsFolder() {
        // Builds a new File from the data folder each call; the folder is only created by
        // enable(), so other callers should not assume it exists.
        return new File(getDataFolder() + "/quests/");
    }

    protected void unregisterData() {
        // Disables the data manager only if one was created, so calling this before the first
        // reload does nothing.
        if(dataManager != null) { dataManager.disable(); }
    }

    public void resetData() {
        // Journals are removed from every online player before the data is reset.
        for(Player pl : Utils.getOnlinePlayers()) { journalUtils.remove(pl); }
        dataManager.reset();
    }

    @Override
    protected boolean preEnable() {
        spigotResourceId = 38734;
        return true;
    }

    private boolean isFirstEnable = true;
    @Override
    protected boolean innerReload() {
        // On the first run enable() has just loaded config.yml, so only later reloads re-read it;
        // isFirstEnable turns false right after the first call in delayedActivation().
        if(!isFirstEnable) {
            configuration = new YMLConfiguration(this, new File(getDataFolder() + "/config.yml"), "config.yml", false, true);
            success("Loaded config.yml");
        }

        reloadLocale(QCLocale.file);

        advancedDebug = getConfiguration().getBoolean("detailed_debug_informations", false);

        // Missing keys fall back to the same defaults as the fields: one active quest per player
        // and hotbar slot 8.
        maxConcurrentQuestsPerPlayer = getConfiguration().getInt("max_active_quests_player", 1);
        questJournalHotbarSlot = getConfiguration().getInt("quest_journal_hotbar_slot", 8);

        // Needs modelManager and guiManager from enable() to be non-null, which is why
        // innerReload() is only reached after enable() has built them.
        modelManager.reloadConfig();
        // The marker reload only runs when a dynmap integration instance is stored.
        if(integrationDynmap != null) { integrationDynmap.reloadMarkers(); }

        guiConfiguration = new YMLConfiguration(this, new File(getDataFolder(), "guis.yml"), "guis.yml", false, true);
        guiManager.reloadConfig();
        success("Loaded guis.yml");

        // A new JournalUtils replaces the previous one on every reload.
        this.journalUtils = new JournalUtils();

        // The storage backend is chosen only when no data manager exists yet, so a changed
        // data.backend value takes effect only after a restart; later reloads just synchronize the
        // existing manager.
        if(dataManager == null) {
            DataManager.BackEnd backend = getConfiguration().getEnumValue("data.backend", DataManager.BackEnd.class, DataManager.BackEnd.JSON);
            // The enum lookup can still yield null, e.g. for a value that names no backend, so
            // JSON is forced as the fallback.
            if(backend == null) { backend = DataManager.BackEnd.JSON; }
            dataManager = new QCDataManager(backend);
            dataManager.enable();
        } else {
            dataManager.synchronize();
        }

        return true;
    }
    
    @Override
    protected boolean enable() {
        File questsFolder = getQuestsFolder();
        // The quests folder is created before extraction so the default quest files have a target
        // directory.
        if (!questsFolder.exists()) { questsFolder.mkdirs(); }
        ResourceExtractor extractor = new ResourceExtractor(QuestCreator.inst(), questsFolder, "quests", null);
        try {
            extractor.extract(false, true);
        } catch (IOException exception) {
            // A failed extraction is logged but does not stop enabling; managers and configuration
            // are still set up below.
            exception.printStackTrace();
            error("Could not extract the default quest files");
        }

        this.modelManager = new ModelManager();
        this.questManager = new QuestManager();
        this.guiManager = new GuiManager();

        // config.yml must be loaded here because the delay_quest_load check and the first
        // innerReload() read it before isFirstEnable is cleared.
        configuration = new YMLConfiguration(this, new File(getDataFolder() + "/config.yml"), "config.yml", false, true);
        success("Loaded config.yml");

        if (getConfiguration().getBoolean("delay_quest_load", false)) {
            log("Plugin will keep loading in five seconds (quest load delay is enabled in config)");
            // 100 ticks is five seconds at Bukkit's 20 ticks per second; enable() returns true at
            // once either way, so the integrations, listeners and commands only exist after
            // delayedActivation() runs.
            new BukkitRunnable() { public void run() { delayedActivation(); }}.runTaskLater(this, 100L);
        } else {
            delayedActivation();
        }

        return true;
    }

    private void delayedActivation() {
        // Integrations are registered before innerReload() so the dynmap field it checks is
        // already settled.
        initializeIntegration();
        innerReload();
        // Cleared only after the first reload so that later reloads reload config.yml themselves.
        this.isFirstEnable = false;

        debug("Starting tasks in five seconds");
        // Both timers start after a 100-tick delay; the second task then repeats every 20 ticks
        // (one second) and the minute task every 1200 ticks (sixty seconds).
        this.secondTask = new TaskSecond().runTaskTimer(this, 100L, 20L);
        this.minuteTask = new TaskMinute().runTaskTimer(this, 100L, 1200L);

        // The base listener is always registered; the two extra listeners depend on the server
        // version, so a 1.9.4 to 1.11 server gets all three.
        Bukkit.getPluginManager().registerEvents(new EventsObjects(), this);
        if (ServerVersion.CURRENT.isAtLeast(ServerVersion.MC_1_9_4)) {
            Bukkit.getPluginManager().registerEvents(new EventsObjects_194(), this);
        }
        if(ServerVersion.CURRENT.isLessThan(ServerVersion.MC_1_12)) {
            Bukkit.getPluginManager().registerEvents(new EventsObjects_pre112(), this);
        }

        CommandRoot root = new ArgRoot();
        // The root command is registered with the admin permission before its subcommands are
        // attached through addChild.
        registerCommand(root, QCPerm.QUESTCREATOR_ADMIN);
        root.addChild(new ArgSystem());
        root.addChild(new ArgVariable());
        root.addChild(new ArgReset());
        root.addChild(new ArgSkipobject());
        root.addChild(new ArgRestartatobject());
        root.addChild(new ArgStart());
        root.addChild(new ArgInvite());
        root.addChild(new ArgStop());
        root.addChild(new ArgStats());
        root.addChild(new ArgMenu());
        root.addChild(new ArgProgress());
        root.addChild(new ArgJournal());
    }

    @Override
    protected void disable() {
        // dataSavingTask is checked like the timers so disable() works whether or not each task
        // was scheduled, e.g. if the plugin stops during the delayed load.
        if(dataSavingTask != null) { dataSavingTask.cancel(); }
        if(secondTask != null) { secondTask.cancel(); }
        if(minuteTask != null) { minuteTask.cancel(); }

        // The true argument is passed to the NPC goal cleanup only when the Citizens integration
        // instance exists.
        if(integrationCitizens != null) { integrationCitizens.cleanupNpcGoals(true); }
        // journalUtils is null if the first reload never ran, hence the guard before removing
        // journals from online players.
        if(journalUtils != null) { for(Player player : Utils.getOnlinePlayers()) { this.journalUtils.remove(player); } }

        // Quests are only paused and stored when both managers exist; if activation never
        // finished, the quest state is left untouched.
        if(questManager != null && dataManager != null) {
            List<Quest> toSave = new ArrayList<>(), toDelete = new ArrayList<>();
            for(Quest quest : getData().getQuests().getAll().values()) {
                // Each quest's pause result decides its fate: MUST_SAVE adds it to the save batch,
                // MUST_DELETE to the delete batch, and any other result leaves it out of both.
                Quest.PauseResult result = quest.pauseQuest();
                if(result.equals(Quest.PauseResult.MUST_SAVE)) { toSave.add(quest); }
                else if(result.equals(Quest.PauseResult.MUST_DELETE)) { toDelete.add(quest); }
            }
            // Saves and deletions are sent as two batch calls after the loop rather than one call
            // per quest.
            getData().getQuests().push(false, toSave);
            getData().getQuests().delete(false, toDelete);
        }
    }
}
