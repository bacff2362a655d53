/*
 * Checks the bill conversion plug-ins end to end. Each test clears and reseeds the data through
 * save, pushes source bills through one plug-in with ConvertServiceHelper, and then asserts either
 * the fields of the produced bills or which source ids were picked. Business bill pushes are given
 * the call_by_settle option, while option, rate swap and structured deposit pushes pass none. The
 * exchange bill test holds worked figures for the three business types, including rounding to two
 * decimals and the gain or loss in the base currency.
 */
package kd.tmc.tm.formplugin.convert;

import static kd.bos.servicehelper.BusinessDataServiceHelper.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.botp.ConvertServiceHelper;
import kd.tmc.fbp.common.util.TcDateUtils;

class ConvertPluginTest {
	/**
	 * A fixed instant shared by the bills, so that date fields can be compared for equality.
	 */
	private static final Date DAY = new Date(1700000000000L);
	private DynamicObject cny;
	private DynamicObject usd;
	private DynamicObject eur;
	private DynamicObject org;

	/**
	 * Runs before each test: it clears the saved data so ids can be reused, then saves CNY, USD
	 * and EUR with two decimals and org 10 with CNY as its base currency.
	 */
	@BeforeEach
	void store() {
		BusinessDataServiceHelper.clear();
		cny = save("bd_currency", "id", 1L, "number", "CNY", "amtprecision", 2);
		usd = save("bd_currency", "id", 2L, "number", "USD", "amtprecision", 2);
		eur = save("bd_currency", "id", 3L, "number", "EUR", "amtprecision", 2);
		org = save("bos_org", "id", 10L, "basecurrency", cny);
	}

	/**
	 * Marks a push as coming from settlement. Without it, the business bill plug-ins throw, as the
	 * first tests show.
	 */
	private static OperateOption bySettle() {
		OperateOption option = OperateOption.create();
		option.setVariableValue("call_by_settle", "true");
		return option;
	}

	/**
	 * Keeps only the produced bills' data entities, which the tests index in the order of the
	 * saved sources.
	 */
	private static List<DynamicObject> push(AbstractConvertPlugIn plugIn, String src, String tgt, OperateOption option) {
		return ConvertServiceHelper.push(plugIn, src, tgt, option).stream().map(ExtendedDataEntity::getDataEntity).collect(Collectors.toList());
	}

	/**
	 * Returns the pk of the first convert source of each produced bill. Only the selection is
	 * compared, so the target is a fixed name.
	 */
	private static List<Object> sourceIds(AbstractConvertPlugIn plugIn, String src, OperateOption option) {
		return ConvertServiceHelper.push(plugIn, src, "target", option).stream()
				.map(t -> ((List<DynamicObject>) t.getValue("ConvertSource")).get(0).getPkValue()).collect(Collectors.toList());
	}

	/**
	 * Saves a business bill with the fields every case needs, then sets the extras as name and
	 * value pairs. An odd count of extras fails on the missing value, and a name that is not a
	 * String fails the cast.
	 */
	private DynamicObject bizBill(long id, String operate, DynamicObject tradeBill, Object... more) {
		DynamicObject bill = save("tm_businessbill", "id", id, "billno", "BB" + id, "operate", operate, "tradebill", tradeBill, "bizdate", DAY);
		for (int i = 0; i < more.length; i += 2) {
			bill.set((String) more[i], more[i + 1]);
		}
		return bill;
	}

	@Test
	void exchangeBillOnlyThroughSettlement() {
		// Without call_by_settle the push fails before producing anything, with the message that
		// exchange bills come only from settlement.
		KDBizException e = assertThrows(KDBizException.class,
				() -> push(new BizBill2ExchangeBillConvertPlugin(), "tm_businessbill", "cas_exchangebill", OperateOption.create()));
		assertEquals("只能通过结算生成外汇兑换单。", e.getMessage());
	}

	@Test
	void exchangeBillFilledByBaseCurrencyCase() {
		// a bought forward delivered into the base currency, fxquote read from the forward's own entity
		save("tm_forex_forward", "id", 501L, "fxquote", "USD/CNY");
		DynamicObject forward = save("tm_tradebill", "id", 501L, "org", org, "tradedirect", "buy", "currency", usd, "sellcurrency", cny,
				"protecttype", save("tm_producttype", "id", 1002L, "number", "forex_forward"));
		// The forward buys USD against CNY, so the selling side is in the base currency and the
		// bill is a purchase. bizamt1 has three decimals to test rounding.
		bizBill(1L, "bdelivery", forward, "bizamt1", new BigDecimal("100.005"), "bizamt2", new BigDecimal("712.344"), "deliverydate", DAY,
				"basecurrency", cny, "execexrate", new BigDecimal("7.2"), "exratecalmtd", "Rate", "spotrate_dey", new BigDecimal("7.1234"));
		// a rate swap receiving the base currency, whose base currency comes from the trade org
		DynamicObject swap = save("tm_tradebill", "id", 502L, "org", org, "fxquote", "USD/CNY", "currency", usd, "reccurrency", cny,
				"protecttype", save("tm_producttype", "id", 1005L, "number", "rateswap"));
		// This bill has no basecurrency, so CNY has to come from org 10. Receiving CNY against USD
		// makes it a settlement.
		bizBill(2L, "interestpay", swap, "bizamt1", new BigDecimal("50"), "bizamt2", new BigDecimal("360"), "plsettledate", DAY,
				"execexrate", new BigDecimal("7.21"));
		// a sold call option with neither side in the base currency
		DynamicObject option = save("tm_tradebill", "id", 503L, "org", org, "fxquote", "EUR/USD", "tradetype", "call", "tradedirect", "sell",
				"currency", eur, "sellcurrency", usd, "protecttype", save("tm_producttype", "id", 1004L, "number", "forex_options"));
		// The rates to local currency are quoted differently: USD/CNY is direct and CNY/EUR is
		// indirect, as the quotation fields below expect.
		bizBill(3L, "exercise", option, "bizamt1", new BigDecimal("100"), "bizamt2", new BigDecimal("108"), "deliverydate", DAY,
				"basecurrency", cny, "buy_local_exrate", new BigDecimal("7.2"), "buy_local_fq", "USD/CNY",
				"sell_local_exrate", new BigDecimal("0.128"), "sell_local_fq", "CNY/EUR");

		// The three bills come back in source order: purchase, settlement, exchange.
		List<DynamicObject> bills = push(new BizBill2ExchangeBillConvertPlugin(), "tm_businessbill", "cas_exchangebill", bySettle());

		DynamicObject purchase = bills.get(0);
		// bizdate is the day of the push, while the rate date and exchange date follow the
		// delivery date.
		assertEquals(TcDateUtils.getCurrentDate(), purchase.get("bizdate"));
		assertEquals(DAY, purchase.get("exratedate"));
		assertEquals(DAY, purchase.get("exchangedate"));
		assertEquals(usd, purchase.get("buyingcurrency"));
		// 100.005 rounded to USD's two decimals, half going up, gives 100.01, which also fills
		// actualrecamount; 712.344 becomes 712.34.
		assertEquals(new BigDecimal("100.01"), purchase.get("buyamount"));
		assertEquals(new BigDecimal("100.01"), purchase.get("actualrecamount"));
		assertEquals(new BigDecimal("712.34"), purchase.get("sellamount"));
		assertEquals("purchase", purchase.get("biztype"));
		// The rate is spotrate_dey 7.1234, not execexrate 7.2, and 0 marks a direct quotation.
		assertEquals(new BigDecimal("7.1234"), purchase.get("buyingexchangerate"));
		assertEquals("0", purchase.get("quotation"));
		// The local amount comes from the rounded buy: 100.01 × 7.1234 = 712.411234, so 712.41,
		// whereas 100.005 would have given 712.38.
		assertEquals(new BigDecimal("712.41"), purchase.get("buyinglocalamount"));
		// The gain or loss is the selling local amount less the buying one: 712.34 − 712.41 =
		// −0.07.
		assertEquals(new BigDecimal("-0.07"), purchase.get("exchangegainorloss"));
		assertEquals("BB1", purchase.get("sourcebillnumber"));
		assertEquals(1L, purchase.get("sourcebillid"));
		assertEquals("tm_businessbill", purchase.get("sourcebilltype"));

		DynamicObject settlement = bills.get(1);
		assertEquals(cny, settlement.get("buyingcurrency"));
		// The CNY received, bizamt2 360, is scaled to two decimals.
		assertEquals(new BigDecimal("360.00"), settlement.get("buyamount"));
		assertEquals("settlement", settlement.get("biztype"));
		assertEquals(new BigDecimal("7.21"), settlement.get("sellingexchangerate"));
		assertEquals("0", settlement.get("salequotation"));
		// 50 USD × 7.21 = 360.50, and 360.50 − 360.00 gives the gain of 0.50.
		assertEquals(new BigDecimal("360.50"), settlement.get("sellinglocalamount"));
		assertEquals(new BigDecimal("0.50"), settlement.get("exchangegainorloss"));

		// A sold call delivers the option currency, so EUR is sold and USD bought; with neither
		// side in CNY, it is a plain exchange.
		DynamicObject exchange = bills.get(2);
		assertEquals(usd, exchange.get("buyingcurrency"));
		assertEquals(eur, exchange.get("sellingcurrency"));
		assertEquals("exchange", exchange.get("biztype"));
		assertEquals("0", exchange.get("quotation"));
		assertEquals("1", exchange.get("salequotation"));
		// A direct quote multiplies, 108 USD × 7.2 = 777.60, and an indirect quote divides, 100
		// EUR ÷ 0.128 = 781.25. The gain is 781.25 − 777.60 = 3.65.
		assertEquals(new BigDecimal("777.60"), exchange.get("buyinglocalamount"));
		assertEquals(new BigDecimal("781.25"), exchange.get("sellinglocalamount"));
		assertEquals(new BigDecimal("3.65"), exchange.get("exchangegainorloss"));
	}

	@Test
	void exchangeBillNeedsOrgBaseCurrency() {
		// Org 11 has no base currency and the bill carries none, so the push fails with the
		// message asking for the org's base currency.
		DynamicObject trade = save("tm_tradebill", "id", 504L, "org", save("bos_org", "id", 11L), "fxquote", "USD/CNY", "currency", usd,
				"reccurrency", cny, "protecttype", save("tm_producttype", "id", 1005L, "number", "rateswap"));
		bizBill(4L, "capitalpay", trade, "bizamt1", BigDecimal.ONE, "bizamt2", BigDecimal.ONE);
		KDBizException e = assertThrows(KDBizException.class,
				() -> push(new BizBill2ExchangeBillConvertPlugin(), "tm_businessbill", "cas_exchangebill", bySettle()));
		assertEquals("请设置当前交易主体的核算组织本位币。", e.getMessage());
	}

	@Test
	void payAndRecBillsOnlyThroughSettlement() {
		// Both plug-ins refuse an option without the flag and a null option alike.
		assertEquals("只能通过结算生成付款单。", assertThrows(KDBizException.class,
				() -> push(new BizBill2PayBillConvertPlugin(), "tm_businessbill", "cas_paybill", OperateOption.create())).getMessage());
		assertEquals("只能通过结算生成收款单。", assertThrows(KDBizException.class,
				() -> push(new BizBill2RecBillConvertPlugin(), "tm_businessbill", "cas_recbill", null)).getMessage());
	}

	@Test
	void payAndRecBillsTakeTheirPushEntries() {
		DynamicObject toPay = save("settlepushentry", "id", 1L, "e_targetbilltype", "cas_paybill");
		DynamicObject toRec = save("settlepushentry", "id", 2L, "e_targetbilltype", "cas_recbill");
		// Bills 1 and 3 share the paybill entry and bill 2 holds the recbill entry; the bills also
		// differ in status.
		save("tm_businessbill", "id", 1L, "billstatus", "C", "settlepushentry", Collections.singletonList(toPay));
		save("tm_businessbill", "id", 2L, "billstatus", "A", "settlepushentry", Collections.singletonList(toRec));
		save("tm_businessbill", "id", 3L, "billstatus", "A", "settlepushentry", Collections.singletonList(toPay));
		// The paybill push takes only bill 1 and the recbill push only bill 2, even though bill 3
		// also lists the paybill entry.
		assertEquals(List.of(1L), sourceIds(new BizBill2PayBillConvertPlugin(), "tm_businessbill", bySettle()));
		assertEquals(List.of(2L), sourceIds(new BizBill2RecBillConvertPlugin(), "tm_businessbill", bySettle()));
	}

	@Test
	void payApplyFilledFromBusinessBill() {
		// The apply takes its plan date, currency and amount from the business bill's bizdate,
		// settlecurrency and settleamount.
		save("tm_businessbill", "id", 1L, "billstatus", "C", "settlecurrency", usd, "bizdate", DAY, "settleamount", new BigDecimal("88.5"),
				"settlepushentry", Collections.singletonList(save("settlepushentry", "id", 1L, "e_targetbilltype", "cas_paybill")));
		DynamicObject apply = push(new BizBill2PayApplyConvertPlugin(), "tm_businessbill", "cas_payapply", bySettle()).get(0);
		assertEquals(DAY, apply.get("planpaydate"));
		assertEquals(usd, apply.get("payeecurrency"));
		assertEquals(new BigDecimal("88.5"), apply.get("payeeamount"));
		// The same 88.5 is expected on the first row of both entries, with a scale of one, since
		// BigDecimal equality compares scale.
		assertEquals(new BigDecimal("88.5"), apply.getDynamicObjectCollection("cas_payinfo").get(0).get("entry_payeeamount"));
		assertEquals(new BigDecimal("88.5"), apply.getDynamicObjectCollection("cas_payapplyentry").get(0).get("e_payeeamount"));
	}

	@Test
	void optionPremiumsBySign() {
		// Only audited options that are neither settled nor history qualify. A negative
		// buysettleamt goes to a paybill and a positive one to a recbill; bill 3 is already
		// settled and bill 4 is history.
		save("tm_forex_options", "id", 1L, "billstatus", "C", "isbuysettle", false, "ishis", false, "buysettleamt", new BigDecimal("-10"));
		save("tm_forex_options", "id", 2L, "billstatus", "C", "isbuysettle", false, "ishis", false, "buysettleamt", new BigDecimal("10"));
		save("tm_forex_options", "id", 3L, "billstatus", "C", "isbuysettle", true, "ishis", false, "buysettleamt", new BigDecimal("-10"));
		save("tm_forex_options", "id", 4L, "billstatus", "C", "isbuysettle", false, "ishis", true, "buysettleamt", new BigDecimal("10"));
		assertEquals(List.of(1L), sourceIds(new ForexOption2PaybillConvertPlugin(), "tm_forex_options", null));
		assertEquals(List.of(2L), sourceIds(new ForexOption2RecbillConvertPlugin(), "tm_forex_options", null));
	}

	@Test
	void conditionDescriptionWhenNoBillQualifies() {
		// The only option is submitted, not audited, so the push throws a message listing the
		// conditions: audited status, premium not yet settled and a settle amount below zero.
		save("tm_forex_options", "id", 3L, "billstatus", "B", "isbuysettle", false, "ishis", false, "buysettleamt", new BigDecimal("-10"));
		KDBizException e = assertThrows(KDBizException.class, () -> sourceIds(new ForexOption2PaybillConvertPlugin(), "tm_forex_options", null));
		assertEquals("外汇期权单据需符合如下条件才能进行期权费结算生成付款单：“单据状态”为“已审核”，“期权费结算”为“否”且“结算金额”小于0。", e.getMessage());
	}

	@Test
	void rateSwapsWithActualInitialPrincipal() {
		// Only a currency swap whose initial principal exchange is Actual is pushed; a swap with
		// None, or a rate swap, is skipped.
		save("tm_rateswap", "id", 1L, "billstatus", "C", "isbuysettle", false, "ishis", false, "rateswaptype", "currency", "initpriextype", "Actual");
		save("tm_rateswap", "id", 2L, "billstatus", "C", "isbuysettle", false, "ishis", false, "rateswaptype", "currency", "initpriextype", "None");
		save("tm_rateswap", "id", 3L, "billstatus", "C", "isbuysettle", false, "ishis", false, "rateswaptype", "rate", "initpriextype", "Actual");
		assertEquals(List.of(1L), sourceIds(new RateSwap2RecbillConvertPlugin(), "tm_rateswap", null));
	}

	@Test
	void structuredDepositsAuditedOnly() {
		// The audited deposit 1 is pushed and the submitted deposit 2 is not.
		save("tm_structdeposit", "id", 1L, "billstatus", "C");
		save("tm_structdeposit", "id", 2L, "billstatus", "B");
		assertEquals(List.of(1L), sourceIds(new StructDeposit2PayBillConvertPlugin(), "tm_structdeposit", null));
	}
}
