/*
 * Once per run, stops quests idle for longer than the configured "cancel_delay", then tidies event
 * objects, starts queued quests and auto-starts quests for every online player. The inactivity
 * pass runs before the queue and auto-start steps. The delay is read from the configuration on
 * each run, so a changed value applies on the next run.
 */
package be.galribex.questcreator.task;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.util.StopCause;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TaskMinute extends BukkitRunnable {
    @Override
    public void run() {
        // plugin-related stuff (inactivity cancel, queued starts, auto starts)
        long inactivityCancelDelay = QuestCreator.inst().getConfiguration().getLong("cancel_delay", 0L) * 60L * 1000L;
        // A value of zero or less turns the inactivity cancel off.
        if (inactivityCancelDelay > 0L) {
            // a copy, as stopping a quest removes it from the board
            for (Quest quest : Utils.asList(QuestCreator.inst().getData().getQuests().getAll().values())) {
                long delay = System.currentTimeMillis() - quest.getLastUpdate();
                // The idle time counts from the quest's last update, not from its start.
                if (delay >= inactivityCancelDelay) {
                    QCLocale.MSG_QUESTCREATOR_QUESTENDINACTIVE.send(PCUser.getOnlinePlayers(quest.getOnlineUsers()), "{quest}", quest.getModel().getDisplayName(), "{time}", Utils.formatDurationMillis(delay));
                    quest.stop(StopCause.EXPIRED, false, false, true);
                }
            }
        }
        AbstractEventQuestObject.clean();
        QuestCreator.inst().getData().getQuestQueue().startQuestQueues();
        for (Player pl : Utils.getOnlinePlayers())
            QuestCreator.inst().getQuestManager().autoStartQuests(pl);
    }
}
