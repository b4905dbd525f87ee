/*
 * Creates, refreshes, wipes and tears down the plugin's four data stores and the listener for user
 * events. innerEnable builds each store and starts its asynchronous load, chaining follow-up work
 * through callbacks; innerSynchronize pulls the stores again, innerReset deletes their stored
 * data, and innerDisable drops them. The getters return null before enable runs and after disable.
 */
package be.galribex.questcreator.data;

import be.galribex.pyrcore.lib.data.DataManager;
import be.galribex.questcreator.QuestCreator;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;

public class QCDataManager extends DataManager {

	private DiskBoard diskBoard = null;
	private QuestQueue questQueue = null;
	private UserBoard userBoard = null;
	private QuestBoard questBoard = null;
	private UserEvents userEvents = null;

	public QCDataManager(BackEnd backend) { super(QuestCreator.inst(), backend); }
	public DiskBoard getBoard() {
		return diskBoard;
	}
	public QuestQueue getQuestQueue() {
		return questQueue;
	}
	public UserBoard getUsers() {
		return userBoard;
	}
	public QuestBoard getQuests() {
		return questBoard;
	}

	@Override
	protected void innerEnable() {
		diskBoard = new DiskBoard();
		diskBoard.pullAsync(null);

		questQueue = new QuestQueue();
		questQueue.initAsync(new DataManager.Callback() {
			public void callback() {
				questQueue.pullAsync();
			}
		});

		userBoard = new UserBoard();
		userBoard.initAsync(new DataManager.Callback() {
			public void callback() {
				userBoard.pullOnline();
			}
		});

		// enable runs before the asynchronous init, so the quest board's repeating save task is
		// already started while the data loads. resumeQuests waits for both the init and the pull
		// callbacks, so quests resume from loaded data.
		questBoard = new QuestBoard();
		questBoard.enable();
		questBoard.initAsync(new DataManager.Callback() {
			public void callback() {
				questBoard.pullAsync(new DataManager.Callback() {
					public void callback() {
						QuestCreator.inst().getQuestManager().resumeQuests();
					}
				});
			}
		});

		Bukkit.getPluginManager().registerEvents(userEvents = new UserEvents(), getPlugin() );
	}

	@Override
	protected void innerSynchronize() {
		diskBoard.pullAsync(null);
		questQueue.pullAsync();
		userBoard.pullOnline();
		questBoard.pullAsync(null);
	}

	@Override
	protected void innerReset() {
		diskBoard.deleteAsync();
		questQueue.deleteAsync();
		userBoard.deleteAsync();
		questBoard.deleteAsync();
	}

	@Override
	protected void innerDisable() {
		diskBoard = null;
		questQueue = null;
		userBoard = null;
		// The quest board's save timer is cancelled before its reference is dropped.
		questBoard.disable();
		questBoard = null;
		HandlerList.unregisterAll(userEvents);
		userEvents = null;
	}
}
