// Stand-in for the Bukkit server's item metas (ItemMeta, BookMeta, FireworkMeta), written for this project's build and tests.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

/** The meta of an item stack: name, lore, enchantments; {@link Book} and {@link Firework} add their own parts. */
public class StandinItemMeta implements ItemMeta {

	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();
	private boolean unbreakable;

	/** An empty meta of the kind the material carries: a Book for written books and book and quill, a Firework for rockets. */
	public static StandinItemMeta forType(Material type) {
		// Every other material, air included, gets a plain meta here; the Bukkit item factory
		// gives air no meta (null) and some materials their own kinds, such as potion or skull
		// metas.
		if (type == Material.WRITTEN_BOOK || type == Material.BOOK_AND_QUILL) return new Book();
		if (type == Material.FIREWORK) return new Firework();
		return new StandinItemMeta();
	}

	/** True if nothing is set. */
	public boolean isEmpty() {
		return displayName == null && lore == null && enchants.isEmpty() && !unbreakable;
	}

	@Override
	public boolean hasDisplayName() {
		return displayName != null && !displayName.isEmpty();
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		this.displayName = name;
	}

	@Override
	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		// An empty list is stored as no lore, so getLore then gives null; the Bukkit server keeps
		// an empty list.
		this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<String>(lore);
	}

	@Override
	public Map<Enchantment, Integer> getEnchants() {
		return Collections.unmodifiableMap(enchants);
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		// The restriction flag is ignored and any level is stored; Bukkit refuses, with false, a
		// level outside the enchantment's start and max level unless the flag is true.
		Integer old = enchants.put(ench, level);
		return old == null || old != level;
	}

	@Override
	public boolean isUnbreakable() {
		return unbreakable;
	}

	@Override
	public void setUnbreakable(boolean unbreakable) {
		this.unbreakable = unbreakable;
	}

	@Override
	public StandinItemMeta clone() {
		try {
			StandinItemMeta meta = (StandinItemMeta) super.clone();
			meta.lore = lore == null ? null : new ArrayList<String>(lore);
			meta.enchants = new LinkedHashMap<Enchantment, Integer>(enchants);
			return meta;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass()) return false;
		StandinItemMeta o = (StandinItemMeta) obj;
		return eq(displayName, o.displayName) && eq(lore, o.lore) && enchants.equals(o.enchants) && unbreakable == o.unbreakable;
	}

	@Override
	public int hashCode() {
		return ((displayName == null ? 0 : displayName.hashCode()) * 31 + (lore == null ? 0 : lore.hashCode())) * 31 + enchants.hashCode();
	}

	@Override
	public String toString() {
		return "meta{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants + "}";
	}

	static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** The meta of a written book or book and quill. */
	public static class Book extends StandinItemMeta implements BookMeta {

		private String title;
		private String author;
		private Generation generation;
		private List<String> pages = new ArrayList<String>();

		@Override
		public boolean isEmpty() {
			return super.isEmpty() && title == null && author == null && generation == null && pages.isEmpty();
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public boolean setTitle(String title) {
			if (title != null && title.length() > 32) return false;
			this.title = title;
			return true;
		}

		@Override
		public String getAuthor() {
			return author;
		}

		@Override
		public void setAuthor(String author) {
			this.author = author;
		}

		@Override
		public void setGeneration(Generation generation) {
			this.generation = generation;
		}

		@Override
		public List<String> getPages() {
			return new ArrayList<String>(pages);
		}

		@Override
		public void setPages(List<String> pages) {
			this.pages = new ArrayList<String>();
			for (String page : pages) this.pages.add(page == null ? "" : page);
		}

		@Override
		public Book clone() {
			Book meta = (Book) super.clone();
			meta.pages = new ArrayList<String>(pages);
			return meta;
		}

		@Override
		public boolean equals(Object obj) {
			if (!super.equals(obj)) return false;
			Book o = (Book) obj;
			return eq(title, o.title) && eq(author, o.author) && eq(generation, o.generation) && pages.equals(o.pages);
		}

		@Override
		public int hashCode() {
			return super.hashCode() * 31 + pages.hashCode() + (title == null ? 0 : title.hashCode());
		}

		@Override
		public String toString() {
			return "book" + super.toString() + "{title=" + title + ", author=" + author + ", generation=" + generation + ", pages=" + pages + "}";
		}
	}

	/** The meta of a firework rocket. */
	public static class Firework extends StandinItemMeta implements FireworkMeta {

		private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
		private int power;

		@Override
		public boolean isEmpty() {
			return super.isEmpty() && effects.isEmpty() && power == 0;
		}

		@Override
		public void addEffect(FireworkEffect effect) {
			if (effect == null) throw new IllegalArgumentException("Effect cannot be null");
			effects.add(effect);
		}

		@Override
		public List<FireworkEffect> getEffects() {
			return new ArrayList<FireworkEffect>(effects);
		}

		@Override
		public int getPower() {
			return power;
		}

		@Override
		public void setPower(int power) {
			if (power < 0 || power > 128) throw new IllegalArgumentException("Power cannot be less than zero or greater than 128: " + power);
			this.power = power;
		}

		@Override
		public Firework clone() {
			Firework meta = (Firework) super.clone();
			meta.effects = new ArrayList<FireworkEffect>(effects);
			return meta;
		}

		@Override
		public boolean equals(Object obj) {
			if (!super.equals(obj)) return false;
			Firework o = (Firework) obj;
			return power == o.power && effects.equals(o.effects);
		}

		@Override
		public int hashCode() {
			return (super.hashCode() * 31 + effects.hashCode()) * 31 + power;
		}

		@Override
		public String toString() {
			return "firework" + super.toString() + "{effects=" + effects.size() + ", power=" + power + "}";
		}
	}
}
