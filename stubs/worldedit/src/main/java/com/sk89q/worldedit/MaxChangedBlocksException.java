// Stand-in for the WorldEdit 6 API (com.sk89q.worldedit.MaxChangedBlocksException), written for this project's build and tests.
package com.sk89q.worldedit;

/**
 * An edit session reached its maximum number of block changes.
 */
public class MaxChangedBlocksException extends Exception {

	private static final long serialVersionUID = 1L;

	public MaxChangedBlocksException(int maxBlocks) {
		super("more than " + maxBlocks + " block changes");
	}

}
