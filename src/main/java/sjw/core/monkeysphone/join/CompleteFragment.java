/*
 * Final join step that greets the user by the name stored on the host activity, with the name
 * tinted in the main color. Its start button calls finishWithResult on that activity, and validate
 * always passes.
 */
package sjw.core.monkeysphone.join;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sjw.core.monkeysphone.ActJoin;
import sjw.core.monkeysphone.R;

public class CompleteFragment extends JoinStepFragment
{
	
	ActJoin activity;
	
	TextView messageText;
	View startButton;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.frg_join06_complete, null );
		
		// The cast requires the host to be ActJoin. Any other host throws ClassCastException here.
		activity = (ActJoin) getActivity();
		
		messageText = (TextView) view.findViewById( R.id.tv_join_complete_message );
		startButton = view.findViewById( R.id.btn_join_complete_start );
		
		SpannableString tv = new SpannableString( activity.getName() );
		// The span runs from 0 to the name's length, so only the name is tinted and the appended
		// welcome text keeps the default color.
		tv.setSpan( new ForegroundColorSpan( getResources().getColor( R.color.color_main ) ), 0, tv.length(), 0 );
		
		messageText.setText( TextUtils.concat( tv, "님, 예시서비스에 오신 것을 환영합니다!\n아래 버튼을 눌러 지금 바로 시작해 보세요!" ) );
		
		startButton.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				activity.finishWithResult();
			}
		} );
		
		return view;
	}
	
	@Override
	public boolean validate()
	{
		return true;
	}
	
}
