// Stand-in of the host bill platform: where a form opens.
package kd.bos.form;

public enum ShowType {
	Modal, NonModal, MainNewTabPage
}
