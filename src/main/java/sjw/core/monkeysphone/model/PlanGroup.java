/*
 * Pairs a PlanSummary with its list of price plans. The carrier getters read the two range ends of
 * the summary, and setProduct copies a new summary into the existing object instead of replacing
 * the reference.
 */
package sjw.core.monkeysphone.model;

import java.util.ArrayList;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

public class PlanGroup {

    PlanSummary product;
    ArrayList<PricePlan> plans;

    public PlanGroup(PlanSummary product, ArrayList<PricePlan> plans) {
        this.product = product;
        this.plans = plans;
    }

    public Carrier getCarrier() {
        return product.getFromRange();
    }

    /**
     * Copying into the held object means anything else that references the same summary also sees
     * the new values.
     */
    public void setProduct(PlanSummary newProduct) {
        product.copyFrom(newProduct);
    }

    public Carrier getOwnerCarrier() {
        return product.getToRange();
    }

    /**
     * Returns "" when the label is null or empty, and the NullPointerException catch also yields
     * "" when product is null.
     */
    public String getDescription() {
        try{
            if(CommonUtils.isEmptyOrNull(product.getLabel())){
                return "";
            }else{
                return product.toDisplayString();
            }
        }catch(NullPointerException e){

        }
        return "";
    }

    public ArrayList<PricePlan> getPlans() {
        return plans;
    }
}
