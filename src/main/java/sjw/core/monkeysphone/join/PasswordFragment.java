/*
 * Join step that collects a password typed twice. Empty or too-short input shows a toast and
 * focuses the first field. A mismatch clears and focuses the confirm field. Only when both match
 * is the password stored on the host activity.
 */
package sjw.core.monkeysphone.join;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import sjw.core.monkeysphone.ActJoin;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class PasswordFragment extends JoinStepFragment
{
	EditText passwordField;
	EditText passwordConfirmField;
	
	ActJoin activity;
	
	public boolean validate()
	{
		String password = passwordField.getText().toString();
		
		if( CommonUtils.isEmptyOrNull( password ) )
		{
			ToastHelper.show( activity, getResources().getString( R.string.app_name ) + "에서 사용하실 비밀번호를 입력해 주세요" );
		}
		else if( password.length() < 4 )
		{
			ToastHelper.show( activity, "비밀번호는 최소 4자리입니다." );
		}
		else
		{
			// The confirm field is compared only after the length check passes.
			if( password.equals( passwordConfirmField.getText().toString() ) )
			{
				activity.setPassword( password );
				
				return true;
			}
			else
			{
				ToastHelper.show( activity, "입력하신 비밀번호와 비밀번호 확인이 일치하지 않습니다." );
				passwordConfirmField.setText( "" );
				passwordConfirmField.requestFocus();
				
				return false;
			}
		}
		
		// Only the empty and too-short branches fall through to here.
		passwordField.requestFocus();
		
		return false;
	}
	
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		activity = (ActJoin) getActivity();
		View view = inflater.inflate( R.layout.frg_join03_password, null );
		
		passwordField = (EditText) view.findViewById( R.id.et_join_pass );
		passwordConfirmField = (EditText) view.findViewById( R.id.et_join_pass_confirm );
		
		return view;
	}
	
}
