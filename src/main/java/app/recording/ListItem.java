package app.recording;

public class ListItem {
	// item id.
	public int id;
	// item title.
	public int titleRes;
	// item icon.
	public int iconRes;
	// item default parameters (percentage unit is used).
	public int valueA;
	/**
	 * valueA/valueB hold defaults for toggleable items and valueC/valueD for adjustable ones, all
	 * as percentages.
	 */
	public int valueB;
	public int valueC;
	public int valueD;
	// item property flags.
	public boolean seekable;
	public boolean adjustable;
	public boolean switchable;
	public boolean toggleable;
	// item is locked (voice lock)
	public boolean locked;

	public ListItem() {
	}

	public boolean isSeekable() {
		return seekable;
	}

	public boolean isToggleable() {
		return toggleable;
	}

	public boolean isAdjustable() {
		return adjustable;
	}
	
	public boolean isSwitchable() {
		return switchable;
	}

	/**
	 * Identity is the id alone; every other field is ignored. A null argument throws.
	 */
	public boolean isSameItem(ListItem v) {
		return this.id == v.id;
	}

	/**
	 * Copies every field, including locked. A new field has to be added here too, or copies lose
	 * it.
	 */
	public ListItem(ListItem v) {
		id = v.id;
		titleRes = v.titleRes;
		iconRes = v.iconRes;
		valueA = v.valueA;
		valueB = v.valueB;
		valueC = v.valueC;
		valueD = v.valueD;
		seekable = v.seekable;
		adjustable = v.adjustable;
		switchable = v.switchable;
		toggleable = v.toggleable;
		locked = v.locked;
	}
}
