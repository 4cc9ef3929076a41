/*
 * Join step that collects a store name, its phone number and up to ten optional extra contact
 * numbers. One shared watcher rebuilds a summary label from the name and the formatted phone
 * whenever either changes. The extra fields are gathered by position from a nested layout. Tapping
 * a field that is not yet focusable makes it editable and reveals the next field and its row.
 * validate stores the name, the phone and the non-empty extra numbers on the host activity.
 */
package sjw.core.monkeysphone.join;

import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sjw.core.monkeysphone.ActJoin;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class InfoFragment extends JoinStepFragment
{
	
	EditText nameField;
	EditText phoneField;
	TextView shortInfoText;
	
	/**
	 * The ten slots are filled by collectPhoneFields, and every slot is used later, so the seller
	 * layout must supply exactly ten EditText children across its rows.
	 */
	EditText[] phoneFields = new EditText[10];

	ActJoin activity;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.frg_join04_info, null );
		activity = (ActJoin) getActivity();

		nameField = (EditText) view.findViewById( R.id.et_join_name );
		phoneField = (EditText) view.findViewById( R.id.et_join_phone );
		shortInfoText = (TextView) view.findViewById( R.id.tv_join_shortinfo_name );
		
		TextWatcher watcher = new TextWatcher()
		{
			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count )
			{
			}
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after )
			{
			}
			@Override
			public void afterTextChanged( Editable s )
			{
				// Both fields share this watcher, so the label is always rebuilt from both current
				// values, not only the one that changed.
				shortInfoText.setText( nameField.getText().toString() + "(" + PhoneNumberUtils.formatNumber( phoneField.getText().toString() ) + ")"  );
			}
		};
		
		nameField.addTextChangedListener( watcher );
		phoneField.addTextChangedListener( watcher );
		
		LinearLayout sellerContainer = (LinearLayout) view.findViewById( R.id.ll_join_seller_container );
		collectPhoneFields( sellerContainer );
		// Only the first extra field is made editable up front; the rest keep the focusability the
		// layout gives them until tapped.
		setFieldEditable( phoneFields[0], true );
		
		for( int i = 0; i < phoneFields.length; i++ )
		{
			// Final copies let each listener capture its own field and index rather than the loop
			// variable.
			final EditText phone = phoneFields[i];
			final int position = i;
			
			// 누른 칸을 입력 가능하게 하고 다음 칸을 보이게 함
			phone.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// A focusable field is already open, so repeated taps do nothing.
					if( !phone.isFocusable() )
					{
						setFieldEditable( phone, true );
						phone.requestFocus();
						
						// This guard stops the last slot, index 9, from reaching past the array.
						if( position < phoneFields.length - 1 )
						{
							// The parent row is shown too, since a visible field inside a hidden
							// row would stay hidden.
							phoneFields[position + 1].setVisibility( View.VISIBLE );
							( (View) phoneFields[position + 1].getParent() ).setVisibility( View.VISIBLE );
						}
					}
				}
			} );
		}
		
		return view;
	}
	
	
	
	
	@Override
	public boolean validate()
	{
		String name = nameField.getText().toString();
		String phone = phoneField.getText().toString();
		
		// Checks run in order, so only the first missing value is reported.
		if( CommonUtils.isEmptyOrNull( name ) )
		{
			ToastHelper.show( activity, "판매점 이름을 입력해 주세요." );
			return false;
		}
		else if( CommonUtils.isEmptyOrNull( phone ) )
		{
			ToastHelper.show( activity, "판매점 연락처를 입력해 주세요" );
			return false;
		}
		else
		{
			activity.setName( name );
			activity.setPhone( phone );
			
			List<String> sellers = new ArrayList<String>();
			
			// Blank fields are skipped, so the array has no gaps and may hold fewer than ten
			// numbers. For example, entries in slots 0 and 3 give a two-element array.
			for( EditText phone2 : phoneFields )
			{
				String phoneNumber = phone2.getText().toString();
				
				if( !CommonUtils.isEmptyOrNull( phoneNumber ) )
				{
					sellers.add( phoneNumber );
				}
			}
			
			activity.setSellers( sellers.toArray( new String[sellers.size()] ) );
			
			return true;
		}
	}
	
	/**
	 * Hint, background and focusability change together. Focusability is what the click handler
	 * reads to decide whether a field is still unopened.
	 */
	private void setFieldEditable( EditText field, boolean editable )
	{
		if( editable )
		{
			field.setHint( "상담사" );
			field.setBackgroundResource( R.drawable.bg_text_big );
		}
		else
		{
			field.setHint( "+추가" );
			field.setBackgroundResource( R.drawable.bg_text_big_on );
		}
		
		field.setFocusable( editable );
		field.setFocusableInTouchMode( editable );
	}
	
	/**
	 * Walks each row and then each child of that row, assigning fields to consecutive slots. For
	 * example, two rows of five fill slots 0 to 4, then 5 to 9. Each top-level child must be a
	 * ViewGroup and each of its children an EditText.
	 */
	private void collectPhoneFields( LinearLayout sellerContainer )
	{
		int phoneIndex = 0;
		
		for( int group = 0; group < sellerContainer.getChildCount(); group++ )
		{
			ViewGroup ll_contact_item = (ViewGroup) sellerContainer.getChildAt( group );
			
			for( int item = 0; item < ll_contact_item.getChildCount(); item++ )
			{
				phoneFields[phoneIndex++] = (EditText) ll_contact_item.getChildAt( item );
			}
		}
	}
	
}
