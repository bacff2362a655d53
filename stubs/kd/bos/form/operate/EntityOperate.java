// Stand-in of the host bill platform: an operation on the form's bill.
package kd.bos.form.operate;

import kd.bos.dataentity.OperateOption;

public class EntityOperate extends FormOperate {
	public EntityOperate(String operateKey, OperateOption option) {
		super(operateKey, option);
	}
}
