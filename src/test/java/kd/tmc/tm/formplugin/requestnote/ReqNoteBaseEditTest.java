/*
 * Drives the request-note edit form ("tm_reqnote") through a form view and checks what the view
 * records: visible panes, date bounds, the lookup filters and forms it is asked to show, tips,
 * confirmations and operations in the order they ran. Before each test, store() rebuilds the store
 * with one swaps note (id 900) and its linked base data. Tests move that note into another state
 * by changing the shared `note` row in place, then reopen the form or call an operation again.
 * They expect each open or operation to read that same stored row back.
 */
package kd.tmc.tm.formplugin.requestnote;

import static kd.bos.servicehelper.BusinessDataServiceHelper.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.DateEdit;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.tbo.common.constant.ParamKeyConst;

class ReqNoteBaseEditTest {
	/**
	 * A fixed instant, so the min-date checks can compare Date values exactly. It is the note's
	 * applydate.
	 */
	private static final Date DAY = new Date(1700000000000L);
	/**
	 * The stored note. Tests set billstatus or abandoned on it directly to reach states the form
	 * itself refuses to enter.
	 */
	private DynamicObject note;

	@BeforeEach
	void store() {
		// Each test starts from an empty store. Ids such as 900 and 801 are reused across tests,
		// so rows left over from an earlier test would change lookup counts and trade checks.
		BusinessDataServiceHelper.clear();
		// Product type 1001 is only stored here. A later setValue("producttype", 1001L) loads it
		// by id.
		save("tm_producttype", "id", 1001L, "number", "forex");
		// The note starts unaudited ("A") and open, with product type forex_swaps (1003), org 10,
		// price rule 60 quoting 6.5 and limit 70. Its two swap rows are the near end pointing at
		// trade 801 and the far end pointing at trade 802.
		note = save("tm_reqnote", "id", 900L, "billno", "RN1", "billstatus", "A", "abandoned", false, "applydate", DAY,
				"producttype", save("tm_producttype", "id", 1003L, "number", "forex_swaps"), "org", save("bos_org", "id", 10L),
				"pricerule", save("tm_pricerule", "id", 60L, "quote", new BigDecimal("6.5")), "limtno", save("tm_reqlimit", "id", 70L),
				"swapsinfo", List.of(save("swapsinfo", "id", 901L, "end", "nearend", "swapsbillid", 801L),
						save("swapsinfo", "id", 902L, "end", "farend", "swapsbillid", 802L)));
	}

	/**
	 * Gives the form the view was most recently asked to show, so it must be called straight after
	 * the action expected to open one.
	 */
	private static FormShowParameter lastShown(IFormView view) {
		return view.shownForms.get(view.shownForms.size() - 1);
	}

	@Test
	void formSetUpWhenBoundAndWhenFieldsChange() throws Exception {
		// A stored swaps note shows the swap entry and hides both the spot entry and the deal pane
		// while unaudited. Opening it sets bizdate's lower bound to applydate and copies the quote
		// from the price rule, without flagging the data as changed.
		IFormView view = IFormView.open("tm_reqnote", 900L);
		assertEquals(true, view.visible.get("swapsinfo"));
		assertEquals(false, view.visible.get("spotinfo"));
		assertEquals(false, view.visible.get("dealinfopane"));
		assertEquals(DAY, ((DateEdit) view.getControl("bizdate")).getMinDate());
		assertEquals(new BigDecimal("6.5"), view.getModel().getValue("quote"));
		assertFalse(view.getModel().getDataChanged());

		// Changing applydate moves bizdate and its lower bound together to the new date.
		Date later = new Date(1800000000000L);
		view.getModel().setValue("applydate", later);
		assertEquals(later, view.getModel().getValue("bizdate"));
		assertEquals(later, ((DateEdit) view.getControl("bizdate")).getMinDate());
		// Switching to the forex product type (1001) shows the spot entry instead of the swap
		// entry.
		view.getModel().setValue("producttype", 1001L);
		assertEquals(true, view.visible.get("spotinfo"));
		assertEquals(false, view.visible.get("swapsinfo"));
		// Clearing the price rule also clears the quote it supplied.
		view.getModel().setValue("pricerule", null);
		assertNull(view.getModel().getValue("quote"));

		// Once audited ("C"), the deal pane shows. A new note (null pk) has no product type, so
		// the swap entry stays hidden.
		note.set("billstatus", "C");
		assertEquals(true, IFormView.open("tm_reqnote", 900L).visible.get("dealinfopane"));
		assertEquals(false, IFormView.open("tm_reqnote", null).visible.get("swapsinfo"));
	}

	@Test
	void limitNumberLookupAndDetail() throws Exception {
		// Without a product type the limit lookup is refused: no list is opened and the first tip
		// asks for the product type.
		IFormView empty = IFormView.open("tm_reqnote", null);
		assertNull(empty.selectF7("limtno", "showList"));
		assertEquals("请先填写producttype。", empty.tips.get(0));

		// Limit 71 matches the note's org (10) and product type. Limit 72 has the same product
		// type but org 11, and limit 70 has neither field set. The list filter therefore keeps
		// only limit 71.
		save("tm_reqlimit", "id", 71L, "org", note.get("org"), "producttype", List.of(save("mulbd", "id", 1L, "fbasedataid", note.get("producttype"))));
		save("tm_reqlimit", "id", 72L, "org", save("bos_org", "id", 11L), "producttype", List.of(save("mulbd", "id", 2L, "fbasedataid", note.get("producttype"))));
		IFormView view = IFormView.open("tm_reqnote", 900L);
		ListShowParameter list = view.selectF7("limtno", "showList");
		List<DynamicObject> limits = BusinessDataServiceHelper.query("tm_reqlimit", list.getListFilterParameter().getQFilters().toArray(new QFilter[0]));
		assertEquals(1, limits.size());
		assertEquals(71L, limits.get(0).getPkValue());
		// Viewing the limit field's detail opens the note's current limit (70), not the one the
		// lookup would offer, in edit status.
		view.viewF7Detail("limtno");
		BaseShowParameter detail = (BaseShowParameter) lastShown(view);
		assertEquals("tm_reqlimit", detail.getFormId());
		assertEquals(70L, detail.getPkId());
		assertEquals(OperationStatus.EDIT, detail.getStatus());
	}

	@Test
	void rowHyperlinkOpensTheTradeReadOnly() throws Exception {
		IFormView view = IFormView.open("tm_reqnote", 900L);
		((EntryGrid) view.getControl("swapsinfo")).clickHyperLink(1);
		// Clicking the hyperlink on row index 1, the far end, opens its trade 802 as a forex swaps
		// bill. It opens read-only in a new main tab.
		BaseShowParameter bill = (BaseShowParameter) lastShown(view);
		assertEquals("tm_forex_swaps", bill.getFormId());
		assertEquals(802L, bill.getPkId());
		assertEquals(OperationStatus.VIEW, bill.getStatus());
		assertEquals(ShowType.MainNewTabPage, bill.getOpenStyle().getShowType());
	}

	@Test
	void priceRuleChosenFromItsDialog() throws Exception {
		IFormView view = IFormView.open("tm_reqnote", 900L);
		// The price-rule button opens the rule dialog, passing the current rule 60. Closing the
		// dialog with rule 61 replaces the rule and refreshes the quote to 7.
		view.clickToolbar("tbmain", "bar_pricerule");
		FormShowParameter dialog = lastShown(view);
		assertEquals("tm_pricerule_temp", dialog.getFormId());
		assertEquals(60L, dialog.getCustomParam("pricerule"));
		view.closeForm(dialog, save("tm_pricerule", "id", 61L, "quote", new BigDecimal("7")));
		assertEquals(61L, ((DynamicObject) view.getModel().getValue("pricerule")).getPkValue());
		assertEquals(new BigDecimal("7"), view.getModel().getValue("quote"));
	}

	@Test
	void saveNeedsBillNumberAndRefreshes() throws Exception {
		IFormView view = IFormView.open("tm_reqnote", null);
		// A new note without a bill number is not saved. It gets a tip at the billno field and a
		// general tip.
		assertFalse(view.invokeOperation("save"));
		assertEquals("billno", view.fieldTips.get(0).getFieldKey());
		assertEquals("请填写申请单号。", view.tips.get(0));
		view.getModel().setValue("billno", "RN2");
		// With a bill number the save goes through, and a refresh runs right after it.
		assertTrue(view.invokeOperation("save"));
		assertEquals(List.of("save", "refresh"), view.operations);
	}

	@Test
	void pushTradeThroughItsDialog() throws Exception {
		IFormView view = IFormView.open("tm_reqnote", 900L);
		// pushTrade does not run by itself: it returns false and opens the push dialog with the
		// note's id. Closing the dialog with "spot" then runs pushtrade followed by refresh.
		assertFalse(view.invokeOperation("pushTrade"));
		FormShowParameter dialog = lastShown(view);
		assertEquals("tm_reqnote_push_dialog", dialog.getFormId());
		assertEquals(900L, dialog.getCustomParam(ParamKeyConst.REQ_NOTE_ID));
		view.closeForm(dialog, "spot");
		assertEquals(List.of("pushtrade", "refresh"), view.operations);

		// Once the note is abandoned, pushtrade is refused even when called directly with an
		// option, and a tip says the note is closed.
		note.set("abandoned", true);
		assertFalse(view.invokeOperation("pushtrade", OperateOption.create()));
		assertEquals("该申请单已关闭，无法下推交易单。", view.tips.get(0));
	}

	@Test
	void abandonOnlyAuditedAndConfirmedWithLiveTrades() throws Exception {
		IFormView view = IFormView.open("tm_reqnote", 900L);
		// An unaudited note cannot be abandoned, and a tip says only audited, unclosed notes can
		// be.
		assertFalse(view.invokeOperation("abandon"));
		assertEquals("只对已审核且未关闭的数据执行关闭操作。", view.tips.get(0));

		// Trade 801 was pushed from swap row 901 and is still at status "B". Abandoning the
		// audited note therefore first asks for one confirmation and returns false. Answering Yes
		// runs abandon and then refresh.
		note.set("billstatus", "C");
		save("tm_forex", "id", 801L, "sourcebillid", 901L, "billstatus", "B");
		assertFalse(view.invokeOperation("abandon"));
		assertEquals(1, view.confirmations.size());
		view.answerConfirm(MessageBoxResult.Yes);
		assertEquals(List.of("abandon", "refresh"), view.operations);
	}

	@Test
	void trackDownListsDownstreamTrades() throws Exception {
		IFormView view = IFormView.open("tm_reqnote", 900L);
		// With no row selected, the first call gives the "select data" tip. With row 1 selected
		// and no trade stored yet, the second call gives "no linked data". These two are the only
		// tips recorded.
		view.invokeOperation("swaptrackdown");
		((EntryGrid) view.getControl("swapsinfo")).selectRows(1);
		view.invokeOperation("swaptrackdown");
		assertEquals(List.of("请选择要执行的数据。", "没有关联数据。"), view.tips);

		// Once a trade sourced from row 901 exists, tracking down opens the swaps list, flagged as
		// opened by a trace query. Its first filter matches exactly that one trade.
		save("tm_forex", "id", 801L, "sourcebillid", 901L, "billstatus", "C");
		view.invokeOperation("swaptrackdown");
		ListShowParameter list = (ListShowParameter) lastShown(view);
		assertEquals("tm_forex_swaps_l", list.getFormId());
		assertEquals("1", list.getCustomParam(ParamKeyConst.OPEN_BY_TRACE_QUERY));
		assertEquals(1, BusinessDataServiceHelper.query("tm_forex", list.getListFilterParameter().getQFilters().get(0)).size());
	}

	@Test
	void negativePostedNumberRefused() throws Exception {
		IFormView view = IFormView.open("tm_reqnote", 900L);
		// A negative posted amount is refused: a tip names the field and the value is not stored.
		// A positive amount of 1 is kept.
		view.postBack("amount", new BigDecimal("-1"));
		assertEquals("amount不能为负数。", view.tips.get(0));
		assertNull(view.getModel().getValue("amount"));
		view.postBack("amount", BigDecimal.ONE);
		assertEquals(BigDecimal.ONE, view.getModel().getValue("amount"));
	}
}
