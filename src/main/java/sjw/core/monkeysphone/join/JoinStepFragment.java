/*
 * Base type for each join step, whose validate reports whether that step's input is acceptable.
 */
package sjw.core.monkeysphone.join;

public abstract class JoinStepFragment extends android.support.v4.app.Fragment
{
	
	abstract public boolean validate();
	
}
