/*
 * Join step that collects an email address. validate shows a toast and returns false when the
 * field is empty or fails the regex. Otherwise it stores the address on the host activity and
 * returns true. It relies on onCreateView having already bound the field.
 */
package sjw.core.monkeysphone.join;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.regex.Pattern;

import sjw.core.monkeysphone.ActJoin;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class MailFragment extends JoinStepFragment
{
	
	EditText mailField;
	ActJoin activity;
	
	public boolean validate()
	{
		String mail = mailField.getText().toString();
		
		if( CommonUtils.isEmptyOrNull( mail ) )
		{
			ToastHelper.show( activity, getResources().getString( R.string.app_name ) + "에서 사용하실 이메일을 입력해 주세요" );
		}
		else if( isInvalidEmail( mail ) )
		{
			ToastHelper.show( activity, "올바른 형식의 이메일이 아닙니다." );
		}
		else
		{
			activity.setMail( mail );
			return true;
		}
		
		return false;
	}
	
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.frg_join02_mail, null );
		activity = (ActJoin) getActivity();
		mailField = (EditText) view.findViewById( R.id.et_join_mail );
		
		return view;
	}
	
	private boolean isInvalidEmail( String email )
	{
		String emailValidator = "^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$";

		// 형식에 맞지 않는 경우 true 리턴
		return !Pattern.matches( emailValidator, email );
	}
	
}
