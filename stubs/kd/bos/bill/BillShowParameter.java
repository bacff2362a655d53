// Stand-in of the host bill platform: how a bill form is to be opened.
package kd.bos.bill;

import kd.bos.base.BaseShowParameter;

public class BillShowParameter extends BaseShowParameter {
}
