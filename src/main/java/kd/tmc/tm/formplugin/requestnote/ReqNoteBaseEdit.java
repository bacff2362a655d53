/*
 * Drives a request-note bill form on top of RequestNoteEdit: a limit-number lookup, links to
 * related bills, price-rule selection and guards on operations. registerListener wires the limtno
 * lookup, the tbmain toolbar and each entry grid's hyperlinks, and the callbacks open forms and
 * write results back to the model. pushTrade and abandon run in two passes. The first pass is
 * cancelled and shows a dialog or a confirmation. Its callback then re-invokes the operation with
 * an option variable (REQ_NOTE_PUSH_PARAM or confirmed) that lets the second pass through.
 * Successful state-changing operations refresh the bill, and the track-down operations open
 * filtered trade lists.
 */
package kd.tmc.tm.formplugin.requestnote;

import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FieldTip;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.BeforeFieldPostBackEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.field.events.BeforeF7ViewDetailEvent;
import kd.bos.form.fieldtip.DeleteRule;
import kd.bos.form.operate.EntityOperate;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.TcBillStatusEnum;
import kd.tmc.fbp.common.helper.TmcViewInputHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.tbo.common.constant.ParamKeyConst;
import kd.tmc.tm.common.enums.CombReqNoteEnum;
import kd.tmc.tm.common.enums.ReqNoteEnum;
import kd.tmc.tm.common.helper.ReqNoteHelper;

/**
 * 外汇申请单基类
 *
 */
public class ReqNoteBaseEdit extends RequestNoteEdit implements BeforeF7SelectListener, HyperLinkClickListener {
	
	/**
	 * Toolbar item key that opens the price-rule dialog.
	 */
	private static final String BTN_PRICERULE = "bar_pricerule";
	private static final String PRICERULE = "pricerule";
	/**
	 * Close-callback action id for the price-rule dialog; it holds the same string as the
	 * PRICERULE field key, and closedCallBack matches on it.
	 */
	private static final String CLOSE_CALL_PRICERULE = "pricerule";
	private static final String BILLNO = "billno";
	private static final String APPLYDATE = "applydate";
	
	private static final String OP_SAVE = "save";
	private static final String OP_SUBMIT = "submit";
	private static final String OP_UPDATE = "update";
	private static final String OP_CANCELABANDON = "cancelabandon";
	private static final String OP_ABANDON = "abandon";
	private static final String OP_AUDIT = "audit";
	private static final String OP_PUSH_TRADE = "pushTrade";
	/**
	 * Option variable set by confirmCallBack so that the second abandon pass skips the
	 * confirmation.
	 */
	private static final String CONFIRMED = "confirmed";

	
	@Override
	public void registerListener(EventObject e){
		super.registerListener(e);
		// 额度单号控件
		BasedataEdit limitNo = this.getView().getControl("limtno");
		// 注册 F7 监听事件
		limitNo.addBeforeF7SelectListener(this);
		
		// 注册菜单点击事件监听
		this.addItemClickListeners("tbmain");
		
		// Viewing the selected limit opens its record instead of the default detail view; see
		// beforeF7ViewDetail.
		limitNo.addBeforeF7ViewDetailListener(this::beforeF7ViewDetail);
		// Every entry grid named by ReqNoteEnum gets the hyperlink listener, so rows in each
		// product's entry can open their related bill.
		for (ReqNoteEnum value : ReqNoteEnum.values()) {
			EntryGrid entryGrid=this.getControl(value.getEntry());
			entryGrid.addHyperClickListener(this);
		}
	}

	/**
	 * 查看上下游单据
	 * @param event
	 */
	@Override
	public void hyperLinkClick(HyperLinkClickEvent event) {
		int rowIndex = event.getRowIndex();
		EntryGrid source =(EntryGrid)event.getSource();
		String entryKey = source.getEntryKey();
		// Maps the clicked grid's entry key to a related bill type; a grid with no mapping is
		// ignored.
		CombReqNoteEnum combReqNote = CombReqNoteEnum.getByEntryName(entryKey);
		if(EmptyUtil.isEmpty(combReqNote)){return;}
		BillShowParameter param=new BillShowParameter();
		param.setFormId(combReqNote.getBillType());
		// The bill id field stored on the clicked row is the primary key of the bill, which opens
		// read-only in a new main tab.
		param.setPkId(this.getModel().getValue(combReqNote.getBillIdName(),rowIndex));
		param.setStatus(OperationStatus.VIEW);

		param.getOpenStyle().setShowType(ShowType.MainNewTabPage);
		this.getView().showForm(param);
	}


	private void beforeF7ViewDetail(BeforeF7ViewDetailEvent event){
		Object pkId = event.getPkId();
		BasedataEdit source = (BasedataEdit)event.getSource();
		String key = source.getKey();
		// Only the limtno field is intercepted: the default detail view is cancelled and
		// tm_reqlimit opens in edit status in a new tab.
		if("limtno".equals(key)){
			event.setCancel(true);
			BillShowParameter billShowParameter = new BillShowParameter();
			billShowParameter.setFormId("tm_reqlimit");
			billShowParameter.setPkId(pkId);
			billShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
			billShowParameter.setStatus(OperationStatus.EDIT);
			getView().showForm(billShowParameter);
		}
	}

	/**
	 * 自定义菜单点击事件
	 */
	@Override
	public void itemClick(ItemClickEvent evt) {
		super.itemClick(evt);
		// Opens tm_pricerule_temp modally; when a price rule is already chosen its id is passed as
		// a custom parameter, and closedCallBack writes the returned rule back.
		if (BTN_PRICERULE.equalsIgnoreCase(evt.getItemKey())) {
			CloseCallBack closeCallBack = new CloseCallBack(this, CLOSE_CALL_PRICERULE);
			BaseShowParameter param = new BaseShowParameter();
			param.getOpenStyle().setShowType(ShowType.Modal);
			param.setHasRight(true);
			
			param.setFormId("tm_pricerule_temp");
			
			DynamicObject pricerule = (DynamicObject) this.getModel().getValue(PRICERULE);
			if(EmptyUtil.isNoEmpty(pricerule)){
				param.setCustomParam(PRICERULE, pricerule.getLong("id"));
			}
			param.setBillStatus(BillOperationStatus.ADDNEW);
			param.setCloseCallBack(closeCallBack);
			this.getView().showForm(param);
		}
	}
	
	/**
	 * 追踪下游
	 * @param entryEntity
	 * @param formId
	 */
	private void trackDown(String entryEntity,String formId) {
		// Collects the primary keys of the selected rows in the given entry, then lists downstream
		// trades whose sourcebillid is among them.
		EntryGrid entryGrid = this.getControl(entryEntity);
		int[] indexArr = entryGrid.getSelectRows();
		// With no rows selected, a tip is shown and nothing is opened.
		if(EmptyUtil.isEmpty(indexArr)||indexArr.length==0) {
			this.getView().showTipNotification(ResManager.loadKDString("请选择要执行的数据。", "ReqNoteBaseEdit_4", "tmc-tm-formplugin", new Object[0]));
			return;
		}
		Set<Object> rowIds=new HashSet<>(2);
		for (int i : indexArr) {
			rowIds.add(this.getModel().getEntryEntity(entryEntity).get(i).getPkValue());
			//掉期远端ID
			if("swapsinfo".equals(entryEntity)&& "farend".equals(this.getModel().getValue("end", i))) {
				rowIds.add(this.getModel().getEntryEntity(entryEntity).get(i-1).getPkValue());
			}
		}
		QFilter qFilter=new QFilter("sourcebillid", "in",rowIds);
		// Existence is checked in tm_forex; on a match, the list form named by formId opens with
		// the same filter and the trace-query flag, otherwise a no-data tip is shown.
		if(QueryServiceHelper.exists("tm_forex", qFilter.toArray())){
			ListShowParameter parameter=ShowFormHelper.createShowListForm(formId, true, 0,false);
			parameter.getListFilterParameter().getQFilters().add(qFilter);
			parameter.setCustomParam(ParamKeyConst.OPEN_BY_TRACE_QUERY, "1");
			this.getView().showForm(parameter);
		}else 
			this.getView().showTipNotification(ResManager.loadKDString("没有关联数据。", "ReqNoteBaseEdit_3", "tmc-tm-formplugin", new Object[0]));
	}

	/**
	 * 处理计价规则回填和下推外汇交易单弹窗的回调
	 */
	@Override
	public void closedCallBack(ClosedCallBackEvent event) {
		super.closedCallBack(event);
		// The price-rule dialog returns a DynamicObject; only a non-empty one overwrites the
		// pricerule field, so closing without a choice keeps the old value.
		if(CLOSE_CALL_PRICERULE.equals(event.getActionId())){
			DynamicObject pricerule = (DynamicObject)event.getReturnData();
			if(EmptyUtil.isNoEmpty(pricerule)){
				this.getModel().setValue(PRICERULE, pricerule.getLong("id"));
			}
		}
		// The push dialog returns a String; re-invoking pushtrade with it as REQ_NOTE_PUSH_PARAM
		// lets beforeDoOperation pass the operation instead of reopening the dialog.
		if("tm_reqnote_push_dialog".equals(event.getActionId())&&event.getReturnData() instanceof String){
			OperateOption operateOption = OperateOption.create();
			operateOption.setVariableValue(ParamKeyConst.REQ_NOTE_PUSH_PARAM, (String) event.getReturnData());
			getView().invokeOperation("pushtrade" ,operateOption);
		}
	}

	@Override
	public void beforeDoOperation(BeforeDoOperationEventArgs args) {
		super.beforeDoOperation(args);
		
		FormOperate formOperate = (FormOperate) args.getSource();
		
		// 保存前段不允许单据编号为空
		if(OP_SAVE.equals(formOperate.getOperateKey())){
			// An empty bill number gets an error tip that clears once billno changes, plus a 1500
			// ms notice, and the save is cancelled.
			if(EmptyUtil.isEmpty(this.getModel().getValue(BILLNO))){
                FieldTip tip = new FieldTip();
                tip.setFieldKey(BILLNO);
                tip.setLevel(FieldTip.FieldTipsLevel.Error);
                tip.setTip(ResManager.loadKDString("值不能为空", "ReqNoteBaseEdit_1", "tmc-tm-formplugin", new Object[0]));
                DeleteRule  deleteRule = new DeleteRule() ;
                deleteRule.setFields(Collections.singletonList(BILLNO));
                tip.setDeleteRule(deleteRule);
                this.getView().showFieldTip(tip);
                this.getView().showTipNotification(ResManager.loadKDString("请填写申请单号。", "ReqNoteBaseEdit_2", "tmc-tm-formplugin", new Object[0]), 1500);
                args.setCancel(true);
			}
		}
		
		// The abandoned state is read from the database, not from the form, using the form's own
		// entity name and current id.
		if (OP_PUSH_TRADE.equalsIgnoreCase(formOperate.getOperateKey())) {
			// 申请单为关闭状态不允许生成下游外汇交易单
			boolean isAbandon = QueryServiceHelper.exists(this.getModel().getDataEntity().getDataEntityType().getName(),
					new QFilter("id","=",this.getModel().getValue("id")).and("abandoned", "=", true).toArray());
			if(isAbandon){
				this.getView().showTipNotification(ResManager.loadKDString("该申请单已关闭，无法下推交易单。", "ReqNotePushTradeValidator_1", "tmc-tm-business", new Object[0]));
				args.setCancel(true);
			}else{
				EntityOperate operation = (EntityOperate)args.getSource();
				// First pass: without the push parameter the operation is cancelled and the push
				// dialog opens modally for this note's id; its close callback supplies the
				// parameter.
				if(!operation.getOption().containsVariable(ParamKeyConst.REQ_NOTE_PUSH_PARAM)){
					args.setCancel(true);
					FormShowParameter showParameter = new FormShowParameter();
					showParameter.setCustomParam(ParamKeyConst.REQ_NOTE_ID, this.getModel().getDataEntity().getPkValue());
					showParameter.setFormId("tm_reqnote_push_dialog");
					showParameter.getOpenStyle().setShowType(ShowType.Modal);
					showParameter.setStatus(OperationStatus.ADDNEW);
					CloseCallBack closeCallBack = new CloseCallBack(this, "tm_reqnote_push_dialog");
					showParameter.setCloseCallBack(closeCallBack);
					getView().showForm(showParameter);
				}
			}
		}
		
		if(OP_ABANDON.equals(formOperate.getOperateKey())){
			// Abandon is refused when the stored note is already abandoned or still in save or
			// submit status; when no record is found, this check is skipped.
			DynamicObject obj = QueryServiceHelper.queryOne("tm_reqnote","abandoned,billstatus",
					new QFilter[]{new QFilter("id", "=", this.getModel().getValue("id"))});
			if (obj != null && (obj.getBoolean("abandoned") || TcBillStatusEnum.SAVE.getValue().equals(obj.get("billstatus"))
					|| TcBillStatusEnum.SUBMIT.getValue().equals(obj.get("billstatus")))) {
				args.setCancel(true);
				this.getView().showTipNotification(
						ResManager.loadKDString("只对已审核且未关闭的数据执行关闭操作。", "ReqNoteBaseEdit_6", "tmc-tm-formplugin", new Object[0]));
				return;
			}
			
			//申请单关闭校验提示信息
			DynamicObject productType = (DynamicObject) this.getModel().getValue("producttype");
			// producttype decides which entry holds the trade rows, and their ids are matched
			// against sourcebillid in tm_forex.
			String productTypeId = productType.getString("id");
			String entryEntityProp = ReqNoteHelper.entryEntityProp(productTypeId);
			Set<Object> rowIds=this.getModel().getEntryEntity(entryEntityProp).stream()
					.map(e->e.get("id")).collect(Collectors.toSet());
			// If downstream trades are submitted or audited and no confirmed flag is present, the
			// operation is cancelled and an OK/Cancel confirmation with callback id abandon is
			// shown.
			if(!formOperate.getOption().containsVariable(CONFIRMED) && QueryServiceHelper.exists("tm_forex", new QFilter("sourcebillid","in",rowIds)
					.and("billstatus","in",new Object[] {BillStatusEnum.SUBMIT.getValue(),BillStatusEnum.AUDIT.getValue()}).toArray())){
				args.setCancel(true);
				ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(OP_ABANDON, this);
				this.getView().showConfirm(
	                    ResManager.loadKDString("该申请单下游存在已提交/已审核但未交易确认的交易单，申请单关闭后关联交易单据无法执行交易确认，请问是否继续关闭？", "ReqNoteBaseEdit_5", "tmc-tm-formplugin", new Object[0]),
	                    	MessageBoxOptions.OKCancel, ConfirmTypes.Default, confirmCallBacks);
				
			}
			
		}
	}
	
	@Override
	public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
		super.confirmCallBack(messageBoxClosedEvent);
		// A Yes result on the abandon confirmation re-runs abandon with confirmed set, so
		// beforeDoOperation skips the prompt on the second pass.
		if (OP_ABANDON.equals(messageBoxClosedEvent.getCallBackId()) && messageBoxClosedEvent.getResult() == MessageBoxResult.Yes) {
			OperateOption option = OperateOption.create(); // 创建一个操作参数
	        option.setVariableValue(CONFIRMED, "true"); // 设置自定义标识，防止回调后二次弹窗
	        getView().invokeOperation(OP_ABANDON, option);
		}
	}

	@Override
	public void afterDoOperation(AfterDoOperationEventArgs args) {
		super.afterDoOperation(args);
		String operateKey = args.getOperateKey();
		
		//以下操作成功后刷新单据数据，以提供多次操作
		if ((OP_PUSH_TRADE.equalsIgnoreCase(operateKey) || OP_SAVE.equals(operateKey) || OP_SUBMIT.equals(operateKey) 
				||OP_UPDATE.equals(operateKey) || OP_ABANDON.equals(operateKey) || OP_CANCELABANDON.equals(operateKey)
				||OP_AUDIT.equals(operateKey))
				&&	args.getOperationResult() != null
				&& args.getOperationResult().isSuccess()) {
			// Reached only for a non-null, successful result of one of the listed operations; the
			// refresh reloads the bill so that later operations see its stored state.
			this.getView().invokeOperation("refresh");//刷新
        }
		// Each track-down operation, once successful, lists downstream trades for its own entry
		// and list form: spot, forward, swap or option.
		if("spottrackdown".equals(operateKey)&&args.getOperationResult()!=null&&args.getOperationResult().isSuccess()) {
			trackDown("spotinfo","tm_forex_l");
		}
		if("fwdtrackdown".equals(operateKey)&&args.getOperationResult()!=null&&args.getOperationResult().isSuccess()) {
			trackDown("forwardinfo","tm_forex_forward_l");
		}
		if("swaptrackdown".equals(operateKey)&&args.getOperationResult()!=null&&args.getOperationResult().isSuccess()) {
			trackDown("swapsinfo","tm_forex_swaps_l");
		}
		if("optiontrackdown".equals(operateKey)&&args.getOperationResult()!=null&&args.getOperationResult().isSuccess()) {
			trackDown("optionsinfo","tm_forex_options_l");
		}
		
	}

	/**
	 * 设置单据列表是否可见
	 */
	@Override
	public void afterBindData(EventObject e) {
		// The data-changed flag is saved first and restored last, so the view setup and quote
		// update done here don't mark the bill as edited.
		boolean dataChanged = this.getModel().getDataChanged();
		this.setListVisible();
		this.setDateStart();
		this.initDealInfoPane();
		String status = (String)this.getModel().getValue("billstatus");
		// Quotes are recomputed from the price rule only while the bill is in save status.
		if(TcBillStatusEnum.SAVE.getValue().equals(status)){
			updateQuotePR();
		}
		this.getModel().setDataChanged(dataChanged);
	}
	
	/**
	 * 字段回传前校验输入
	 */
	public void beforeFieldPostBack(BeforeFieldPostBackEvent e) {
		Control source = (Control)e.getSource();
		String key = source.getKey();
		Object value = e.getValue();
		
		// Checking of the posted value is handed to verifyInput together with the field key.
		verifyInput(key, value, e);
	}
	
	
	public void beforeF7Select(BeforeF7SelectEvent evt){
		String key = ((BasedataEdit) evt.getSource()).getKey();
		if ("limtno".equals(key)) {
			ListShowParameter showParameter =(ListShowParameter) evt.getFormShowParameter();
			//获取单据列表已有过滤条件
			List<QFilter> qFilters = showParameter.getListFilterParameter().getQFilters();
			
			// Both producttype and org must be filled; otherwise the lookup is cancelled before it
			// opens.
			if (!TmcViewInputHelper.checkMustInput(this.getView(), this.getModel(), false, "producttype") ||
					!TmcViewInputHelper.checkMustInput(this.getView(), this.getModel(), false, "org")) {
				evt.setCancel(true);
				return;
			}
			
			DynamicObject productType = (DynamicObject)this.getModel().getValue("producttype");
			DynamicObject org = (DynamicObject)this.getModel().getValue("org");
			
			// Adds filters to the list's existing ones so the limit list shows only records
			// matching the bill's product type and organisation.
			QFilter prodfilter = new QFilter("producttype.fbasedataid", "in", new Object[]{productType.getPkValue()});
			QFilter orgfilter = new QFilter("org.id", "in", new Object[]{org.getPkValue()});
			qFilters.add(prodfilter);
			qFilters.add(orgfilter);
		}
	}
	
	
	@Override
	public void propertyChanged(PropertyChangedArgs e) {
		String name = e.getProperty().getName();
		
		// A product type change updates which lists show. An apply date change resets the default
		// business date before the start date. A price rule change updates the quotes.
		switch (name) {
		case "producttype":
			setListVisible();
			break;
			
		case APPLYDATE:
			this.setDeftBizdate();
			this.setDateStart();
			break;
			
		case PRICERULE:
			// 更新，计价规则
			this.updateQuotePR();
			break;

		default:
			break;
		}
		
	}


}
