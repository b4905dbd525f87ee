package be.galribex.questcreator.editor.util;

import be.galribex.pyrcore.lib.material.Mat;

/**
 * One choice of an enum editor item: a value shown with a name and an icon. Choices sort and
 * print by name.
 */
public class ValueEnum<T> implements Comparable<ValueEnum<T>> {

	private String name;
	private T value;
	private Mat icon;

	public ValueEnum(String name, T value, Mat icon) {
		this.name = name;
		this.value = value;
		this.icon = icon;
	}

	public String getName() { return this.name; }

	public T getValue() { return this.value; }

	public Mat getIcon() { return this.icon; }

	@Override
	public int compareTo(ValueEnum<T> other) {
		return this.name.compareTo(other.name);
	}

	@Override
	public String toString() {
		return this.name;
	}

}
