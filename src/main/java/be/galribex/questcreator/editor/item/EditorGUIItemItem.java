/*
 * An abstract editor button that lets a player edit an ItemData value through a nested inventory
 * menu. It keeps two copies: last, the value last committed and shown in its lore, and current, a
 * working copy that every sub-editor changes. A click builds a fresh menu of editors for type,
 * durability, amount, name, lore, enchants and unbreakable, along with persistent import, optional
 * clear, save and back buttons. Save and clear commit through the subclass's onSelect. Back
 * returns without committing but leaves current as edited.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Pair;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ItemInput;
import be.galribex.questcreator.editor.util.ValueEnum;

import java.util.List;
import java.util.UUID;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class EditorGUIItemItem extends EditorGUIItem
{
	/**
	 * Decides whether the clear button is added to the item menu.
	 */
	private boolean allowClear;
	/**
	 * The committed value; null means nothing is set, and getCurrentValue then shows only
	 * placeholders.
	 */
	private ItemData last;
	/**
	 * The working copy that the sub-editors change; the constructors replace a null value with a
	 * blank ItemData carrying the same id, so it starts non-null.
	 */
	private ItemData current;
	
	/**
	 * Captures the outer instance so the anonymous menu items can call its onClick and
	 * getCurrentValue and put it back into fromGUI, since inside them this is the inner item.
	 */
	private EditorGUIItemItem thisItem = this;
	
	/**
	 * last keeps the passed reference, while current starts from value.clone(), so edits reach
	 * last only on save.
	 */
	public EditorGUIItemItem(String id, ItemData value, boolean allowClear, int slot, Mat type, Text name, Text lore, String permission)
	{
		super(id, slot, type, name, lore, permission);
		this.allowClear = allowClear;
		this.last = value;
		this.current = value == null ? new ItemData(id) : value.clone();
	}
	
	/**
	 * Same as the Text-name constructor, but passes the name as a String to the parent.
	 */
	public EditorGUIItemItem(String id, ItemData value, boolean allowClear, int slot, Mat type, String name, Text lore, String permission)
	{
		super(id, slot, type, name, lore, permission);
		this.allowClear = allowClear;
		this.last = value;
		this.current = value == null ? new ItemData(id) : value.clone();
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex)
	{
		EditorGUI itemGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_ITEMNAME.getLine()));
		// Starts at -1 so the first ++slot gives 0; the seven regular editors take slots 0 to 6 in
		// the order they are added.
		int slot = -1;
		
		// Item type
		
		Mat type = current.getType();
		List<Mat> list = Utils.asList(Mat.values());
		itemGUI.setRegularItem(new EditorGUIItemEnum<Mat>("item_type", type, list, ++slot, Mat.DIRT, QCLocale.GUI_QUESTCREATOR_EDITORITEMTYPE,  QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, ValueEnum<Mat> value)
			{
				current.setType(value.getValue());
			}
		});
		
		// Item durability
		
		double durability = current.getType().getDurability();
		itemGUI.setRegularItem(new EditorGUIItemNumber("item_durability", durability, 0, 32767, true, ++slot, Mat.SUGAR, QCLocale.GUI_QUESTCREATOR_EDITORITEMDURABILITY,  QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, double value)
			{
				// Rebuilds the Mat from its modern name and the new durability only when the value
				// changed, which keeps the same Mat otherwise.
				if(current.getType().getDurability() != (int)value)
				{
					current.setType(Mat.from(current.getType().getModernName(), (int)value));
				}
			}
		});
		
		// Item amount
		
		double amount = current.getAmount();
		itemGUI.setRegularItem(new EditorGUIItemNumber("item_amount", amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT,  QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, double value)
			{
				// The cast truncates, so 3.7 becomes 3, and any value above Integer.MAX_VALUE
				// becomes Integer.MAX_VALUE.
				current.setAmount((int)value);
			}
		});
		
		// Item name
		
		String name = current.getName();
		itemGUI.setRegularItem(new EditorGUIItemText("item_name", name, true, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMNAME, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, String value)
			{
				current.setName(value);
			}
		});
		
		// Item lore
		
		List<String> lore = current.getLore();
		itemGUI.setRegularItem(new EditorGUIItemTextList("item_lore", lore, ++slot, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMLORE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, List<String> value)
			{
				current.setLore(value);
			}
		});
		
		// Item enchants
		
		itemGUI.setRegularItem(new EditorGUIItem("item_enchants", ++slot, Mat.ENCHANTED_BOOK, QCLocale.GUI_QUESTCREATOR_EDITORITEMENCHANTS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex)
			{
				// Builds a new enchant menu on each click and fills it from current's map, so
				// earlier edits show up again.
				EditorGUI enchantsGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_ENCHANTSNAME.getLine()));
				if(current.getEnchants() != null)
				{
					for(Enchantment enchant : current.getEnchants().keySet())
					{
						addEnchantToGUI(enchantsGUI, enchant, current.getEnchants().get(enchant));
					}
				}
				
				// New enchant
				
				enchantsGUI.setPersistentItem(new EditorGUIItem("create_enchant", 49, Mat.BLAZE_ROD, QCLocale.GUI_QUESTCREATOR_EDITORITEMCREATE, null, null)
				{
					@Override
					public void onClick(Player player, EditorGUI clickedGUI, int clickedPageIndex)
					{
						// Offers only enchantments not yet on the item, picks one at random and
						// adds it at level 1; once every enchantment is present, a message is sent
						// instead.
						List<Enchantment> available = Utils.asList(Enchantment.values());
						available.removeAll(current.getEnchants().keySet());
						
						if(available.isEmpty())
						{
							QCLocale.MSG_QUESTCREATOR_ALLENCHANTS.send(player);
						}
						else
						{
							Enchantment enchant = Utils.random(available);
							current.getEnchants().put(enchant, 1);
							addEnchantToGUI(enchantsGUI, enchant, 1);
						}
					}

					@Override
					public List<String> getCurrentValue()
					{
						return null;
					}
				});
				
				// Back 
				
				enchantsGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null)
				{
					@Override
					public void onClick(Player player, EditorGUI clickedGUI, int clickedPageIndex)
					{
						// Returns to the item menu page it came from and drops the enchant menu.
						fromGUI.open(player, fromGUIPageIndex);
						enchantsGUI.unregister();
					}

					@Override
					public List<String> getCurrentValue()
					{
						return null;
					}
				});
				enchantsGUI.open(player, 0);
			}
	
			@Override
			public List<String> getCurrentValue()
			{
				// Lists each enchantment as its name and level in gray, or a single "/" when there
				// are none.
				List<String> enchants = Utils.emptyList();
				if(current.getEnchants() != null && !current.getEnchants().isEmpty())
				{
					for(Enchantment enchant : current.getEnchants().keySet())
					{
						enchants.add("§7" + enchant.toString() + " " + current.getEnchants().get(enchant));
					}
				}
				else
				{
					enchants.add("§7/");
				}
				return enchants;
			}
		});
		
		// Item unbreakable
		
		boolean unbreakable = current.isUnbreakable();
		itemGUI.setRegularItem(new EditorGUIItemBoolean("item_unbreakable", unbreakable, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMUNBREAKABLE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, boolean value)
			{
				current.setUnbreakable(value);
			}
		});
		
		// Import
		
		itemGUI.setPersistentItem(new EditorGUIItem("import", 49, Mat.REDSTONE, QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMIMPORT, null, null)
		{
			@Override
			public void onClick(Player player, EditorGUI clickedGUI, int clickedPageIndex)
			{
				// Closes the menu and shows the committed value in the prompt before waiting for
				// the player's item input.
				player.closeInventory();
				QCLocale.MSG_QUESTCREATOR_ITEMINPUT.send(player, 
						"{current}", (thisItem.getCurrentValue() == null ? "/" : Utils.asNiceString(thisItem.getCurrentValue(), true)));
				QuestCreator.inst().getItemInputs().put(player, new ItemInput()
				{
					@Override
					public void onChoose(Player player, ItemStack value)
					{
						// The imported stack replaces only the working copy, keeping the id; last
						// stays unchanged until save, and onClick rebuilds the menu so every
						// editor shows the imported values.
						itemGUI.unregister();
						current = new ItemData(current.getId(), value);
						thisItem.onClick(player, fromGUI, fromGUIPageIndex);
					}
				});
			}

			@Override
			public List<String> getCurrentValue()
			{
				return null;
			}
		});
		
		// Clear
		
		if(allowClear)
		{
			itemGUI.setPersistentItem(new EditorGUIItem("clear", 50, Mat.TNT, QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMCLEAR, null, null)
			{
				@Override
				public void onClick(Player player, EditorGUI clickedGUI, int clickedPageIndex)
				{
					// Clearing empties the saved value, starts the working value again as a blank
					// item, and reports null through onSelect.
					last = null;
					current = new ItemData(current.getId());
					onSelect(player, null);
					// Putting this button back into fromGUI redraws its lore from the new last
					// before the parent menu reopens.
					fromGUI.setRegularItem(thisItem);
					fromGUI.open(player, fromGUIPageIndex);
					itemGUI.unregister();
				}
				@Override
				public List<String> getCurrentValue()
				{
					return null;
				}
			});
		}
		
		// Save
		
		itemGUI.setPersistentItem(new EditorGUIItem("save_back", 51, Mat.GOLD_INGOT, QCLocale.GUI_QUESTCREATOR_EDITORITEMSAVEBACK, null, null)
		{
			@Override
			public void onClick(Player player, EditorGUI clickedGUI, int clickedPageIndex)
			{
				// After committing, current becomes a clone, so edits in a later menu do not
				// change the object handed to onSelect.
				last = current;
				current = current.clone();
				onSelect(player, last);
				fromGUI.setRegularItem(thisItem);
				fromGUI.open(player, fromGUIPageIndex);
				itemGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue()
			{
				return null;
			}
		});
		
		// Back
		
		itemGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null)
		{
			@Override
			public void onClick(Player player, EditorGUI clickedGUI, int clickedPageIndex)
			{
				// Discards nothing: current keeps any unsaved edits, which reappear the next time
				// the menu opens.
				fromGUI.open(player, fromGUIPageIndex);
				itemGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue()
			{
				return null;
			}
		});
		itemGUI.open(player, 0);
	}
	
	final void addEnchantToGUI(EditorGUI enchantsGUI, Enchantment enchant, int level)
	{
		// The first segment of a random UUID gives each enchant entry its own id, so entries for
		// different enchantments do not share one.
		enchantsGUI.setRegularItem(new EditorGUIItemEnchant("enchant_" + UUID.randomUUID().toString().split("-")[0], enchant, level, -1, Mat.ENCHANTED_BOOK, QCLocale.GUI_QUESTCREATOR_EDITORITEMENCHANT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			// Tracks which map key this entry owns, since the player can switch it to another
			// enchantment.
			private Enchantment currentEnchant = enchant;
			
			@Override
			public void onSelect(Player player, Pair<Enchantment, Integer> value)
			{
				// Removes the old key before putting the new pair, so switching one enchantment to
				// another at level 3 replaces the entry instead of adding a second; if the new
				// enchantment is already in the map, its level is overwritten.
				current.getEnchants().remove(currentEnchant);
				current.getEnchants().put(value.getA(), value.getB());
				currentEnchant = value.getA();
			}
		});
	}
	
	/**
	 * Receives the committed ItemData on save, or null on clear.
	 */
	public abstract void onSelect(Player player, ItemData value);

	@Override
	public List<String> getCurrentValue()
	{
		// Builds the lore from last, using "/" for empty lore, no enchantments, an empty or null
		// name and a negative slot; a null type is passed on as null.
		if(last != null)
		{
			List<String> lore = Utils.emptyList();
			if(last.getLore() != null && !last.getLore().isEmpty())
			{
				for(String lr : last.getLore())
				{
					lore.add(lr);
				}
			}
			else
			{
				lore.add("/");
			}
			
			List<String> enchants = Utils.emptyList();
			if(!last.getEnchants().isEmpty())
			{
				for(Enchantment enchant : last.getEnchants().keySet())
				{
					enchants.add(enchant.toString() + " " + last.getEnchants().get(enchant));
				}
			}
			else
			{
				enchants.add("/");
			}
			
			return QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMLORE.getLines(
					"{type}", last.getType() == null ? null : "" + last.getType(),
					"{amount}", last.getAmount(), 
					"{name}", (last.getName() != null && !last.getName().isEmpty() ? last.getName() : "/"),
					"{lore}", lore, 
					"{enchants}", enchants, 
					"{slot}", (last.getSlot() < 0 ? "/" : last.getSlot()));
		}
		// With nothing committed, every placeholder reads "/".
		return QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMLORE.getLines("{type}", "/", "{amount}", "/", "{name}", "/", "{lore}", "/", "{enchants}", "/", "{slot}", "/");
	}
}
