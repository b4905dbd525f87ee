/*
 * Defines a quest step that shows a title and subtitle, with fade-in, duration and fade-out times,
 * to the quest's online players and then completes. loadSettings fills a Title from the step's
 * config subsection and saveSettings writes back all five values. addEditorIcons builds five
 * editor items, two for text and three for numbers, that change this Title and save the model
 * after each change. progressInner sends the title and reports the step complete in the same call.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Title;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ObjectServerTitleSend extends AbstractTimerQuestObject {

	/**
	 * After loadSettings this is never null, because a missing section still gets an empty Title.
	 * The editor callbacks create one too if it is absent.
	 */
	Title title;
	
	public ObjectServerTitleSend(String id) {
		super(id, ObjectType.SERVER_TITLE_SEND);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if (config.contains(path + ".title")) {
			this.title = new Title(config, path + ".title");
		} else {
			// The load records an error but still installs an empty Title, so the editor can read
			// its values and the user can fill them in.
			this.title = new Title();
			result.setError("missing setting 'title'");
		}
	}
	
	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		if (this.title != null) {
			// Each value is saved under its own key below the title section: title, subtitle,
			// fade_in, duration and fade_out.
			config.set(path + ".title.title", this.title.getTitle());
			config.set(path + ".title.subtitle", this.title.getSubtitle());
			config.set(path + ".title.fade_in", this.title.getFadeIn());
			config.set(path + ".title.duration", this.title.getDuration());
			config.set(path + ".title.fade_out", this.title.getFadeOut());
		}
	}
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// This local String hides the field of the same name, so the callbacks below reach the
		// field through ObjectServerTitleSend.this.title.
		String title = this.title.getTitle();
		// Slots are taken in order, so an incoming slot of 10 places title, subtitle, fade-in,
		// duration and fade-out at 11 to 15, and 15 is returned.
		gui.setRegularItem(new EditorGUIItemText("title", title, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMTITLE, 
				 									 							QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override public void onSelect(Player player, String value) {
				if (ObjectServerTitleSend.this.title == null) {
					ObjectServerTitleSend.this.title = new Title();
				}
				ObjectServerTitleSend.this.title.setTitle(value);
				model.saveToDisk();
			}
		});
		String subtitle = this.title.getSubtitle();
		gui.setRegularItem(new EditorGUIItemText("subtitle", subtitle, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMSUBTITLE, 
																	   						 QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override public void onSelect(Player player, String value) {
				if (ObjectServerTitleSend.this.title == null) {
					ObjectServerTitleSend.this.title = new Title();
				}
				ObjectServerTitleSend.this.title.setSubtitle(value);
				model.saveToDisk();
			}
		});
		double fadein = this.title.getFadeIn();
		// Fade-in and fade-out accept 0 or more, while duration starts at 1.
		gui.setRegularItem(new EditorGUIItemNumber("fadein", fadein, 0, Double.MAX_VALUE, true, ++slot, Mat.LADDER, QCLocale.GUI_QUESTCREATOR_EDITORITEMFADEIN, 
																			  						  QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override public void onSelect(Player player, double value) {
				if (ObjectServerTitleSend.this.title == null) {
					ObjectServerTitleSend.this.title = new Title();
				}
				// The editor works in doubles but Title stores ints, so the cast drops any
				// fraction: 2.7 becomes 2.
				ObjectServerTitleSend.this.title.setFadeIn((int) value);
				model.saveToDisk();
			}
		});
		double duration = this.title.getDuration();
		// The lower bound of 1 for duration means the duration can never be set to zero from the
		// editor.
		gui.setRegularItem(new EditorGUIItemNumber("duration", duration, 1, Double.MAX_VALUE, false, ++slot, Mat.LADDER, QCLocale.GUI_QUESTCREATOR_EDITORITEMDURATION, 
																			  						  	  QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override public void onSelect(Player player, double value) {
				if (ObjectServerTitleSend.this.title == null) {
					ObjectServerTitleSend.this.title = new Title();
				}
				ObjectServerTitleSend.this.title.setDuration((int) value);
				model.saveToDisk();
			}
		});
		double fadeout = this.title.getFadeOut();
		gui.setRegularItem(new EditorGUIItemNumber("fadeout", fadeout, 0, Double.MAX_VALUE, true, ++slot, Mat.LADDER, QCLocale.GUI_QUESTCREATOR_EDITORITEMFADEOUT, 
																			  						  QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override public void onSelect(Player player, double value) {
				if (ObjectServerTitleSend.this.title == null) {
					ObjectServerTitleSend.this.title = new Title();
				}
				ObjectServerTitleSend.this.title.setFadeOut((int) value);
				// Like the other callbacks, this persists the whole model after a single changed
				// field.
				model.saveToDisk();
			}
		});
		return slot;
	}

	// --------------------------------------------------- //
	//                        Events
	// --------------------------------------------------- //
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}
	
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// The title is sent with the quest's message replacers to users who are online at that
		// moment. The progress is then set to 1 and the step ends on its first progress call.
		this.title.send(PCUser.getOnlinePlayers(quest.getOnlineUsers()), quest.getMessageReplacers(true, true));
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
}
