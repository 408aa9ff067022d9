package talvifen.toyota.ui.view.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel items taken from an array; each item is shown by its toString.
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index) {
		return index >= 0 && index < getItemsCount() && items[index] != null ? items[index].toString() : "";
	}
}
