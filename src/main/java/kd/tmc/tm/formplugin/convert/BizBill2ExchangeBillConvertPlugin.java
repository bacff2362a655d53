/*
 * Builds a foreign-exchange bill from a settled trade business bill during bill conversion.
 * beforeGetSourceData rejects any conversion not started by settlement. afterFieldMapping then
 * reloads each target's source business bill with the fields in getSelector and passes it to
 * setValue. setValue picks the buy and sell side, rounds the amounts, and classifies the bill
 * against the base currency to choose rates and quotation directions. setLocAmt then converts both
 * sides to local amounts, and the gain or loss is taken from them.
 */
package kd.tmc.tm.formplugin.convert;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.entity.botp.plugin.args.AfterFieldMappingEventArgs;
import kd.bos.entity.botp.plugin.args.BeforeGetSourceDataEventArgs;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.tmc.fbp.common.enums.OptionsTradeTypeEnum;
import kd.tmc.fbp.common.enums.ProductTypeEnum;
import kd.tmc.fbp.common.enums.TradeDirectionEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.common.util.TcDateUtils;
import kd.tmc.tm.common.enums.BizOperateEnum;
import kd.tmc.tm.common.enums.ExRateCalMethodEnum;
import kd.tmc.tm.common.enums.ExRateTypeEnum;
import kd.tmc.tm.common.enums.ExchangeBillTypeEnum;
import kd.tmc.tm.common.enums.ForexSwapsTypeEnum;

import org.apache.commons.lang.StringUtils;

/**
 * 交易业务单 -> 外汇兑换单
 */
public class BizBill2ExchangeBillConvertPlugin extends AbstractConvertPlugIn {

    /**
     * Field list used to reload the business bill in afterFieldMapping; setValue reads bizBill
     * fields from this list, so a new bizBill field read there should be added here too.
     */
    private List<String> getSelector(){
        List<String> selector = new ArrayList<>(20);
        selector.add("id");
        selector.add("billno");
        selector.add("settleamount");
        selector.add("settlecurrency");
        selector.add("operate");
        selector.add("cashflow");
        selector.add("tradebill");
        selector.add("isrollsettle");
        selector.add("cfpayamount");

        selector.add("bizamt1");
        selector.add("bizamt2");
        selector.add("deliverydate");
        selector.add("plcurrency");
        selector.add("plamt");

        selector.add("plsettledate");
        selector.add("protecttype");
        selector.add("paycurrency");
        selector.add("cashflow_pay");
        selector.add("cashflow_rec");

        selector.add("basecurrency");
        selector.add("execexrate");
        selector.add("sell_local_fq");
        selector.add("buy_local_fq");
        selector.add("buy_local_exrate");

        selector.add("sell_local_exrate");
        selector.add("voucher_pl");
        selector.add("fq");
        selector.add("bizdate");
        selector.add("exratecalmtd");
        selector.add("spotrate_dey");
        return selector;
    }

    /**
     * Runs before source data is fetched and aborts the conversion with a business exception
     * unless the conversion options carry the "call_by_settle" variable, so only the settlement
     * flow can produce this bill.
     */
    @Override
    public void beforeGetSourceData(BeforeGetSourceDataEventArgs e) {
        // 来自交易业务处理
        if (!EmptyUtil.isNoEmpty(this.getOption()) || !this.getOption().containsVariable("call_by_settle")) {
            throw new KDBizException(ResManager.loadKDString("只能通过结算生成外汇兑换单。", "BizBillEdit_4", "tmc-tm-formplugin"));
        }
    }

    /**
     * For every target bill of the target main entity, reloads the source business bill by id,
     * then fills the target through setValue before calling the setSource hook, so an override of
     * setSource sees the already computed fields.
     */
    public void afterFieldMapping(AfterFieldMappingEventArgs e) {
        String descEntity = this.getTgtMainType().getName();
        ExtendedDataEntity[] targetExtDataEntitySet = e.getTargetExtDataEntitySet().FindByEntityKey(descEntity);
        for (ExtendedDataEntity dataEntity : targetExtDataEntitySet) {
            DynamicObject exchangeBill = dataEntity.getDataEntity();
            List<DynamicObject> srcRows = (List<DynamicObject>)dataEntity.getValue("ConvertSource");
            // Only the first source row's id is used, so each target bill is built from exactly
            // one business bill even if several rows were merged into it.
            Object srcId = e.getFldProperties().get("id").getValue(srcRows.get(0));
            DynamicObject bizBill = TmcDataServiceHelper.loadSingle(srcId, this.getSrcMainType().getName(), StringUtils.join(getSelector(), ","));
            this.setValue(exchangeBill, bizBill);
            this.setSource(exchangeBill, bizBill);
        }
    }

    /**
     * Empty hook run after setValue for each target; subclasses may override it to copy extra
     * source data.
     */
    protected void setSource(DynamicObject exchangeBill, DynamicObject bizBill) {
    }

    private void setValue(DynamicObject exchangeBill, DynamicObject bizBill) {
        String operate = bizBill.getString("operate");
        // Enum valueOf throws if operate is null or not a BizOperateEnum name, so an unknown
        // operation stops the conversion.
        BizOperateEnum bizOp = BizOperateEnum.valueOf(operate);
        DynamicObject tradeBill = bizBill.getDynamicObject("tradebill");

        // Only delivery, expiry, interest, capital and exercise operations fill the bill; any
        // other operation leaves it with the field-mapped values only.
        switch(bizOp) {
            case bdelivery:
            case bdelivery_n:
            case bdelivery_f:
            case expiredey:
            case expiredey_f:
            case expiredey_n:
            case interestpay:
            case capitalpay:
            case exercise:
                setValue(exchangeBill, bizBill, tradeBill);
                break;
        }

    }

    /**
     * Fills dates, currencies, amounts, rates, quotation directions, local amounts and source
     * references in that order; later steps read the values the earlier steps wrote into
     * exchangeBill.
     */
    private void setValue(DynamicObject exchangeBill, DynamicObject bizBill, DynamicObject tradeBill) {
        exchangeBill.set("bizdate", TcDateUtils.getCurrentDate());
        exchangeBill.set("exratedate", bizBill.get("bizdate"));

        DynamicObject protectType = tradeBill.getDynamicObject("protecttype");
        String fxquote = tradeBill.getString("fxquote");
        if (EmptyUtil.isEmpty(fxquote)) {
            // When the trade bill carries no fxquote, it is queried from the product's own entity;
            // the result later decides the quotation direction of the non-base side.
            fxquote = this.getFxquote(tradeBill, fxquote);
        }

        String protectId = protectType.getString("id");
        String op = bizBill.getString("operate");
        BigDecimal buyAmount;
        BigDecimal sellAmount;
        DynamicObject buyCurrency;
        DynamicObject sellCurrency;
        // For swaps the buy side is always bizamt2 in the receive currency and the sell side
        // bizamt1 in the trade currency, with the exchange date taken from plsettledate.
        if (ProductTypeEnum.SWAP.getId().equals(protectId)) {
            buyAmount = bizBill.getBigDecimal("bizamt2");
            sellAmount = bizBill.getBigDecimal("bizamt1");
            buyCurrency = tradeBill.getDynamicObject("reccurrency");
            sellCurrency = tradeBill.getDynamicObject("currency");
            exchangeBill.set("exchangedate", bizBill.get("plsettledate"));
        } else {
            boolean flag = true;
            String tradeType = tradeBill.getString("tradetype");
            String dir = tradeBill.getString("tradedirect");
            if (ProductTypeEnum.FOREXOPTION.getId().equals(protectId)) {
                // For options, a sold call or a bought put reverses the sides, so the bill buys
                // bizamt2 in sellcurrency and sells bizamt1 in currency.
                if ((OptionsTradeTypeEnum.call.getValue().equals(tradeType) && TradeDirectionEnum.sell.getValue().equals(dir)) || (OptionsTradeTypeEnum.put.getValue().equals(tradeType) && TradeDirectionEnum.buy.getValue().equals(dir))) {
                    flag = false;
                }
            } else if ((op.indexOf("_f") < 0 && "sell".equals(dir)) || (op.indexOf("_f") > 0 && "buy".equals(dir))) {
                flag = false;
            }

            if (flag) {
                buyAmount = bizBill.getBigDecimal("bizamt1");
                sellAmount = bizBill.getBigDecimal("bizamt2");
                buyCurrency = tradeBill.getDynamicObject("currency");
                sellCurrency = tradeBill.getDynamicObject("sellcurrency");
            } else {
                buyAmount = bizBill.getBigDecimal("bizamt2");
                sellAmount = bizBill.getBigDecimal("bizamt1");
                buyCurrency = tradeBill.getDynamicObject("sellcurrency");
                sellCurrency = tradeBill.getDynamicObject("currency");
            }

            exchangeBill.set("exchangedate", bizBill.get("deliverydate"));
        }

        int buyAmtPrecision = buyCurrency.getInt("amtprecision");
        // Amounts are rounded half-up to each currency's own precision; e.g. 1234.565 with
        // precision 2 becomes 1234.57.
        buyAmount = buyAmount.setScale(buyAmtPrecision, BigDecimal.ROUND_HALF_UP);
        int sellAmtPrecision = sellCurrency.getInt("amtprecision");
        sellAmount = sellAmount.setScale(sellAmtPrecision, BigDecimal.ROUND_HALF_UP);
        exchangeBill.set("buyingcurrency", buyCurrency);
        exchangeBill.set("sellingcurrency", sellCurrency);
        exchangeBill.set("buyamount", buyAmount);
        exchangeBill.set("actualrecamount", buyAmount);
        exchangeBill.set("sellamount", sellAmount);

        DynamicObject baseCurrency = bizBill.getDynamicObject("basecurrency");
        if (null == baseCurrency) {
            // Without a base currency on the business bill, the base currency of the trade
            // organisation's accounting info is used, and a missing one aborts with a message
            // asking to set it.
            Map<String, Long> result = BaseDataServiceHelper.getBaseAccountingInfo(tradeBill.getDynamicObject("org").getLong("id"));
            Long baseCurrencyId = result.get("baseCurrencyID");
            if (EmptyUtil.isEmpty(baseCurrencyId)) {
                throw new KDBizException(ResManager.loadKDString("请设置当前交易主体的核算组织本位币。", "BizBillEdit_2", "tmc-tm-formplugin"));
            }

            baseCurrency = TmcDataServiceHelper.loadSingleFromCache(baseCurrencyId, "bd_currency");
        }

        // Three cases by base currency: neither side is base gives a plain exchange bill with both
        // local rates from the business bill; the buy side base gives a settlement bill with
        // buying rate 1; otherwise the sell side is base and the bill is a payment type with
        // selling rate 1. If both sides are base, the buy-side branch wins.
        if (baseCurrency.getLong("id") != buyCurrency.getLong("id") && baseCurrency.getLong("id") != sellCurrency.getLong("id")) {
            exchangeBill.set("biztype", ExchangeBillTypeEnum.EXCHANGEBILL.getValue());
            exchangeBill.set("buyingexchangerate", bizBill.get("buy_local_exrate"));
            exchangeBill.set("sellingexchangerate", bizBill.get("sell_local_exrate"));
            String buyCurrencyNumber = buyCurrency.getString("number");
            // Direct quotation when the buy currency number equals the part before "/" in
            // buy_local_fq; e.g. "USD/CNY" with buy currency USD gives direct, otherwise indirect.
            if (buyCurrencyNumber.equals(bizBill.getString("buy_local_fq").split("/")[0])) {
                exchangeBill.set("quotation", ExRateTypeEnum.direct.getValue());
            } else {
                exchangeBill.set("quotation", ExRateTypeEnum.indirect.getValue());
            }

            String sellCurrencyNumber = sellCurrency.getString("number");
            if (sellCurrencyNumber.equals(bizBill.getString("sell_local_fq").split("/")[0])) {
                exchangeBill.set("salequotation", ExRateTypeEnum.direct.getValue());
            } else {
                exchangeBill.set("salequotation", ExRateTypeEnum.indirect.getValue());
            }
        } else if (baseCurrency.getLong("id") == buyCurrency.getLong("id")) {
            exchangeBill.set("biztype", ExchangeBillTypeEnum.EXCHANGESETTLEMENTBILL.getValue());
            exchangeBill.set("buyingexchangerate", BigDecimal.ONE);
            // Selling rate choice: swaps of spot-to-spot or spot-to-forward type at expiredey_n
            // use the trade spot rate, spot-to-spot swaps at expiredey_f use the forward rate,
            // forex spot at expiredey uses the spot rate, and everything else uses the business
            // bill's execution rate.
            if (ProductTypeEnum.FOREXSWAPS.getId().equals(protectId) && (ForexSwapsTypeEnum.SPOTTOSPOT.getValue().equals(tradeBill.getString("swaptype")) || ForexSwapsTypeEnum.SPOTTOFWD.getValue().equals(tradeBill.getString("swaptype"))) && BizOperateEnum.expiredey_n.getValue().equals(op)) {
                exchangeBill.set("sellingexchangerate", tradeBill.get("spotrate"));
            } else if (ProductTypeEnum.FOREXSWAPS.getId().equals(protectId) && ForexSwapsTypeEnum.SPOTTOSPOT.getValue().equals(tradeBill.getString("swaptype")) && BizOperateEnum.expiredey_f.getValue().equals(op)) {
                exchangeBill.set("sellingexchangerate", tradeBill.get("forwrate"));
            } else if (ProductTypeEnum.FOREXSPOT.getId().equals(protectId) && BizOperateEnum.expiredey.getValue().equals(op)) {
                exchangeBill.set("sellingexchangerate", tradeBill.get("spotrate"));
            } else {
                exchangeBill.set("sellingexchangerate", bizBill.get("execexrate"));
            }

            exchangeBill.set("quotation", ExRateTypeEnum.direct.getValue());
            String sellCurrencyNumber = sellCurrency.getString("number");
            // The foreign sell side is quoted direct only when its currency number leads the
            // fxquote pair.
            if (sellCurrencyNumber.equals(fxquote.split("/")[0])) {
                exchangeBill.set("salequotation", ExRateTypeEnum.direct.getValue());
            } else {
                exchangeBill.set("salequotation", ExRateTypeEnum.indirect.getValue());
            }
        } else {
            exchangeBill.set("biztype", ExchangeBillTypeEnum.EXCHANGPAYEBILL.getValue());
            exchangeBill.set("sellingexchangerate", BigDecimal.ONE);
            if (ProductTypeEnum.FOREXSWAPS.getId().equals(protectId) && (ForexSwapsTypeEnum.SPOTTOSPOT.getValue().equals(tradeBill.getString("swaptype")) || ForexSwapsTypeEnum.SPOTTOFWD.getValue().equals(tradeBill.getString("swaptype"))) && BizOperateEnum.expiredey_n.getValue().equals(op)) {
                exchangeBill.set("buyingexchangerate", tradeBill.get("spotrate"));
            } else if (ProductTypeEnum.FOREXSWAPS.getId().equals(protectId) && ForexSwapsTypeEnum.SPOTTOSPOT.getValue().equals(tradeBill.getString("swaptype")) && BizOperateEnum.expiredey_f.getValue().equals(op)) {
                exchangeBill.set("buyingexchangerate", tradeBill.get("forwrate"));
            } else if (ProductTypeEnum.FOREXSPOT.getId().equals(protectId) && BizOperateEnum.expiredey.getValue().equals(op)) {
                exchangeBill.set("buyingexchangerate", tradeBill.get("spotrate"));
            } else if ((!ProductTypeEnum.FOREXFORWARD.getId().equals(protectId) || !BizOperateEnum.bdelivery.getValue().equals(op)) && (!ProductTypeEnum.FOREXSWAPS.getId().equals(protectId) || (!BizOperateEnum.bdelivery_n.getValue().equals(op) && !BizOperateEnum.bdelivery_f.getValue().equals(op))) || !ExRateCalMethodEnum.Rate.getValue().equals(bizBill.get("exratecalmtd"))) {
                exchangeBill.set("buyingexchangerate", bizBill.get("execexrate"));
            } else {
                exchangeBill.set("buyingexchangerate", bizBill.get("spotrate_dey"));
            }

            exchangeBill.set("salequotation", ExRateTypeEnum.direct.getValue());
            String buyCurrencyNumber = buyCurrency.getString("number");
            if (buyCurrencyNumber.equals(fxquote.split("/")[0])) {
                exchangeBill.set("quotation", ExRateTypeEnum.direct.getValue());
            } else {
                exchangeBill.set("quotation", ExRateTypeEnum.indirect.getValue());
            }
        }

        // Both sides go through the same conversion, each with its own quotation, amount, local
        // amount and rate field names, and both use the base currency's precision.
        this.setLocAmt(exchangeBill, baseCurrency, "quotation", "buyamount", "buyinglocalamount", "buyingexchangerate");
        this.setLocAmt(exchangeBill, baseCurrency, "salequotation", "sellamount", "sellinglocalamount", "sellingexchangerate");
        BigDecimal sellinglocalamount = exchangeBill.getBigDecimal("sellinglocalamount");
        BigDecimal buyinglocalamount = exchangeBill.getBigDecimal("buyinglocalamount");
        // Gain or loss is selling local minus buying local; e.g. 712.50 minus 712.34 gives 0.16.
        exchangeBill.set("exchangegainorloss", sellinglocalamount.subtract(buyinglocalamount));
        exchangeBill.set("sourcebillnumber", bizBill.get("billno"));
        exchangeBill.set("sourcebillid", bizBill.get("id"));
        exchangeBill.set("sourcebilltype", "tm_businessbill");
    }

    /**
     * Maps the product type number to its entity and reads fxquote for the same id there; the
     * passed-in value is returned unchanged when the product type, the enum mapping or the row is
     * missing.
     */
    private String getFxquote(DynamicObject tradeBill, String fxquote) {
        long id = tradeBill.getLong("id");
        QFilter qFilter = new QFilter("id", "=", id);
        DynamicObject productType = tradeBill.getDynamicObject("protecttype");
        if (productType != null) {
            ProductTypeEnum productTypeEnum = ProductTypeEnum.getEnumByValue(productType.getString("number"));
            if (productTypeEnum != null) {
                String entity = productTypeEnum.getEntity();
                DynamicObject tradeBillDb = QueryServiceHelper.queryOne(entity, "fxquote", qFilter.toArray());
                if (tradeBillDb != null) {
                    fxquote = tradeBillDb.getString("fxquote");
                }
            }
        }

        return fxquote;
    }

    private void setLocAmt(DynamicObject tarBill, DynamicObject baseCurrency, String quotationName, String amtName, String locAmtName, String exchangeRateName) {
        String quotation = tarBill.getString(quotationName);
        BigDecimal amt = tarBill.getBigDecimal(amtName);
        BigDecimal rate = tarBill.getBigDecimal(exchangeRateName);
        // A direct quotation multiplies the amount by the rate, rounded half-up to base precision;
        // e.g. 100.00 at 7.1234 gives 712.34. Any other quotation divides instead, 712.34 / 7.1234
        // giving 100.00, and an empty rate leaves the local amount unwritten.
        if (ExRateTypeEnum.direct.getValue().equals(quotation)) {
            tarBill.set(locAmtName, amt.multiply(rate).setScale(baseCurrency.getInt("amtprecision"), RoundingMode.HALF_UP));
        } else if (!EmptyUtil.isEmpty(rate)) {
            tarBill.set(locAmtName, amt.divide(rate, baseCurrency.getInt("amtprecision"), RoundingMode.HALF_UP));
        }

    }
}
