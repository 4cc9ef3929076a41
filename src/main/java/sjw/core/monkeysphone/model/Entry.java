/*
 * Holds one named count with enabled and visible flags, optionally tied to an owning ServiceType
 * and position index; after construction only the count can change.
 */
package sjw.core.monkeysphone.model;

public class Entry {

	ServiceType owner;
	int index;
	String name;
	int count;
	boolean enabled;
	boolean visible;

	/**
	 * Leaves owner null and index 0.
	 */
	public Entry(String name, int count, boolean enabled, boolean visible) {
		this(null, 0, name, count, enabled, visible);
	}

	public Entry(ServiceType owner, int index, String name, int count, boolean enabled, boolean visible) {
		super();
		this.owner = owner;
		this.index = index;
		this.name = name;
		this.count = count;
		this.enabled = enabled;
		this.visible = visible;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() { return name; }
	public int getCount() { return count; }
	public boolean isEnabled() { return enabled; }
	public boolean isVisible() { return visible; }
}
