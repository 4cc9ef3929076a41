/*
 * Computes six benefit amounts once, in the constructor, by branching on the carrier and, for
 * Hello and SOne, on the home carrier. Inputs come from the PlanDetail2 (SMS count, extra,
 * alternate fee, period, count, tier) and the passed fee, and both fees are first raised by a
 * tenth. A field that a branch leaves unassigned stays 0, so a carrier with no branch, such as
 * SKB, gives all zeros. The getters clamp negatives to 0, and getSumFor combines two of them by
 * period.
 */
package sjw.core.monkeysphone.telecom;

import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PlanDetail2;

public class PlanBenefits {

    int dataAmount;
    int voiceAmount;
    int smsAmount;
    int totalValue;
    int addOnValue;
    int bonusValue;

    public PlanBenefits(Carrier carrier, Carrier homeCarrier, PlanDetail2 plan, int planFee, boolean chargeVat) {
        int data;
        int smsCount = plan.getSmsCountIfEnabled(true);
        // sum drives data and voice in most branches; the Hello-with-KT and SOne branches use
        // smsCount alone.
        int sum = smsCount + plan.getExtra();
        int planFeeF = plan.pickExtra(true, chargeVat);
        int period = plan.getPeriod();
        // Integer division adds a tenth rounded down: 33000 becomes 36300 and 33005 becomes 36305.
        planFee += planFee / 10;
        planFeeF += planFeeF / 10;
        if (carrier == Carrier.SKT) {
            // This reduces to two thirds of sum for data and one third for voice, so sum 18000
            // gives 12000 and 6000; smsAmount is 8 and totalValue 6 times planFeeF.
            data = (int) (sum - sum/18.0 * 6);
            dataAmount = data;
            voiceAmount = (int) (sum - sum/18.0 * 12);
            smsAmount = (int) (planFeeF * 12 * (12.0/18));
            totalValue = (int) ((planFeeF * 18) * (6.0/18));
        } else if (carrier == Carrier.KT) {
            // Period 0 uses 365, which makes dataAmount 0 and voiceAmount negative; any other
            // period uses 730, giving 365/550 and 185/550 of sum, e.g. sum 11000 yields 7300 and
            // 3700.
            int data_mon = period == 0 ? 365 : 730;
            dataAmount = (int) (sum * ((double)(data_mon - 365) / (data_mon - 180)));
            voiceAmount = (int) (sum * ((double)(data_mon - 545) / (data_mon - 180)));
            smsAmount = (int) (planFeeF * 12 * (12.0/18.0));
            totalValue = (int) ((planFeeF * 18) * (6.0/18.0));
        } else if (carrier == Carrier.LG) {
            int data_mon = period == 0 ? 365 : 730;
            dataAmount = (int) (sum * ((double)(data_mon - 365) / (data_mon - 180)));
            // Only the 549 and the fee terms differ from KT: with 730, voice is 181/550 of sum;
            // smsAmount is 9 and totalValue 9.8 times planFeeF.
            voiceAmount = (int) (sum * ((double)(data_mon - 549) / (data_mon - 180)));
            smsAmount = (int) (planFeeF * 6 * 1.5);

            totalValue = (int) (planFeeF * 6 + planFeeF * 0.5 * 6 + planFeeF * 0.3 * 4 - planFeeF * 0.2 * 2);
        } else if (carrier == Carrier.Telink) {
            // 50%
            dataAmount = (int) (sum * 0.5);
            // 25%
            voiceAmount = (int) (sum * 0.25);
            // Only periods 12 and 24 set these two values: 12 gives 6 × planFee for both, and 24
            // gives 9.6 and about 10.70 × planFee. Any other period leaves them 0.
            if (period == 12) {
                addOnValue = (int) (planFee * 3
                        + planFee * 0.5 * 6
                );
                bonusValue = addOnValue;
            } else if (period == 24){
                addOnValue = (int) (planFee * 0.8 * 12);
                bonusValue = (int) (planFee * 0.5944 * 18);
            }

            smsAmount = (int) (planFeeF * 0.8 * 12);
            totalValue = (int) (planFeeF * 0.5944 * 18);
        } else if (carrier == Carrier.MMobile) {
            dataAmount = (int) (sum * 0.5);
            // 25%
            voiceAmount = (int) (sum * 0.25);

            // Skipped when the raised planFee is not positive. Period 12 gives 0.282 × 6 = 1.692 ×
            // count for both values; period 24 gives 2.7072 × count and a bonus of 0.282 × 10.4 ×
            // count.
            if (planFee > 0) {
                if (period == 12) {
                    addOnValue = (int) (plan.getCount() * 0.282 * 3
                            + plan.getCount() * 0.282 * 0.5 * 6
                    );
                    bonusValue = addOnValue;
                } else if (period == 24){
                    addOnValue = (int) (plan.getCount() * 0.282 * 6
                            + plan.getCount() * 0.282 * 0.6 * 6
                    );
                    bonusValue = (int) (addOnValue
                            + plan.getCount() * 0.282 * 0.3 * 4
                            - plan.getCount() * 0.282 * 0.2 * 2
                    );
                }
            }

            smsAmount = (int) (planFeeF * 9.6);
            totalValue = (int) (planFeeF * 10.399999999999999);
        } else if (carrier == Carrier.UMobi) {
            // totalValue below starts from the already truncated smsAmount (9 × planFeeF) and adds
            // 0.8 × planFeeF.
            dataAmount = (int) (sum * 0.6636363636363637);
            // 32.9%
            voiceAmount = (int) (sum * 0.3290909090909091);
            smsAmount = (int) (planFeeF * 6 * 1.5);
            totalValue = (int) (smsAmount + planFeeF * 4 * 0.3 - planFeeF * 2 * 0.2);
        } else if (carrier == Carrier.Hello) {
            if (homeCarrier == Carrier.SKT) {
                // Integer division happens before scaling: sum 24050 gives 1002, so dataAmount is
                // 12024 and voiceAmount 6012.
                data = (sum) / 24;
                dataAmount = data * 12;
                voiceAmount = data * 6;

                // Period 12 gives 6 × planFee for both values; period 24 gives addOnValue 9.6 and
                // bonusValue 10.7 × planFee.
                if (period == 12) {
                    addOnValue = (int) (planFee * 3
                                    + planFee * 6 * 0.5
                    );
                    bonusValue = addOnValue;
                } else if (period == 24) {
                    addOnValue = (int) (planFee * 6 + planFee * 6 * 0.6);
                    bonusValue = (int) (addOnValue
                                    + planFee * 4 * 0.35
                                    - planFee * 2 * 0.15
                    );
                }

                smsAmount = 0;
                totalValue = 0;
            } else if (homeCarrier == Carrier.KT) {
                // PHONE3G tiers get 10.8 × planFee and a bonus of 11.0 × planFee, and other tiers
                // get 9.6 and 10.4; this runs for any planFee and any period.
                if (plan.getTier().equals(DeviceType.PHONE3G)) {
                    addOnValue = (int) (planFee * 6 + planFee * 0.8 * 6);
                    bonusValue = (int) (addOnValue
                            + planFee * 0.2 * 4
                            - planFee * 0.3 * 2
                    );
                } else {
                    addOnValue = (int) (planFee * 6 + planFee * 6 * 0.6);
                    bonusValue = (int) (addOnValue
                            + planFee * 4 * 0.3
                            - planFee * 2 * 0.2
                    );
                }

                // Uses smsCount rather than sum, again divided by 24 before scaling.
                data = (smsCount) / 24;
                dataAmount = data * 12;
                voiceAmount = data * 6;

                smsAmount = (int) (planFeeF * 6 + planFeeF * 6 * 0.6);
                totalValue = (int) (smsAmount + planFeeF * 4 * 0.3 - planFeeF * 2 * 0.2);
            }
        } else if (carrier == Carrier.SOne) {
            // count drives addOnValue and bonusValue: home SKT uses 0.277, giving 9.6 and 10.7 ×
            // 0.277 × count, and home KT uses 0.282, giving 9.6 and 10.4 ×. Any other home carrier
            // leaves every field 0.
            int subject = plan.getCount();
            if (homeCarrier == Carrier.SKT) {
                if (planFee > 0) {
                    addOnValue = (int) (subject * 0.277 * 6
                            + subject * 0.277 * 0.6 * 6
                    );
                    bonusValue = (int) (addOnValue
                            + subject * 0.277 * 0.35 * 4
                            - subject * 0.277 * 0.15 * 2
                    );
                }

                dataAmount = (int) (smsCount * 0.5);
                voiceAmount = (int) (smsCount * 0.24794520547945206);

                smsAmount = (int) (planFeeF * 6 + planFeeF * 6 * 0.6);
                totalValue = (int) (smsAmount + planFeeF * 4 * 0.35 - planFeeF * 2 * 0.15);
            } else if (homeCarrier == Carrier.KT) {
                if (planFee > 0) {
                    addOnValue = (int) (subject * 0.282 * 6
                            + subject * 0.282 * 0.6 * 6
                    );
                    bonusValue = (int) (addOnValue
                            + subject * 0.282 * 0.3 * 4
                            - subject * 0.282 * 0.2 * 2
                    );
                }

                // This branch sets no smsAmount or totalValue, so those getters return 0.
                dataAmount = (int) (smsCount * 0.5);
                voiceAmount = (int) (smsCount * 0.24794520547945206);
            }
        }
    }

    /**
     * Each getter clamps a negative stored value to 0, such as the KT and LG voice amounts for
     * period 0.
     */
    public int getDataAmount() {
        return dataAmount < 0 ? 0 : dataAmount;
    }

    public int getVoiceAmount() {
        return voiceAmount < 0 ? 0 : voiceAmount;
    }

    public int getSmsAmount() {
        return smsAmount < 0 ? 0 : smsAmount;
    }

    public int getTotalValue() {
        return totalValue < 0 ? 0 : totalValue;
    }

    public int getAddOnValue() {
        return addOnValue < 0 ? 0 : addOnValue;
    }

    public int getBonusValue() {
        return bonusValue < 0 ? 0 : bonusValue;
    }

    /**
     * primary gives data plus add-on for period 12 and voice plus bonus otherwise; non-primary
     * gives sms plus add-on for 12 and total plus bonus otherwise. Any period other than 12 takes
     * the second pair.
     */
    public int getSumFor(boolean primary, int period) {
        if (primary) {
            return period == 12 ? getDataAmount()+getAddOnValue() : getVoiceAmount()+getBonusValue();
        } else {
            return period == 12 ? getSmsAmount()+getAddOnValue() : getTotalValue()+getBonusValue();
        }
    }
}
