/*
 * Stores one loaded option line and moves to the next. Options are processed one at a time: each
 * result fills its slot in the lines array, marks the slot ready and selected, then either starts
 * the next index or validates after the last one.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.callback.ResultCallback;
import sjw.core.monkeysphone.util.CommonUtils;

class ActCableDetail$6$3 implements ResultCallback {
	final ActCableDetail$6 owner;
	final int index;
	final int count;
	ActCableDetail$6$3(ActCableDetail$6 parent, int position, int optionCount)
	{
		owner = parent;
		index = position;
		count = optionCount;
	}
	@Override
	public void onResult(PlanDetail2 data) {
		// Overwrites the slot even with null, clearing any earlier line.
		owner.cableDetail.lines[index] = data;

		// A slot counts as selected only when data arrived with a plan code.
		owner.optionGroups.setSelected(index, data != null && !CommonUtils.isEmptyOrNull(data.getTitle()));
		owner.optionGroups.setReady(index, true);

		// With count 3, indexes 0 and 1 start processOption(1 or 2, 3), and index 2 triggers
		// validation.
		if(index == count - 1) {
			owner.validateAndShow();
			return;
		}

		owner.processOption(index+1, count);
	}
}
