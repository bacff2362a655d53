/*
 * Drives the credit limit behaviour of the forex trade forms through opened views. It covers
 * choosing a limit from a list, the use parameters sent to that list, the checks run before the
 * list opens, and how credit fields are enabled, shown and cleared as other fields change. Each
 * test opens a form with IFormView.open, sets values on its model, and reads back the tips, the
 * shown forms and the visible and enable maps.
 */
package kd.tmc.tm.formplugin.forexward;

import static kd.bos.servicehelper.BusinessDataServiceHelper.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class ForexCreditUsePluginTest {

	@BeforeEach
	void store() {
		BusinessDataServiceHelper.clear();
		// Counterparty 30 is a financial institution with party 20, 31 is a customer, and 32 is a
		// financial institution whose party is an unsaved object.
		save("tm_counterparty", "id", 30L, "partytype", "bd_finorginfo", "party", save("bd_finorginfo", "id", 20L));
		save("tm_counterparty", "id", 31L, "partytype", "bd_customer");
		save("tm_counterparty", "id", 32L, "partytype", "bd_finorginfo", "party", new DynamicObject("bd_finorginfo"));
		save("bos_org", "id", 10L);
		save("bd_currency", "id", 2L);
		save("cfm_creditvariety", "id", 40L);
		save("cfm_creditlimit", "id", 77L);
	}

	/**
	 * Sets every field the credit checks need, with the counterparty supplied by the caller; the
	 * amount 1000 becomes maxAmt and bizAmt.
	 */
	private static void fill(IDataModel model, Object counterparty) {
		model.setValue("creditvariety", 40L);
		model.setValue("counterparty", counterparty);
		model.setValue("org", 10L);
		model.setValue("currency", 2L);
		model.setValue("amount", new BigDecimal("1000"));
	}

	/**
	 * Serializes the bean under KEY_F7PARAM field by field, because CreditLimitUseBean has no
	 * getters; the substring checks rely on the fields keeping their declaration order.
	 */
	private static String useBean(ListShowParameter list) throws Exception {
		return new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
				.writeValueAsString(list.getCustomParam("KEY_F7PARAM"));
	}

	/**
	 * Returns the chosen limit's pk, or null when no limit is set.
	 */
	private static Object creditUse(IFormView view) {
		DynamicObject limit = (DynamicObject) view.getModel().getValue("credituse");
		return limit == null ? null : limit.getPkValue();
	}

	@Test
	void creditLimitChosenFromTheList() throws Exception {
		IFormView view = IFormView.open("tm_forex_forward", null);
		// The drop-down lookup is refused with a tip telling the user to open the list.
		assertNull(view.selectF7("credituse", "getLookUpList"));
		assertEquals("请打开列表选择。", view.tips.get(0));

		fill(view.getModel(), 30L);
		// Opening the list first gives the new form an id, and the list opens non-modal.
		ListShowParameter list = view.selectF7("credituse", "showList");
		assertNotNull(view.getModel().getValue("id"));
		assertEquals(ShowType.NonModal, list.getOpenStyle().getShowType());
		String bean = useBean(list);
		// finOrgId 20 is counterparty 30's party and creditTypeId is the creditvariety.
		// creditRatio is 100, and the amount 1000 appears as both maxAmt and bizAmt.
		assertTrue(bean.contains("\"entityName\":\"tm_forex_forward\",\"orgId\":10,\"finOrgId\":20,\"currencyId\":2,\"creditTypeId\":40"), bean);
		assertTrue(bean.contains("\"maxAmt\":1000,\"creditRatio\":100,\"bizAmt\":1000,\"realScale\":null,\"creditLimitId\":null"), bean);

		// The returned JSON picks limit 77, and closing with null leaves the choice as it was.
		view.closeForm(list, "{\"creditLimitId\":77}");
		assertEquals(77L, creditUse(view));
		view.closeForm(list, null);
		assertEquals(77L, creditUse(view));
	}

	@Test
	void swapWithBothLegsUsesTwiceTheAmount() throws Exception {
		IFormView view = IFormView.open("tm_forex_swaps", null);
		fill(view.getModel(), 30L);
		// With both legs ticked the amount counts twice, so 1000 gives maxAmt and bizAmt of 2000,
		// and the limit already chosen, 77, is passed as creditLimitId.
		view.getModel().setValue("nearend", true);
		view.getModel().setValue("farend", true);
		view.getModel().setValue("credituse", 77L);
		String bean = useBean(view.selectF7("credituse", "showList"));
		assertTrue(bean.contains("\"maxAmt\":2000,\"creditRatio\":100,\"bizAmt\":2000,\"realScale\":null,\"creditLimitId\":77"), bean);
	}

	@Test
	void creditParamsCheckedInOrder() throws Exception {
		IFormView view = IFormView.open("tm_forex", null);
		IDataModel model = view.getModel();
		// Each attempt stops at the first missing or bad value, adds one tip and returns null. The
		// expected tips ask in turn for the credit type, counterparty, org and buying currency,
		// then reject customer 31 and counterparty 32, whose institution does not exist.
		assertNull(view.selectF7("credituse", "showList"));
		model.setValue("creditvariety", 40L);
		assertNull(view.selectF7("credituse", "showList"));
		model.setValue("counterparty", 30L);
		assertNull(view.selectF7("credituse", "showList"));
		model.setValue("org", 10L);
		assertNull(view.selectF7("credituse", "showList"));
		model.setValue("currency", 2L);
		model.setValue("counterparty", 31L);
		assertNull(view.selectF7("credituse", "showList"));
		model.setValue("counterparty", 32L);
		assertNull(view.selectF7("credituse", "showList"));
		assertEquals(List.of("请先选择授信类别。", "请先选择交易对手。", "请填写交易信息基本信息组织。", "请填写买入币种。",
				"请选择类型为合作金融机构的交易对手。", "“交易对手”数据有异常：“交易对手”对应的“合作金融机构”不存在，请检查。"), view.tips);
		// None of the failed attempts opened the list form.
		assertTrue(view.shownForms.isEmpty());
	}

	@Test
	void creditSwitchesFollowTheCounterparty() throws Exception {
		IFormView view = IFormView.open("tm_forex_options", null);
		IDataModel model = view.getModel();
		model.setValue("counterparty", 30L);
		model.setValue("iscredituse", true);
		model.setValue("credituse", 77L);
		// A customer counterparty turns credit use off, clears the limit and disables the switch;
		// choosing a financial institution enables the switch again.
		model.setValue("counterparty", 31L);
		assertNull(model.getValue("credituse"));
		assertEquals(false, model.getValue("iscredituse"));
		assertEquals(false, view.enable.get("iscredituse"));
		model.setValue("counterparty", 30L);
		assertEquals(true, view.enable.get("iscredituse"));
		assertEquals(true, view.enable.get("credituse"));

		model.setValue("credituse", 77L);
		// Copying a bill drops the chosen limit and the id.
		view.copy();
		assertNull(model.getValue("credituse"));
		assertNull(model.getValue("id"));

		IFormView swap = IFormView.open("tm_forex_swaps", null);
		swap.getModel().setValue("nearend", true);
		// A copied swap resets nearend and disables both leg switches.
		swap.copy();
		assertEquals(false, swap.getModel().getValue("nearend"));
		assertEquals(false, swap.enable.get("nearend"));
		assertEquals(false, swap.enable.get("farend"));
	}

	@Test
	void creditFieldsShownAndLimitCleared() throws Exception {
		IFormView view = IFormView.open("tm_forex_forward", null);
		IDataModel model = view.getModel();
		// The credit fields stay hidden until iscredituse is on.
		assertEquals(false, view.visible.get("credituse"));
		model.setValue("iscredituse", true);
		assertEquals(true, view.visible.get("cmcounterparty"));
		// Changing the amount or the pair, or clearing the credit type, each clears a chosen
		// limit; the loop refills both fields before each change.
		for (String field : new String[] {"amount", "pair", "creditvariety"}) {
			model.setValue("creditvariety", 40L);
			model.setValue("credituse", 77L);
			model.setValue(field, "creditvariety".equals(field) ? null : "2");
			assertNull(model.getValue("credituse"), field);
		}
		model.setValue("creditvariety", 40L);
		model.setValue("credituse", 77L);
		// Switching to another credit type, 41, clears the limit too.
		model.setValue("creditvariety", save("cfm_creditvariety", "id", 41L));
		assertNull(model.getValue("credituse"), "other credit type");
		model.setValue("credituse", 77L);
		// Turning credit use off clears both credit fields and hides the type.
		model.setValue("iscredituse", false);
		assertNull(model.getValue("creditvariety"));
		assertNull(model.getValue("credituse"));
		assertEquals(false, view.visible.get("creditvariety"));

		IFormView swap = IFormView.open("tm_forex_swaps", null);
		assertEquals(false, swap.visible.get("cm_org"));
		swap.getModel().setValue("credituse", 77L);
		// On a swap, ticking the far leg shows cm_org and clears the chosen limit.
		swap.getModel().setValue("farend", true);
		assertEquals(true, swap.visible.get("cm_org"));
		assertNull(swap.getModel().getValue("credituse"));
	}
}
