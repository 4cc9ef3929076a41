/*
 * Pairs a name with an enabled flag, both set by the constructor and read through getters.
 */
package sjw.core.monkeysphone;

class NamedFlag{
	String name;
	boolean enabled;

	public NamedFlag(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}
}
