/*
 * Converts a business bill into a payment application, reusing the settlement-only check and the
 * pay-bill push-entry filter inherited from BizBill2PayBillConvertPlugin. It adds helpers that
 * write the amount into the first row of two entry collections and fill header date, currency and
 * amount.
 */
package kd.tmc.tm.formplugin.convert;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class BizBill2PayApplyConvertPlugin extends BizBill2PayBillConvertPlugin {

    protected void setSource(DynamicObject payBill, DynamicObject bizBill) {
    }

    /**
     * Creates the first payment-info row and the first apply row when missing, then writes the
     * same amount into both, so exactly row 0 carries it.
     */
    protected void addEntry(BigDecimal amount, DynamicObject bizBill, DynamicObject payBill) {
        DynamicObjectCollection pentrys = payBill.getDynamicObjectCollection("cas_payinfo");
        if (pentrys.size() <= 0) {
            pentrys.addNew();
        }

        pentrys.get(0).set("entry_payeeamount", amount);
        DynamicObjectCollection entrys = payBill.getDynamicObjectCollection("cas_payapplyentry");
        if (entrys.size() <= 0) {
            entrys.addNew();
        }

        entrys.get(0).set("e_payeeamount", amount);
    }

    protected void setValue(DynamicObject payBill, DynamicObject currency, Date expectdate, BigDecimal amount) {
        payBill.set("planpaydate", expectdate);
        payBill.set("payeecurrency", currency);
        payBill.set("payeeamount", amount);
    }
}
