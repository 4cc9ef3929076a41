/*
 * Checks that Plan, PhonePriceModel and DataPlan come back unchanged after being written to and
 * read from a Parcel, run under Robolectric at SDK 35. A shared helper writes each object,
 * rewinds, rebuilds it through its creator and asserts the read consumed exactly what was written.
 * The test then compares the fields, joined with "|", against the expected text.
 */
package sjw.core.monkeysphone.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sjw.core.monkeysphone.telecom.Carrier;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ParcelRoundTripTest {

    /**
     * The byte check catches a writer and reader that disagree on field count, even when the
     * compared fields happen to match.
     */
    private static <T> T roundTrip(Parcelable p, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        // Without rewinding, the creator would start reading at the end of the written data.
        parcel.setDataPosition(0);
        T out = creator.createFromParcel(parcel);
        assertEquals("bytes left unread", parcel.dataSize(), parcel.dataPosition());
        // Recycling happens only when the assertion passes.
        parcel.recycle();
        return out;
    }

    @Test
    public void screensGetBackWhatTheyHandOn() {
        Plan plan = new Plan();
        plan.setPlanCode("P1");
        plan.setCarrier(Carrier.KT);
        plan.setDisplayName("기가인터넷");
        plan.setCategory(ServiceType.NET);
        // This plan is reused below as the DataPlan's primary option, so its code "P1" is checked
        // again there.
        Plan p = roundTrip(plan, Plan.CREATOR);
        assertEquals("P1|KT|기가인터넷|NET", p.getPlanCode() + "|" + p.getCarrier() + "|" + p.getDisplayName() + "|" + p.getCategory());

        PhonePriceModel model = new PhonePriceModel();
        model.setCarrier(Carrier.LG);
        model.setTitle("LTE69");
        model.setCount(69000);
        model.setBaseAmount(65000);
        model.setDataLimit(30);
        model.setPlan("참 쉬운 가족 결합");
        model.setDiscountMode(SupportType.CHOICE25);
        PhonePriceModel m = roundTrip(model, PhonePriceModel.CREATOR);
        assertEquals("LG|LTE69|69000|65000|30|참 쉬운 가족 결합|CHOICE25", m.getCarrier() + "|" + m.getTitle() + "|" + m.getCount() + "|"
                + m.getBaseAmount() + "|" + m.getDataLimit() + "|" + m.getPlan() + "|" + m.getDiscountMode());

        PlanDetail2 line = new PlanDetail2();
        line.setTitle("L1");
        line.setSubtitle("5G 슬림");
        line.setCount(55000);
        // Slots one to four are null, so DataPlan's parcel code must write and read null entries
        // without failing or shifting later fields.
        DataPlan dataPlan = new DataPlan(true, Carrier.SKT, "NEW 온가족플랜", new int[]{24, 0, 0, 0, 0},
                new PlanDetail2[]{line, null, null, null, null}, plan, new Plan());
        // Slot 0 gets a quantity of 7500, which the final assertion expects back after the round
        // trip.
        dataPlan.setQuantity(0, 7500, true);
        DataPlan d = roundTrip(dataPlan, DataPlan.CREATOR);
        assertEquals("NEW 온가족플랜|L1|5G 슬림|P1", d.getTitle() + "|" + d.getItemDetails()[0].getTitle() + "|"
                + d.getItemDetails()[0].getSubtitle() + "|" + d.getPrimaryOption().getPlanCode());
        // and so does each line's discount
        assertEquals(7500, d.getQuantities()[0]);
    }
}
