/*
 * Contract for objects exposing a root view and an active state.
 */
package sjw.core.monkeysphone.util;

import android.view.View;

public interface ViewHost
{
	View getRootView();
	void setActive(boolean activeState);
}
