/*
 * Join step that shows the terms of use and the personal-information policy, both fetched by a
 * TermsRequest when the view is created. Two checkboxes must both be checked for validate to pass.
 * Checkbox visibility comes from a flag that setTermsVisible sets. That flag is read only in
 * onCreateView, so it must be set before the view is built.
 */
package sjw.core.monkeysphone.join;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.TermsRequest;
import sjw.core.monkeysphone.util.ToastHelper;

public class TermsFragment extends JoinStepFragment
{
	
	TextView termsText;
	TextView personalInfoText;
	CheckBox termsCheckBox;
	CheckBox personalCheckBox;

	Activity activity;
	
	/**
	 * Defaults to showing the checkboxes; later changes take effect only on the next onCreateView.
	 */
	boolean termsVisible = true;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View v = inflater.inflate( R.layout.frg_join01_term, null );
		
		activity = getActivity();
		termsText = (TextView) v.findViewById( R.id.tv_join_term_terms );
		personalInfoText = (TextView) v.findViewById( R.id.tv_join_term_personal );
		termsCheckBox = (CheckBox) v.findViewById( R.id.cb_join_term_terms );
		personalCheckBox = (CheckBox) v.findViewById( R.id.cb_join_term_personal );
		
		// Hiding the boxes does not change validate, which still reads their checked state.
		termsCheckBox.setVisibility( termsVisible ? View.VISIBLE : View.GONE );
		personalCheckBox.setVisibility( termsVisible ? View.VISIBLE : View.GONE );
		
		CompoundButton.OnCheckedChangeListener onCheckChanged = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged( CompoundButton checkbox, boolean checked )
			{
				// Mirrors the checked state into the selected state, so styling based on selection
				// follows the check.
				checkbox.setSelected( checked );
			}
		};
		
		termsCheckBox.setOnCheckedChangeListener( onCheckChanged );
		personalCheckBox.setOnCheckedChangeListener( onCheckChanged );

		
		new TermsRequest( activity )
		{
			@Override
			public void onResponse( int statusCode, Response response )
			{
				// Only a result code of "Y" fills the texts, with item 0 going to the terms and
				// item 1 to the policy. Any other code leaves both texts unchanged. The response
				// must hold at least two items.
				if( response.getResultCode().equals( "Y" ) )
				{
					termsText.setText( response.getItems().get( 0 ).toString() );
					personalInfoText.setText( response.getItems().get( 1 ).toString() );
				}
			}
		}.execute( true, true );
		
		return v;
	}
	
	@Override
	public boolean validate()
	{
		// Terms are checked first, so their toast is the one shown when both boxes are unchecked.
		if( !termsCheckBox.isChecked() )
		{
			ToastHelper.show( activity, "이용약관에 동의해 주세요" );
			
			return false;
		}
		else if( !personalCheckBox.isChecked() )
		{
			ToastHelper.show( activity, "개인정보취급방침에 동의해 주세요" );
			
			return false;
		}
		
		return true;
	}
	
	public void setTermsVisible( boolean visible )
	{
		this.termsVisible = visible;
	}
	
}
