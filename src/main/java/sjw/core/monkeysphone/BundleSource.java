/*
 * Supplies Android Bundles looked up by a type string, or a default one.
 */
package sjw.core.monkeysphone;

import android.os.Bundle;

public interface BundleSource {
	Bundle getBundle(String type);
	Bundle getDefaultBundle();
}
