package sjw.core.monkeysphone.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 *    2단계 통신사 선택, 현재 통신사 선택 담당.
 */
public abstract class BaseStepController
{
	// phone extra data
	Bundle phoneData;

	// cable extra data
	Bundle cableData;

	boolean connected;

	// base activity
	protected Activity activity;

	// 인텐트로 전달받은 위치값, 없으면 -1
	int position;

	// 전달받은 폰, 유선 데이터 복사본
	Bundle phoneState = new Bundle();
	Bundle cableState = new Bundle();

	/**
	 * 외부 액티비티 extras
	 * @return
	 */
	public abstract Bundle getPhoneExtras();
	public abstract Bundle getCableExtras();

	/**
	 * 새로 시작할 액티비티 클래스 얻기
	 * @return
	 */
	public abstract Class<?> getNextActivityClass();

	/**
	 * 구조체로 상태 묶어서 저장
	 * @return
	 */
	private Bundle buildStateBundle()
	{
		Bundle B = new Bundle();
		B.putBundle("bPhoneData", phoneData);
		B.putBundle("bCableData", cableData);
		return B;
	}

	public BaseStepController(Activity activity)
	{
		this.activity = activity;
		Intent intent = activity.getIntent();
		position = intent.getIntExtra("bPosition", -1);
	}

	/** 액티비티 새로 띄우기 직전 호출 */
	public void onBeforeNavigate()
	{

	}

	/**
	 * 현재 표시되어있는 화면
	 */
	public abstract Activity getCurrentActivity();

	/**
	 * 통신사 선택 다이얼로그를 띄운다.
	 */
	protected void showTelecomPicker()
	{
		final Activity current = getCurrentActivity();

		TelecomChoiceDialog dialog = new TelecomChoiceDialog(activity);
		// The major section is shown only when the current screen is the cable detail activity.
		dialog.setMajorVisible(current == ActCableDetail.getActivity());
		dialog.setListener(new TelecomChoiceDialog.Listener() {
			@Override
			public void onSelected(DialogInterface item, Carrier curCarrier, Carrier newCarrier) {
				item.dismiss();
				goNext(curCarrier, newCarrier);
			}
		});
		dialog.show();
	}

	public void setPhoneData(Bundle data)
	{
		this.phoneData = data;
		if (phoneData == null)
		{
			// A null bundle clears the copy; otherwise keys are merged in and old keys remain.
			phoneState.clear();
		}
		else
		{
			phoneState.putAll(this.phoneData);
		}
	}

	public void setCableData(Bundle data)
	{
		this.cableData = data;
		if (cableData == null)
		{
			// Same merge rule as for the phone data.
			cableState.clear();
		}
		else
		{
			cableState.putAll(this.cableData);
		}
	}

	/**
	 * 선택된 통신사로 다음 단계 액티비티 start
	 */
	protected void goNext(Carrier firstCarrier, Carrier secondCarrier)
	{
		// 아래 세 값은 읽기만 하고 사용하지 않는다.
		try
		{
			// 유선통신사
			Carrier cableCarrier = (Carrier) activity.getIntent().getBundleExtra("bCableData").getSerializable("telecom");
		} catch (Exception ignored) { }
		try
		{
			// 현재 유선 캐리어
			Carrier currentCableCarrier = (Carrier) cableData.getSerializable("telecom");
		} catch (Exception ignored) { }
		try
		{
			// 현재 폰 캐리어
			Carrier currentPhoneCarrier = (Carrier) phoneData.getSerializable("telecom");
		} catch (Exception ignored) { }

		{
			Intent intent = new Intent(activity, getNextActivityClass());
			intent.putExtra("activity", BaseStepController.class.getName());
			// REORDER_TO_FRONT brings an existing instance forward instead of creating a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			// 선택완료된 폰, 유선 정보
			intent.putExtras(buildStateBundle());

			// 선택된 통신사
			intent.putExtra("telecom", firstCarrier);
			intent.putExtra("subTelecom", secondCarrier);

			// 전달받은 위치값
			intent.putExtra("bPosition", position);

			intent.putExtra("bConnect", connected);

			if (getCurrentActivity() != null)
			{
				// The current screen is finished before the next one starts.
				getCurrentActivity().finish();
			}

			// This hook runs before startActivity so subclasses can act first.
			onBeforeNavigate();
			activity.startActivity(intent);
		}
	}
}
