// Stand-in of the host bill platform: an open bill form. It opens from the form's metadata file (plug-ins,
// fields with their defaults, base-data entities, entries, controls), fires the plug-ins' events,
// records what they show, and takes the user's acts.
package kd.bos.form;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.BeforeFieldPostBackEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7ViewDetailEvent;
import kd.bos.form.operate.EntityOperate;
import kd.bos.list.ListShowParameter;

public class IFormView {
	public final Map<String, Boolean> visible = new HashMap<>();
	public final Map<String, Boolean> enable = new HashMap<>();
	public final List<String> tips = new ArrayList<>();
	public final List<FieldTip> fieldTips = new ArrayList<>();
	public final List<String> confirmations = new ArrayList<>();
	public final List<FormShowParameter> shownForms = new ArrayList<>();
	public final List<String> operations = new ArrayList<>();
	private final List<AbstractBillPlugIn> plugins = new ArrayList<>();
	private final Map<String, Control> controls = new HashMap<>();
	private final Map<String, List<AbstractBillPlugIn>> itemClickListeners = new HashMap<>();
	private ConfirmCallBackListener confirmListener;
	private IDataModel model;

	/** Opens the form with the stored bill of that pk, or a new bill when pkId is null. */
	public static IFormView open(String formId, Object pkId) throws IOException, ReflectiveOperationException {
		Map<String, Object> meta = new ObjectMapper().readValue(IFormView.class.getResource("/" + formId + ".json"), Map.class);
		IFormView view = new IFormView();
		for (String className : (List<String>) meta.get("plugins")) {
			AbstractBillPlugIn plugin = (AbstractBillPlugIn) Class.forName(className).getConstructor().newInstance();
			plugin.setView(view);
			view.plugins.add(plugin);
		}
		for (Map.Entry<String, String> control : ((Map<String, String>) meta.get("controls")).entrySet()) {
			view.controls.put(control.getKey(), (Control) Class.forName(control.getValue()).getConstructor(String.class).newInstance(control.getKey()));
		}
		view.model = new IDataModel(formId, (Map<String, Object>) meta.get("fields"), (Map<String, String>) meta.get("basedata"),
				(Map<String, List<String>>) meta.get("entries"), view.plugins);
		view.model.load(pkId);
		EventObject event = new EventObject(view);
		view.plugins.forEach(p -> p.registerListener(event));
		view.plugins.forEach(p -> p.beforeBindData(event));
		view.plugins.forEach(p -> p.afterBindData(event));
		return view;
	}

	public IDataModel getModel() {
		return model;
	}

	public <T extends Control> T getControl(String key) {
		return (T) controls.get(key);
	}

	public void addItemClickListeners(AbstractBillPlugIn plugin, String... toolbarKeys) {
		for (String key : toolbarKeys) {
			itemClickListeners.computeIfAbsent(key, k -> new ArrayList<>()).add(plugin);
		}
	}

	public void showTipNotification(String message) {
		tips.add(message);
	}

	public void showTipNotification(String message, int milliseconds) {
		tips.add(message);
	}

	public void setVisible(Boolean value, String... keys) {
		for (String key : keys) {
			visible.put(key, value);
		}
	}

	public void setEnable(Boolean value, String... keys) {
		for (String key : keys) {
			enable.put(key, value);
		}
	}

	public void showFieldTip(FieldTip tip) {
		fieldTips.add(tip);
	}

	public void showForm(FormShowParameter parameter) {
		shownForms.add(parameter);
	}

	public void showConfirm(String message, MessageBoxOptions options, ConfirmTypes type, ConfirmCallBackListener listener) {
		confirmations.add(message);
		confirmListener = listener;
	}

	public boolean invokeOperation(String operateKey) {
		return invokeOperation(operateKey, OperateOption.create());
	}

	/** Fires beforeDoOperation and, unless a plug-in cancels, runs it and fires afterDoOperation with a success. */
	public boolean invokeOperation(String operateKey, OperateOption option) {
		EntityOperate operate = new EntityOperate(operateKey, option);
		BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(operate);
		plugins.forEach(p -> p.beforeDoOperation(before));
		if (before.isCancel()) {
			return false;
		}
		operations.add(operateKey);
		AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(operate, operateKey, new AfterDoOperationEventArgs.OperationResult(true));
		plugins.forEach(p -> p.afterDoOperation(after));
		return true;
	}

	/** The user's act: F7 on a base-data field; the list shown, or null when a plug-in cancels. */
	public ListShowParameter selectF7(String key, String sourceMethod) {
		ListShowParameter list = ShowFormHelper.createShowListForm(model.getBasedataEntity(key), true, 0, false);
		BeforeF7SelectEvent event = new BeforeF7SelectEvent(getControl(key), new DynamicProperty(key), sourceMethod, list);
		if (!((BasedataEdit) getControl(key)).fireBeforeF7Select(event)) {
			return null;
		}
		showForm(list);
		return list;
	}

	/** The user's act: views the detail of a base-data field's value. */
	public void viewF7Detail(String key) {
		Object pkId = ((DynamicObject) model.getValue(key)).getPkValue();
		if (((BasedataEdit) getControl(key)).fireBeforeF7ViewDetail(new BeforeF7ViewDetailEvent(getControl(key), pkId))) {
			BaseShowParameter detail = new BaseShowParameter();
			detail.setFormId(model.getBasedataEntity(key));
			detail.setPkId(pkId);
			showForm(detail);
		}
	}

	/** The user's act: clicks a toolbar item. */
	public void clickToolbar(String toolbarKey, String itemKey) {
		ItemClickEvent event = new ItemClickEvent(this, itemKey);
		itemClickListeners.getOrDefault(toolbarKey, new ArrayList<>()).forEach(p -> p.itemClick(event));
	}

	/** The user's act: closes a shown form, handing back a value. */
	public void closeForm(FormShowParameter parameter, Object returnData) {
		CloseCallBack callBack = parameter.getCloseCallBack();
		callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(this, callBack.getActionId(), returnData));
	}

	/** The user's act: answers the last confirmation. */
	public void answerConfirm(MessageBoxResult result) {
		confirmListener.getPlugin().confirmCallBack(new MessageBoxClosedEvent(this, confirmListener.getCallBackId(), result));
	}

	/** The user's act: posts a value to a field; the model takes it unless a plug-in cancels. */
	public void postBack(String key, Object value) {
		BeforeFieldPostBackEvent event = new BeforeFieldPostBackEvent(controls.getOrDefault(key, new Control(key)), value);
		plugins.forEach(p -> p.beforeFieldPostBack(event));
		if (!event.isCancel()) {
			model.setValue(key, value);
		}
	}

	/** The user's act: copies the bill into a new one. */
	public void copy() {
		model.copy();
		EventObject event = new EventObject(this);
		plugins.forEach(p -> p.afterCopyData(event));
	}
}
