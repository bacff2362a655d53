// Stand-in of the host bill platform: the status a bill opens in.
package kd.bos.bill;

public enum BillOperationStatus {
	ADDNEW, EDIT, VIEW
}
