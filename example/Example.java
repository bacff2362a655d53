// The host's part, and no more: saves sample bills into the stand-in of the host platform (stubs/),
// runs each conversion plug-in once, acts once on a forex trade form and on the request note form,
// and prints what came back.
import static kd.bos.servicehelper.BusinessDataServiceHelper.save;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.form.IFormView;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.botp.ConvertServiceHelper;
import kd.tmc.tm.formplugin.convert.BizBill2ExchangeBillConvertPlugin;
import kd.tmc.tm.formplugin.convert.BizBill2PayApplyConvertPlugin;
import kd.tmc.tm.formplugin.convert.BizBill2PayBillConvertPlugin;
import kd.tmc.tm.formplugin.convert.BizBill2RecBillConvertPlugin;
import kd.tmc.tm.formplugin.convert.ForexOption2PaybillConvertPlugin;
import kd.tmc.tm.formplugin.convert.ForexOption2RecbillConvertPlugin;
import kd.tmc.tm.formplugin.convert.RateSwap2RecbillConvertPlugin;
import kd.tmc.tm.formplugin.convert.StructDeposit2PayBillConvertPlugin;

public class Example {

	public static void main(String[] args) throws Exception {
		Date today = new Date();
		// Both currencies use two decimals, and org 10 takes CNY as its base currency, which the
		// exchange bill push needs.
		DynamicObject cny = save("bd_currency", "id", 1L, "number", "CNY", "amtprecision", 2);
		DynamicObject usd = save("bd_currency", "id", 2L, "number", "USD", "amtprecision", 2);
		DynamicObject org = save("bos_org", "id", 10L, "basecurrency", cny);
		// A forward buying USD against CNY, product type 1002; with CNY as the base currency, the
		// exchange bill below comes out as a purchase.
		DynamicObject forward = save("tm_forex_forward", "id", 501L, "org", org, "fxquote", "USD/CNY", "tradedirect", "buy",
				"currency", usd, "sellcurrency", cny, "protecttype", save("tm_producttype", "id", 1002L, "number", "forex_forward"));
		// An audited business bill delivering the forward. Its two push entries, one for paybill
		// and one for recbill, let both of those pushes pick it.
		save("tm_businessbill", "id", 1L, "billno", "BB1", "billstatus", "C", "operate", "bdelivery", "tradebill", forward, "bizdate", today,
				"deliverydate", today, "bizamt1", new BigDecimal("1000"), "bizamt2", new BigDecimal("7120"), "execexrate", new BigDecimal("7.12"),
				"settlecurrency", usd, "settleamount", new BigDecimal("1000"),
				"settlepushentry", List.of(save("settlepushentry", "id", 1L, "e_targetbilltype", "cas_paybill"),
						save("settlepushentry", "id", 2L, "e_targetbilltype", "cas_recbill")));
		// A negative premium goes to the paybill push and a positive one to the recbill push; both
		// options are audited, unsettled and not history.
		save("tm_forex_options", "id", 2L, "billstatus", "C", "isbuysettle", false, "ishis", false, "buysettleamt", new BigDecimal("-50"));
		save("tm_forex_options", "id", 3L, "billstatus", "C", "isbuysettle", false, "ishis", false, "buysettleamt", new BigDecimal("80"));
		// A currency swap with Actual initial principal exchange, as the recbill push requires.
		save("tm_rateswap", "id", 4L, "billstatus", "C", "isbuysettle", false, "ishis", false, "rateswaptype", "currency", "initpriextype", "Actual");
		save("tm_structdeposit", "id", 5L, "billstatus", "C");

		// The tests show that the exchange, pay and receipt pushes from business bills need
		// call_by_settle set to true. The option, swap and deposit pushes below pass null.
		OperateOption bySettle = OperateOption.create();
		bySettle.setVariableValue("call_by_settle", "true");
		DynamicObject exchange = convert(new BizBill2ExchangeBillConvertPlugin(), "tm_businessbill", "cas_exchangebill", bySettle);
		System.out.println("  biztype=" + exchange.get("biztype") + " buy " + exchange.get("buyamount") + " sell " + exchange.get("sellamount")
				+ " rate " + exchange.get("buyingexchangerate") + " gain/loss " + exchange.get("exchangegainorloss"));
		convert(new BizBill2PayBillConvertPlugin(), "tm_businessbill", "cas_paybill", bySettle);
		DynamicObject apply = convert(new BizBill2PayApplyConvertPlugin(), "tm_businessbill", "cas_payapply", bySettle);
		System.out.println("  payeeamount=" + apply.get("payeeamount") + " planpaydate=" + apply.get("planpaydate"));
		convert(new BizBill2RecBillConvertPlugin(), "tm_businessbill", "cas_recbill", bySettle);
		convert(new ForexOption2PaybillConvertPlugin(), "tm_forex_options", "cas_paybill", null);
		convert(new ForexOption2RecbillConvertPlugin(), "tm_forex_options", "cas_recbill", null);
		convert(new RateSwap2RecbillConvertPlugin(), "tm_rateswap", "cas_recbill", null);
		convert(new StructDeposit2PayBillConvertPlugin(), "tm_structdeposit", "cas_paybill", null);

		// Counterparty 30 is a financial institution with party 20, so credit use is allowed and
		// finOrgId becomes 20.
		save("tm_counterparty", "id", 30L, "partytype", "bd_finorginfo", "party", save("bd_finorginfo", "id", 20L));
		save("cfm_creditvariety", "id", 40L);
		save("cfm_creditlimit", "id", 77L, "number", "LIMIT-77");
		IFormView trade = IFormView.open("tm_forex_forward", null);
		// Every credit field is set before the list opens, because a later change of amount, pair
		// or credit type would clear the chosen limit.
		trade.getModel().setValue("iscredituse", true);
		trade.getModel().setValue("creditvariety", 40L);
		trade.getModel().setValue("counterparty", 30L);
		trade.getModel().setValue("org", 10L);
		trade.getModel().setValue("currency", 2L);
		trade.getModel().setValue("amount", new BigDecimal("1000"));
		// Opens the limit list non-modal with the use parameters; closing it with the JSON puts
		// limit 77 into credituse.
		ListShowParameter limits = trade.selectF7("credituse", "showList");
		trade.closeForm(limits, "{\"creditLimitId\":77}");
		System.out.println("tm_forex_forward: credit limit list " + limits.getFormId() + " opened " + limits.getOpenStyle().getShowType()
				+ ", chosen " + ((DynamicObject) trade.getModel().getValue("credituse")).get("number"));

		// A saved request note for forex swaps, product type 1003, which maps to the swapsinfo
		// entry.
		save("tm_reqnote", "id", 900L, "billno", "RN1", "billstatus", "A", "abandoned", false, "applydate", today,
				"producttype", save("tm_producttype", "id", 1003L, "number", "forex_swaps"), "org", org);
		IFormView note = IFormView.open("tm_reqnote", 900L);
		// Runs pushTrade, then answers the first dialog it shows with swaps.
		note.invokeOperation("pushTrade");
		note.closeForm(note.shownForms.get(0), "swaps");
		System.out.println("tm_reqnote: swapsinfo shown " + note.visible.get("swapsinfo") + ", push dialog "
				+ note.shownForms.get(0).getFormId() + ", operations run " + note.operations);
	}

	/**
	 * Pushes through one plug-in and prints how many target bills came out and the pk of the first
	 * bill's first source. If no bill is produced, get(0) throws IndexOutOfBoundsException.
	 */
	private static DynamicObject convert(AbstractConvertPlugIn plugIn, String source, String target, OperateOption option) {
		List<ExtendedDataEntity> bills = ConvertServiceHelper.push(plugIn, source, target, option);
		// ConvertSource holds the source bills behind a target bill, and the cast to a list is
		// unchecked.
		DynamicObject from = ((List<DynamicObject>) bills.get(0).getValue("ConvertSource")).get(0);
		System.out.println(plugIn.getClass().getSimpleName() + ": " + bills.size() + " " + target + " from " + source + " " + from.getPkValue());
		return bills.get(0).getDataEntity();
	}
}
