/*
 * Allocates three arrays of equal length, two of ints and one of strings, each sized by
 * GameUtils.slotCount at construction.
 */
package storage;

import utility.GameUtils;

public class SlotStore {

	private int[] firstInts;
	private int[] secondInts;
	private String[] labels;

	public SlotStore() {
		firstInts = new int[GameUtils.slotCount];
		secondInts = new int[GameUtils.slotCount];
		labels = new String[GameUtils.slotCount];
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
