/*
 * Builds and manages a quest journal book kept in one fixed hotbar slot. A book counts as a
 * journal only when it is a written book whose display name matches the localized journal name.
 * buildJournalPages, write and buildPage share the currentPages and currentPage fields. These
 * fields are set only for the duration of one buildJournalPages call, so write and buildPage must
 * not be called outside it.
 */
package be.galribex.questcreator.util;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class JournalUtils {
    private String itemName;
    private List<String> itemLore;

    public JournalUtils() {
        this.itemName = QCLocale.MISC_QUESTCREATOR_JOURNALITEM.getLine();
        this.itemLore = QCLocale.MISC_QUESTCREATOR_JOURNALITEMLORE.getLines();
    }

    /**
     * The display name must match exactly, formatting codes included.
     */
    public boolean isJournal(ItemStack item) {
        if (item == null || !Mat.from(item).equals(Mat.WRITTEN_BOOK) ||
                !item.hasItemMeta() || !item.getItemMeta().hasDisplayName() || !item.getItemMeta().getDisplayName().equals(itemName))
            return false;
        return true;
    }

    public boolean has(Player player) {
        return isJournal(player.getInventory().getItem(QuestCreator.inst().getQuestJournalHotbarSlot()));
    }

    public void remove(Player player) {
        ItemStack it = player.getInventory().getItem(QuestCreator.inst().getQuestJournalHotbarSlot());
        if (isJournal(it)) {
            player.getInventory().setItem(QuestCreator.inst().getQuestJournalHotbarSlot(), null);
            player.updateInventory();
        }
    }

    @SuppressWarnings("deprecation")
    public void give(Player player) {
        // Any journal already in the slot is simply overwritten by the new book.
        ItemStack journal = Mat.WRITTEN_BOOK.getNewCurrentStack();
        BookMeta meta = (BookMeta) journal.getItemMeta();
        meta.setTitle(Utils.unformat(itemName));
        meta.setAuthor(player.getName());
        meta.setPages(buildJournalPages(player));
        meta.setGeneration(BookMeta.Generation.ORIGINAL);
        meta.setDisplayName(itemName);
        meta.setLore(itemLore);
        journal.setItemMeta(meta);
        ItemStack it = player.getInventory().getItem(QuestCreator.inst().getQuestJournalHotbarSlot());
        // A non-air item that is not a journal is moved to the first empty slot. When the
        // inventory is full, it is dropped at the player's eyes instead.
        if (it != null && !Mat.from(it).isAir() && !isJournal(it)) {
            if (player.getInventory().firstEmpty() == -1)
                player.getWorld().dropItem(player.getEyeLocation(), it);
            else
                player.getInventory().setItem(player.getInventory().firstEmpty(), it);
        }
        player.getInventory().setItem(QuestCreator.inst().getQuestJournalHotbarSlot(), journal);
        player.updateInventory();
    }

    /**
     * These limits control page layout: each page holds at most ten lines, and text is wrapped at
     * eighteen characters per line.
     */
    private final static int MAX_CHARACTERS_PER_LINE = 18, MAX_LINES = 10;
    private List<String> currentPages = null;
    private List<String> currentPage = null;

    public List<String> buildJournalPages(Player player) {
        currentPages = new ArrayList<>();
        currentPage = new ArrayList<>();
        List<JournalEntry> entries = QuestCreator.inst().getData().getUsers().getElement(player).getJournal();
        if (!entries.isEmpty()) {
            for (JournalEntry entry : entries) {
                if (entry.getDetail() == null || entry.getDetail().isEmpty()) {
                    // Entries without detail are written as the title plus a trailing newline and
                    // space spacer.
                    write(entry.getTitle() + "\n ");
                } else {
                    // a title never ends a page: it goes to the next one with its detail
                    if (currentPage.size() + 1 >= MAX_LINES)
                        buildPage();
                    write(entry.getTitle());
                    write(entry.getDetail() + "\n ");
                }
            }
        } else {
            // An empty journal still produces one page holding the localized "empty" message.
            write(QCLocale.MSG_QUESTCREATOR_JOURNALEMPTY.getLine());
        }
        // This call flushes the final partial page. The fields are then cleared so the next build
        // starts fresh.
        buildPage();
        List<String> pages = Utils.asList(currentPages);
        currentPages = null;
        currentPage = null;
        return pages;
    }

    private void write(String text) {
        // Text is wrapped into chunks of at most MAX_CHARACTERS_PER_LINE characters. Each chunk
        // becomes one page line.
        for (String line : Utils.separateSentence(text, MAX_CHARACTERS_PER_LINE, "")) {
            // Before each new line is added, any line that is blank once formatting and newlines
            // are stripped is removed. This happens on a copy, so removing lines does not break
            // the iteration.
            for (String l : Utils.asList(currentPage))
                if (Utils.unformat(l).replace("\n", "").isEmpty())
                    currentPage.remove(l);
            // A page that is already full is flushed before the new line is added.
            if (currentPage.size() == MAX_LINES)
                buildPage();
            currentPage.add(line);
        }
    }

    private void buildPage() {
        // An empty page is never emitted. Otherwise each line is followed by a newline, and the
        // buffer is reset.
        if (!currentPage.isEmpty()) {
            String page = "";
            for (String pageLine : currentPage)
                page += pageLine + "\n";
            currentPages.add(page);
            currentPage.clear();
        }
    }
}
