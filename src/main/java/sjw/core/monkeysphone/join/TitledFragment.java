package sjw.core.monkeysphone.join;

import android.support.v4.app.Fragment;

/**
 * Extends the {@link Fragment} class with a method that provides a title.
 *
 */
public abstract class TitledFragment extends Fragment {
    /**
     * Abstract method to get the title.
     *
     * @return String representation of the title.
     */
    public abstract String getTitle();
}
