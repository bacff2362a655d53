/*
 * Checks that a required model field has a value before an action goes on. Because it uses
 * EmptyUtil, a zero number or blank text also counts as missing.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.tmc.fbp.common.util.EmptyUtil;

public class TmcViewInputHelper {

	/**
	 * 必录校验：字段为空时提示（isThrow为true时抛出异常），返回false
	 */
	public static boolean checkMustInput(IFormView view, IDataModel model, boolean isThrow, String key) {
		if (EmptyUtil.isNoEmpty(model.getValue(key))) {
			return true;
		}
		// The message names the field by its raw key. With isThrow set, a KDBizException replaces
		// both the tip and the false result.
		String message = String.format(ResManager.loadKDString("请先填写%s。", "TmcViewInputHelper_0", "tmc-tm-formplugin"), key);
		if (isThrow) {
			throw new KDBizException(message);
		}
		view.showTipNotification(message);
		return false;
	}
}
